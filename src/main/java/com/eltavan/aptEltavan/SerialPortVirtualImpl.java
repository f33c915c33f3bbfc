package com.eltavan.aptEltavan;

import com.eltavan.apt.PeripheralFactoryImpl;
import com.eltavan.apt.SerialPortListener;

import org.jaldeLin.interfaces.IopenVBBInterface;

/**
 * The four virtual UARTs, software UARTs on port B: channel n sends on RBn and receives on
 * RB(n+4). The emulator's VirtualUARTImpl reports the receive pins (bit n = channel n) as a
 * port-change interrupt would, with the 156 kHz timer that runs from 100 to 256 once a
 * millisecond: processEvent on each change and once a millisecond, then bitStreamDataArrived.
 * Bit times are counted in ticks of that timer (156000/baud).
 */
public class SerialPortVirtualImpl {

	static SerialPortVirtualPortImpl[] myPorts = new SerialPortVirtualPortImpl[4];

	/**
	 * The port receives once it is started.
	 */
	public static SerialPortVirtualPortImpl createSerialPort(SerialPortListener listener, int channel, int bitTicks, int priority) {
		return new SerialPortVirtualPortImpl(listener, channel, bitTicks);
	}

	/**
	 * The timer value repeats every millisecond, so on its own it cannot tell a change from the
	 * millisecond poll that sees it; the time is read from the uVM's clock instead, in the same
	 * ticks.
	 */
	public static synchronized void processEvent(int pins, int timer) {
		long time = getTicks();
		for (int i = 0; i < 4; i++) {
			if (myPorts[i] != null) myPorts[i].processLevel(((pins >> i) & 1) == 1, time);
		}
	}

	/**
	 * Hands each completed byte to its port.
	 */
	public static synchronized void bitStreamDataArrived() {
		for (int i = 0; i < 4; i++) {
			if (myPorts[i] != null) myPorts[i].deliverByte();
		}
	}

	static long getTicks() {
		return (long) (((IopenVBBInterface) PeripheralFactoryImpl.factory).getCurrentTime() * 156000);
	}
}
