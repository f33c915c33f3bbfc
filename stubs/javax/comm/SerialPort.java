/*
 * Stands in for the Java Communications API (javax.comm), handing on to jSerialComm
 * (com.fazecast:jSerialComm) for the real port work.
 */
package javax.comm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.TooManyListenersException;

import com.fazecast.jSerialComm.SerialPortDataListener;

/**
 * An open serial port. The constants have the values jSerialComm uses.
 */
public class SerialPort extends CommPort {

	public static final int DATABITS_8 = 8;
	public static final int STOPBITS_1 = 1;
	public static final int PARITY_NONE = 0;
	public static final int FLOWCONTROL_NONE = 0;

	private com.fazecast.jSerialComm.SerialPort myPort;
	private SerialPortEventListener myListener;

	SerialPort(com.fazecast.jSerialComm.SerialPort port) {
		myPort = port;
	}

	public void setSerialPortParams(int baud, int dataBits, int stopBits, int parity) throws UnsupportedCommOperationException {
		if (!myPort.setComPortParameters(baud, dataBits, stopBits, parity)) throw new UnsupportedCommOperationException();
	}

	public void setFlowControlMode(int mode) throws UnsupportedCommOperationException {
		if (!myPort.setFlowControl(mode)) throw new UnsupportedCommOperationException();
	}

	public void addEventListener(SerialPortEventListener listener) throws TooManyListenersException {
		if (myListener != null) throw new TooManyListenersException();
		myListener = listener;
	}

	/**
	 * The listener is called on jSerialComm's event thread. A port that goes away (a device
	 * unplugged, the far end of a pseudo-terminal closed) is closed, as jSerialComm would otherwise
	 * keep waking its event thread.
	 */
	public void notifyOnDataAvailable(boolean enable) {
		if (!enable) {
			myPort.removeDataListener();
			return;
		}
		myPort.addDataListener(new SerialPortDataListener() {
			public int getListeningEvents() {
				return com.fazecast.jSerialComm.SerialPort.LISTENING_EVENT_DATA_AVAILABLE
						| com.fazecast.jSerialComm.SerialPort.LISTENING_EVENT_PORT_DISCONNECTED;
			}

			public void serialEvent(com.fazecast.jSerialComm.SerialPortEvent event) {
				if (event.getEventType() == com.fazecast.jSerialComm.SerialPort.LISTENING_EVENT_PORT_DISCONNECTED) myPort.closePort();
				else if (myListener != null) myListener.serialEvent(new SerialPortEvent(SerialPort.this));
			}
		});
	}

	public InputStream getInputStream() throws IOException {
		return myPort.getInputStream();
	}

	public OutputStream getOutputStream() throws IOException {
		return myPort.getOutputStream();
	}

	public int getInputBufferSize() {
		return myPort.getDeviceReadBufferSize();
	}

	public int getOutputBufferSize() {
		return myPort.getDeviceWriteBufferSize();
	}
}
