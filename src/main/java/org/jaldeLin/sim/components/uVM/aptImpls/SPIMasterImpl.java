/*
 * Bit-bangs an SPI master over simulated clock, data-out and data-in pins, one byte per transfer.
 * write, read and writeRead set up a transfer and block in waitForSynch. Step then walks four
 * timed phases per bit: set data, clock active, sample input, clock idle. After the eighth bit it
 * releases any half-duplex pin and wakes the waiting caller. When data-out and data-in are the
 * same pin object, the port claims that pin only for each transfer.
 */
package org.jaldeLin.sim.components.uVM.aptImpls;

import com.eltavan.apt.PeripheralUnavailableException;
import com.eltavan.apt.SPIMaster;

import org.jaldeLin.interfaces.IopenVBBInterface;
import org.jaldeLin.interfaces.IopenVBBVoltage;
import org.jaldeLin.sim.components.uVM.IPeripheral;

public class SPIMasterImpl implements IPeripheral, SPIMaster
{

	private IopenVBBInterface myParent;
	private IopenVBBVoltage mySCLK;
	private IopenVBBVoltage mySDO;
	private IopenVBBVoltage mySDI;
	private double myRemainingTime;
	private int myTXValue;
	private int myRXValue;
	private boolean myIdle;
	private int myClock;
	private int myBit;
	private boolean myEdge;
	private double myBaud;
	private boolean started;
	private int myflags;
	private int myReceived;
	boolean halfDuplex;
	boolean transmiting;
	boolean receiving;
	boolean transcieving;

	public SPIMasterImpl(IopenVBBInterface parent, int flags, IopenVBBVoltage clk,
			IopenVBBVoltage dat, IopenVBBVoltage inp)
	{
		myflags = flags;
		myParent = parent;
		mySCLK = clk;
		mySDO = dat;
		mySDI = inp;
		started = false;
		halfDuplex = (mySDO == mySDI);
		setSSPMode(flags);
	}

	public boolean requiresStep(){
		return transcieving;
	}

	public synchronized double Step(double elapsedTime)
	{
		myRemainingTime = myRemainingTime - elapsedTime;
		if (myRemainingTime > 0) return myRemainingTime;

		if(!transcieving){
			return 0.1;
		}
		

		// Each phase lasts myBaud/4, which is 25e-6 at the fixed rate. A byte takes 33 phases
		// (eight rounds of four, plus the phase that sees myBit at 8), about 825e-6 in all.
		myClock++;
		switch (myClock)
			{
				case 1:
					if (myBit == 8) // byte is done
						{
							if(halfDuplex){
								if(mySDO!= null && mySDO.isARegisteredVoltageSource(myParent))
									mySDO.UnRegisterAsVoltageSource(myParent);
								if(mySDI!= null)
									mySDI.UnRegisterAsVoltageSink(myParent);
							}
							transcieving = false;
							transmiting = false;
							receiving = false;
							// Wakes the caller blocked in waitForSynch.
							notifyAll();
						}
					else
						{
							if(transmiting){
								// Sends the most significant bit first; 0xA5 goes out as
								// 1,0,1,0,0,1,0,1.
								mySDO.setBooleanVoltage(((myTXValue & 0x80) != 0));
								myTXValue = myTXValue << 1;
							}
						}
					break;
				case 2:
					// Moves the clock off its idle level; phase 4 restores the idle level.
					mySCLK.setBooleanVoltage(!myIdle);
					break;
				case 3:
					myBit = myBit + 1;
					if (receiving){
						myRXValue = myRXValue << 1;
						// Shifts input in most significant bit first; an absent input pin reads as
						// 0.
						if((mySDI!= null) && (mySDI.isHigh())) myRXValue++;
						if(myBit == 8)
							myReceived = myRXValue;
					}
					break;
				case 4:
					mySCLK.setBooleanVoltage(myIdle);
					myClock = 0;
					break;
			}

		myRemainingTime = myBaud / 4.0;
		return myRemainingTime;

	}
	public void sweepPins(){
		
	}

	
	private synchronized void waitForSynch(){
		while(transcieving){
			try {
				this.wait();
			} catch (Exception e) {	}
		}
	}

	public void setSSPMode(int SSPMode)
	{
		// clock idle level and active edge for each SPI mode flag
		switch (SSPMode)
			{
				case 4:
					myIdle = false;
					myEdge = true;
					break;

				case 8:
					myIdle = true;
					myEdge = false;
					break;

				case 16:
					myIdle = false;
					myEdge = false;
					break;

				case 32:
					myIdle = true;
					myEdge = true;
					break;
				default:
					// Any other value keeps the previous idle level; every call resets the rate to
					// 0.0001.
					break;
			}
		myBaud = 0.0001;
		myflags = SSPMode;
	}

	/**
	 * Clocks the byte out while clocking one in.
	 */
	public byte writeRead(byte value)
	{
		// receiving is set before write, so Step shifts input in while the byte goes out. Because
		// write blocks until the byte ends, myReceived is current on return.
		myRXValue = 0;
		receiving = true;
		write(value);
		return (byte) myReceived;
	}

	public int writeRead(int value)
	{
		// A received 0xFF comes back as 255 rather than -1.
		return writeRead((byte) value) & 0xFF;
	}

	public byte[] writeRead(byte[] value)
	{
		byte[] ret = new byte[value.length];
		for (int i = 0; i < value.length; i++) ret[i] = writeRead(value[i]);
		return ret;
	}

	public void writeString(String value)
	{
		// Sends only the low eight bits of each char and reads no input.
		for (int i = 0; i < value.length(); i++) write((byte) value.charAt(i));
	}
	

	public byte read(){
		myBit = 0;
		myClock = 0;
		// transmiting stays clear, so the data-out pin is not driven during a read.
		myTXValue = 0;
		myRXValue =0;
		transcieving = true;
		receiving = true;
		if(halfDuplex && mySDI!=null){
			mySDI.RegisterAsVoltageSink(myParent);
		}
		waitForSynch();
		return (byte) myReceived;
	}
	
	
	public void write(byte b)
	{
		myBit = 0;
		myClock = 0;
		myTXValue = b;
		transcieving = true;
		transmiting = true;
		// In half duplex the shared pin is an output for this byte only; Step releases it when the
		// byte ends.
		if(halfDuplex && mySDO!=null)
			mySDO.RegisterAsVoltageSource(myParent,0);
		waitForSynch();
	}

	public void start() throws PeripheralUnavailableException
	{
		if (mySCLK != null){
			if (myIdle)
				{
					mySCLK.RegisterAsVoltageSource(myParent, 1.0);
				}
			else
				{
					mySCLK.RegisterAsVoltageSource(myParent, 0.0);
				}
		}
		// In full duplex the data pins stay claimed from start until stop.
		if(!halfDuplex){
		if (mySDI != null)	mySDI.RegisterAsVoltageSink(myParent);
		if (mySDO != null)	mySDO.RegisterAsVoltageSource(myParent,0);
		}
	}

	public void stop()
	{
		if(mySCLK != null) mySCLK.UnRegisterAsVoltageSource(myParent);
		if (mySDI != null && mySDI.isARegisteredVoltageSink(myParent))
			{
				mySDI.UnRegisterAsVoltageSink(myParent);
			}
		if (mySDO != null && mySDO.isARegisteredVoltageSource(myParent))
			{
				mySDO.UnRegisterAsVoltageSource(myParent);
			}
	}

}
