package com.eltavan.aptEltavan;

import com.eltavan.apt.SerialPort;
import com.eltavan.apt.SerialPortEvent;
import com.eltavan.apt.SerialPortListener;
import com.eltavan.apt.TooManyListenersException;
import com.eltavan.util.ByteFIFO;

import java.io.InputStream;
import java.io.OutputStream;

import org.jaldeLin.sim.components.uVM.aptImpls.EventSchedulerImpl;

/**
 * Base of the device's own serial ports, the UART and the virtual UARTs. Received bytes wait in a
 * FIFO, and each one raises a serial event on the uVM's scheduler; written bytes go to the line
 * one by one.
 * <p>
 * The implementation flags of createSerialPort pick the kind of port and carry its number and
 * baud rate:
 * <pre>
 *   0x1000   on-chip UART n             0x2000   virtual UART n on port B
 *   0x8000   host serial port COMn      0x10000  TCP serial port on port 8000+n
 *   bits 0-3 (0x000F)  the port number n
 *   bits 4-7 (0x00F0)  the baud rate: 0 = 9600, 1 = 300, 2 = 1200, 3 = 2400, 4 = 4800,
 *                      5 = 19200, 6 = 38400, 7 = 57600, 8 = 115200
 * </pre>
 * For example 0x1030 is UART 0 at 2400 baud.
 */
public abstract class SerialPortImpl implements SerialPort {

	private static final int[] BAUD_RATES = { 9600, 300, 1200, 2400, 4800, 19200, 38400, 57600, 115200 };

	protected int myComPort;
	protected int myBaud;
	private SerialPortListener myListener;
	private ByteFIFO myInputFIFO = new ByteFIFO(64);

	public SerialPortImpl(SerialPortListener listener, int comPort, int baud) {
		myListener = listener;
		myComPort = comPort;
		myBaud = baud;
	}

	public static int getComPort(int flags) {
		return flags & 0x0F;
	}

	public static int getBaudRate(int flags) {
		return BAUD_RATES[(flags >> 4) & 0x0F];
	}

	public int getBaud() {
		return myBaud;
	}

	/**
	 * Called by the line for each byte it has received.
	 */
	public void receiveByte(byte b) {
		myInputFIFO.writeFifo(b);
		if (myListener != null) EventSchedulerImpl.theScheduler.registerEvent(new SerialPortEvent(this), myListener);
	}

	/**
	 * Puts one byte on the line.
	 */
	protected abstract void transmitByte(byte b);

	public int getEventType() {
		return 1;
	}

	/**
	 * Only one listener is kept, and a new one replaces the old one.
	 */
	public void addListener(SerialPortListener listener) throws TooManyListenersException {
		myListener = listener;
	}

	public void removeListener(SerialPortListener listener) {
		if (myListener == listener) myListener = null;
	}

	public OutputStream getOutputStream() {
		return new OutputStream() {
			public void write(int b) {
				transmitByte((byte) b);
			}
		};
	}

	/**
	 * read() returns -1 when nothing is waiting.
	 */
	public InputStream getInputStream() {
		return new InputStream() {
			public int available() {
				return myInputFIFO.size();
			}

			public int read() {
				if (myInputFIFO.isEmpty()) return -1;
				return myInputFIFO.readFifo() & 0xFF;
			}
		};
	}

	public void setOutputBufferSize(int size) {
	}

	/**
	 * Nothing waits: written bytes go straight to the line.
	 */
	public int getOutputBufferSize() {
		return 0;
	}

	/**
	 * Bytes that arrive while the buffer is full are dropped; unread bytes are dropped here too.
	 */
	public void setInputBufferSize(int size) {
		myInputFIFO = new ByteFIFO(size);
	}

	/**
	 * The number of bytes received but not yet read.
	 */
	public int getInputBufferSize() {
		return myInputFIFO.size();
	}
}
