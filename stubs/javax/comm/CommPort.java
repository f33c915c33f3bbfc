/*
 * Stands in for the Java Communications API (javax.comm), handing on to jSerialComm
 * (com.fazecast:jSerialComm) for the real port work.
 */
package javax.comm;

/**
 * An open port of the host.
 */
public abstract class CommPort {
}
