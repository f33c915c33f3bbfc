/*
 * Watches a set of digital pins, where channel i is pin i+1, and reports level changes. wirePins
 * registers the adaptor as a sink on each pin. Each sweepPins call reads every driven pin that has
 * a listener, compares its level with the one kept in currentValue, and calls the listener only
 * when the two differ.
 */
package org.jaldeLin.sim.adaptors.robotKit;

import org.jaldeLin.interfaces.IopenVBBPortInterface;
import org.jaldeLin.interfaces.IopenVBBVoltage;
import org.jaldeLin.interfaces.IopenVBBWiringErrors;
import org.jaldeLin.robotKit.interfaces.DigitalOutputPinListener;
import org.jaldeLin.sim.JaldeLinComponent;

/**
 * Notifies a listener per channel whenever the driven digital level of its pin changes
 */
public class DigitalOutputPinAdaptor extends JaldeLinComponent
{
	int channelCount;
	IopenVBBVoltage[] inputPins;
	DigitalOutputPinListener[] listeners;
	boolean[] currentValue;

	

	public DigitalOutputPinAdaptor(int channels)
	{
		this.channelCount = channels;
		this.listeners = new DigitalOutputPinListener[channels];
		this.inputPins = new IopenVBBVoltage[channels];
		// All stored levels start false, so a pin first read low raises no event while one first
		// read high does.
		this.currentValue = new boolean[channels];
	}
	
	
	public void addListener(DigitalOutputPinListener listener, int channel)
	{
		if((channel >= 0) && (channel < channelCount))
		{
			this.listeners[channel] = listener;
		}
	}
	


	public void wirePins(IopenVBBPortInterface portInterface, IopenVBBWiringErrors errors)
	{
		for(int i = 0; i < channelCount; i++)
		{
			inputPins[i] = portInterface.getPin(i + 1);
			if(inputPins[i] != null)
			{
				inputPins[i].RegisterAsVoltageSink(this);
			}
		}
	}
	
	
	

	@Override
	public void sweepPins()
	{
		for(int i = 0; i < channelCount; i++)
		{
			if((listeners[i] != null) && (inputPins[i] != null))
			{
				// Undriven pins are skipped and keep their stored level, so a pin driven again at
				// that same level raises no event.
				if(inputPins[i].isSourceSet())
				{
					boolean val = inputPins[i].getBooleanVoltage();
					if(currentValue[i] != val)
					{
						currentValue[i] = val;
						listeners[i].digitalOutputPinChanged(val, i);
					}
				}
			}
		}
	}

	
	public int getPinCount() {return this.channelCount;};
	
	@Override
	public double step(double elapsedTime) 
	{ 
		return(STEP_NEVER_CHANGES);
	}


	@Override
	public void initSVGRenderer() { return; }

}
