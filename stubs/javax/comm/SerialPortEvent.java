/*
 * Stands in for the Java Communications API (javax.comm), handing on to jSerialComm
 * (com.fazecast:jSerialComm) for the real port work.
 */
package javax.comm;

import java.util.EventObject;

/**
 * Data has arrived on the port.
 */
public class SerialPortEvent extends EventObject {

	public SerialPortEvent(SerialPort source) {
		super(source);
	}
}
