/*
 * Stands in for the Java Communications API (javax.comm), handing on to jSerialComm
 * (com.fazecast:jSerialComm) for the real port work.
 */
package javax.comm;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Names a serial port of the host. The ports jSerialComm finds keep their system names (COM3 on
 * Windows, ttyUSB0 on Linux); the system property javax.comm.COMn names a device for COMn, e.g.
 * -Djavax.comm.COM1=/dev/ttyUSB0 or a pseudo-terminal.
 */
public class CommPortIdentifier {

	public static final int PORT_SERIAL = 1;

	private String myName;
	private com.fazecast.jSerialComm.SerialPort myPort;

	CommPortIdentifier(String name, com.fazecast.jSerialComm.SerialPort port) {
		myName = name;
		myPort = port;
	}

	public static Enumeration getPortIdentifiers() {
		Vector ports = new Vector();
		com.fazecast.jSerialComm.SerialPort[] found = com.fazecast.jSerialComm.SerialPort.getCommPorts();
		for (int i = 0; i < found.length; i++) ports.addElement(new CommPortIdentifier(found[i].getSystemPortName(), found[i]));
		Enumeration names = System.getProperties().propertyNames();
		while (names.hasMoreElements()) {
			String name = (String) names.nextElement();
			if (name.startsWith("javax.comm.")) {
				ports.addElement(new CommPortIdentifier(name.substring(11), com.fazecast.jSerialComm.SerialPort.getCommPort(System.getProperty(name))));
			}
		}
		return ports.elements();
	}

	public int getPortType() {
		return PORT_SERIAL;
	}

	public String getName() {
		return myName;
	}

	/**
	 * The owner name and the timeout are not used.
	 */
	public CommPort open(String owner, int timeout) throws PortInUseException {
		if (!myPort.openPort()) throw new PortInUseException();
		return new SerialPort(myPort);
	}
}
