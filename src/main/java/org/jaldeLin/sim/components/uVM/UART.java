/*
 * Simulates a serial port by driving a TX pin and sampling an RX pin in simulated time. write
 * queues bytes, and Step sends the oldest one bit per period: a low start bit, eight data bits and
 * three high bit times, then it clears the busy flag and wakes waitUntilNotBusy. A falling RX edge
 * seen by sweepPins starts reception, which Step samples bit by bit before passing the byte to the
 * listener. Step returns the lesser of the TX and RX times left, or 1.0 when both are idle.
 */
package org.jaldeLin.sim.components.uVM;

import java.io.OutputStream;
import java.util.Vector;

import org.jaldeLin.interfaces.IopenVBBVoltage;

public class UART
		extends OutputStream implements IPeripheral {

	// transmitting information
	private Vector myTXBuffer = new Vector();
        private int myTXBufferSize = 0;
	private double mySteptime;
	/**
	 * One bit period, 1/baud in the units of elapsedTime; baud 9600 gives about 0.000104.
	 */
	private double myBaudTime;
	private boolean myLSBFirst;
		
	// receiving informatiom
	private boolean myReceiving = false;
	/**
	 * Time left until the next RX sample.
	 */
	private double myBitTime;
	private int myBit;
	private int myReceiveByte;

	// port status
	private boolean myPreviousRX;
	private boolean myRX;
	private boolean myIncrement;
	private boolean myTransmitting = false;

	/**
	 * Time left in the current TX bit; myTXBit indexes the frame step.
	 */
	private double myTXBitTime;
	private int myTXBit;
	private int myTXByte;
	private int myBufferSize;
	IopenVBBVoltage myTXPin;
	IopenVBBVoltage myRXPin;

	private IDataListener myListener;

	public UART(IopenVBBVoltage TXPin, IopenVBBVoltage RXPin, int baud) {
		myTXPin = TXPin;
		myRXPin = RXPin;
		// The line idles high, so a start bit shows as a falling edge.
		if (TXPin != null) TXPin.setHigh();
		myLSBFirst = true;
		myBaudTime = 1.0 / baud;
	}
	public void setBaud(int baud) {
		myBaudTime = 1.0 / baud;
	}
	public IDataListener setListener(IDataListener listener) {
		IDataListener prev = myListener;
		myListener = listener;
		return prev;
	}
	public boolean requiresStep() {
		return true;
	}
	public boolean isBusy() {
		return myTransmitting;
	}
	public synchronized void waitUntilNotBusy() {
		while (myTransmitting) try {
			wait();
		} catch (Exception e) {
		}
	}
	public void write(int i) {
                myTXBuffer.addElement(new Integer(i));
                myTXBufferSize ++;
	}
	public void sweepPins() {
			// a falling edge on RX marks the start bit; sample in the middle of the first data bit
			if ((!myReceiving) && (myRXPin != null) && (myRXPin.isFallingEdge())) {
				myReceiving = true;
				// 1.5 periods: one skips the start bit and a half reaches the middle of data bit
				// 1.
				myBitTime = 1.5 * myBaudTime;
				myBit = 0;
				myReceiveByte = 0;
			}
	}
	public synchronized double Step(double elapsedTime) {
		// deal with TX
		double txStep = 1.0;
		if (myTransmitting) {
			myTXBitTime -= elapsedTime;
			if (myTXBitTime <= 0) {
				 switch(myTXBit) {
					case 0:
						myTXPin.setLow();
						break;
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
					case 7:
					case 8:
						if (myLSBFirst) {
							if ((myTXByte & 0x01) == 0) {
								myTXPin.setLow();
							} else {
								myTXPin.setHigh();
							}
							myTXByte = myTXByte >> 1;
						}
						else {
							if ((myTXByte & 0x80) == 0) {
								myTXPin.setLow();
							} else {
								myTXPin.setHigh();
							}
							myTXByte = myTXByte << 1;
						}
						break;
					case 9:
					case 10:
					case 11:
						myTXPin.setHigh();
						break;
					// After three high bit times the frame ends; the timer is still reset below.
					case 12:
						myTXByte = -1;
						myTransmitting = false;
						notifyAll();
						break;
				}
				myTXBit++;
			    myTXBitTime = myBaudTime;
			}
			txStep = myTXBitTime;
		}
		else if ((myTXPin!=null) && (myTXBufferSize > 0) && (!myTransmitting) && (myTXPin != null)) {
			myTransmitting = true;
			
			myTXByte = ((Integer)myTXBuffer.elementAt(0)).intValue();
			// A zero bit time makes the next Step emit the start bit at once.
			myTXBitTime = 0;		
			myTXBit = 0;
                        myTXBuffer.removeElementAt(0);
                        myTXBufferSize--;
		}
		// deal with RX
		double rxStep = 1.0;
		if (myReceiving) {
			myBitTime -= elapsedTime;
			if (myBitTime <= 0) {
				myBit++;
				switch (myBit) {
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
					case 7:
					case 8:
						if (myLSBFirst) {
							// Each sample enters at bit 7 and moves down, so samples
							// 1,0,0,0,0,0,0,0 give 0x01.
							myReceiveByte = myReceiveByte >> 1;
							if (myRXPin.isHigh()) myReceiveByte += 0x80;
						}
						else {
							myReceiveByte = myReceiveByte << 1;
							if (myRXPin.isHigh()) myReceiveByte += 1;
						}
					break;
					// One period after the last data sample, mid stop bit; the line level is not
					// checked.
					case 9:
						if (myListener != null) {
							myListener.dataArrived((byte)myReceiveByte,this);
						}
						myReceiving = false;
						break;
				}
				myBitTime = myBaudTime;
			}
			rxStep = myBitTime;
		}
		if (myRXPin!=null) {
			myPreviousRX = myRXPin.isHigh();
		}
		if (txStep > rxStep) return rxStep;
		return txStep;
	}
}
