/*
 * Drives an 8-bit port from an integer value. Each bit set in trisMask marks a pin for which
 * wirePins registers this adaptor as the voltage source, starting at 0 V. setPort then writes bit
 * i of its argument to pin i+1, for those pins only. portPins is created in wirePins, so wirePins
 * must run before setPort.
 */
package org.jaldeLin.sim.adaptors.robotKit;

import org.jaldeLin.interfaces.IopenVBBPortInterface;
import org.jaldeLin.interfaces.IopenVBBVoltage;
import org.jaldeLin.interfaces.IopenVBBWiringErrors;
import org.jaldeLin.sim.JaldeLinComponent;

public class DigitalPortAdaptor extends JaldeLinComponent
{
	int portPinCount = 8;
	IopenVBBVoltage[] portPins;
	int trisMask;

	

	public DigitalPortAdaptor(int myTrisMask)
	{
		this.trisMask = myTrisMask;		
	}
	
	private boolean isInputPin(int bit)
	{
		if((this.trisMask >> bit & 0x1) == 1)
			return(true);
		return(false);
	}
	
	public void wirePins(IopenVBBPortInterface portInterface, IopenVBBWiringErrors errors)
	{
		this.portPins = new IopenVBBVoltage[this.portPinCount];
		for(int i = 0; i < this.portPinCount; i++)
		{
			portPins[i] = portInterface.getPin(i + 1);
			if(portPins[i] != null)
			{
				if(this.isInputPin(i))
				{
					portPins[i].RegisterAsVoltageSource(this, 0.0d);
				}
			}
		}
	}
	
	public void setPort(int port)
	{
		for(int i = 0; i < this.portPinCount; i++)
		{
			if(this.isInputPin(i))
			{
				// With trisMask 0x05 and port 0x04, pin 1 goes false and pin 3 goes true.
				portPins[i].setBooleanVoltage((port >> i & 0x1) != 0);
			}
		}
	}
	

	@Override
	public void sweepPins() {};
	
	@Override
	public int getPinCount() {return this.portPinCount;};
	
	
	@Override
	public double step(double elapsedTime) 
	{ 
		return(STEP_NEVER_CHANGES);
	}


	@Override
	public void initSVGRenderer() { return; }

}
