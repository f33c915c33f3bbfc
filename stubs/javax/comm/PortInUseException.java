/*
 * Stands in for the Java Communications API (javax.comm), handing on to jSerialComm
 * (com.fazecast:jSerialComm) for the real port work.
 */
package javax.comm;

/**
 * The port could not be opened.
 */
public class PortInUseException extends Exception {
}
