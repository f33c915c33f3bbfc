/*
 * Stands in for the Java Communications API (javax.comm), handing on to jSerialComm
 * (com.fazecast:jSerialComm) for the real port work.
 */
package javax.comm;

/**
 * The port does not take these settings.
 */
public class UnsupportedCommOperationException extends Exception {
}
