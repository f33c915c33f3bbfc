package com.eltavan.aptEltavan;

import com.eltavan.apt.PeripheralUnavailableException;
import com.eltavan.apt.SerialPortListener;

import org.jaldeLin.sim.components.uVM.aptImpls.VirtualUARTImpl;

/**
 * One virtual UART. A frame is a low start bit and eight data bits, least significant first;
 * each data bit is read at its middle.
 */
public class SerialPortVirtualPortImpl extends SerialPortImpl {

	private int myBitTicks;
	private boolean myHigh;
	private boolean myReceiving;
	private long myStart;
	private int myBit;
	private int myByte;
	private int myReceived = -1;
	private long myBusyUntil;

	public SerialPortVirtualPortImpl(SerialPortListener listener, int channel, int bitTicks) {
		super(listener, channel, 156000 / bitTicks);
		myBitTicks = bitTicks;
	}

	public void start() throws PeripheralUnavailableException {
		SerialPortVirtualImpl.myPorts[myComPort] = this;
	}

	public void stop() {
		SerialPortVirtualImpl.myPorts[myComPort] = null;
	}

	/**
	 * The receive pin is at the given level from the given time (in timer ticks) on.
	 */
	void processLevel(boolean high, long time) {
		if (myReceiving) {
			// the data bits whose middles have passed had the level held since the last event
			while (myBit < 8 && myStart + (3 + 2 * myBit) * myBitTicks / 2 <= time) {
				if (myHigh) myByte |= 1 << myBit;
				myBit++;
			}
			if (myBit == 8) {
				myReceiving = false;
				myReceived = myByte;
			}
		}
		// a falling edge on an idle line is a start bit
		if (!myReceiving && myHigh && !high) {
			myReceiving = true;
			myStart = time;
			myBit = 0;
			myByte = 0;
		}
		myHigh = high;
	}

	void deliverByte() {
		if (myReceived >= 0) {
			receiveByte((byte) myReceived);
			myReceived = -1;
		}
	}

	/**
	 * A new byte cuts short the one still on the line. A frame lasts 13 bit times and may start up
	 * to a millisecond (156 ticks) after it is handed over.
	 */
	protected void transmitByte(byte b) {
		while (SerialPortVirtualImpl.getTicks() < myBusyUntil) Thread.yield();
		VirtualUARTImpl.transmitByte(b, myComPort, myBaud);
		myBusyUntil = SerialPortVirtualImpl.getTicks() + 13 * myBitTicks + 156;
	}
}
