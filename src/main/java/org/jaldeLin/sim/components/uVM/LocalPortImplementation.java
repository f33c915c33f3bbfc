package org.jaldeLin.sim.components.uVM;

import com.eltavan.apt.Port;

import org.jaldeLin.interfaces.IopenVBBVoltage;

/**
 * One 8-bit port of the uVM. As on the PIC, a set TRIS bit makes its pin an input (the reset
 * state) and a clear bit an output, driven from the latch with the uVM as voltage source. Unwired
 * bits have a null pin and read low.
 */
public class LocalPortImplementation implements Port, IPeripheral {

	private IopenVBBVoltage[] myPins;
	private uVM myOwner;
	private int myTris=0xFF;
	private int myLatch=0;

	public LocalPortImplementation(IopenVBBVoltage[] pins, uVM owner) {
		myPins=pins;
		myOwner=owner;
	}

	/**
	 * The node on bit 0..7, null when the pin is not wired.
	 */
	public IopenVBBVoltage getPinVoltage(int bit) {
		return myPins[bit];
	}

	public int getTris() {
		return myTris;
	}

	public int getLatch() {
		return myLatch;
	}

	/**
	 * Only the bits whose direction changes are touched, so pins that other peripherals drive
	 * keep their source.
	 */
	public synchronized void setTris(int tris) {
		int changed=(myTris^tris)&0xFF;
		myTris=tris&0xFF;
		drive(changed);
	}

	public synchronized void setLatch(int data) {
		myLatch=data&0xFF;
		drive(~myTris&0xFF);
	}

	/**
	 * Output bits read back their latch, input bits the level on the pin.
	 */
	public int read() {
		int value=myLatch&~myTris;
		for (int i=0;i<8;i++)
			if (((myTris>>i)&1)==1 && myPins[i]!=null && myPins[i].isHigh()) value|=1<<i;
		return value&0xFF;
	}

	private void drive(int bits) {
		for (int i=0;i<8;i++) {
			if (((bits>>i)&1)==0 || myPins[i]==null) continue;
			if (((myTris>>i)&1)==0) {
				myPins[i].RegisterAsVoltageSource(myOwner,((myLatch>>i)&1)==1 ? IopenVBBVoltage.VDD : IopenVBBVoltage.VSS);
			} else if (myPins[i].isARegisteredVoltageSource(myOwner)) {
				myPins[i].UnRegisterAsVoltageSource(myOwner);
			}
		}
	}

	public double Step(double elapsedTime) {
		return 0.001;
	}

	public void sweepPins() {
	}

	public boolean requiresStep() {
		return false;
	}
}
