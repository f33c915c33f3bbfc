/*
 * Acts as the sample source for a set of ADC channel pins, where channel i is pin i+1. wirePins
 * fetches each pin and registers this adaptor with it. When a pin later calls setSample, the
 * adaptor finds the channel holding that same pin object and asks that channel's listener for the
 * voltage. Listeners and pins share one index, so addListener and wirePins may run in either
 * order.
 */
package org.jaldeLin.sim.adaptors.robotKit;

import org.jaldeLin.interfaces.IopenVBBPortInterface;
import org.jaldeLin.interfaces.IopenVBBVoltage;
import org.jaldeLin.interfaces.IopenVBBVoltageSampleListener;
import org.jaldeLin.interfaces.IopenVBBWiringErrors;
import org.jaldeLin.robotKit.interfaces.ADCSampleListener;
import org.jaldeLin.sim.JaldeLinComponent;

/**
 * Supplies sampled voltages for a number of ADC channels, one listener per channel
 */
public class ADCSampleAdaptor extends JaldeLinComponent implements IopenVBBVoltageSampleListener
{
	int channelCount;
	IopenVBBVoltage[] sampleChannels;
	ADCSampleListener[] listeners;

	

	public ADCSampleAdaptor(int channels)
	{
		this.channelCount = channels;
		this.listeners = new ADCSampleListener[channels];
		this.sampleChannels = new IopenVBBVoltage[channels];
	}
	
	
	/**
	 * A channel outside 0 to channelCount-1 is silently ignored; a later call for the same channel
	 * replaces its listener.
	 */
	public void addListener(ADCSampleListener listener, int channel)
	{
		if((channel >= 0) && (channel < channelCount))
		{
			this.listeners[channel] = listener;
		}
	}
	

	public void setSample(IopenVBBVoltage sampleMe)
	{
		for(int i = 0; i < sampleChannels.length; i++)
		{
			if(listeners[i] != null)
			{
				if(sampleChannels[i] == sampleMe)
				{
					sampleMe.setVoltage(this.listeners[i].getADCSample(i));
					return;
				}
			}
		}
		// Reached when no channel with a listener holds this pin object, so the pin reads 0 V.
		sampleMe.setVoltage(0);
	}
	
	

	public void wirePins(IopenVBBPortInterface portInterface, IopenVBBWiringErrors errors)
	{
		for(int i = 0; i < this.channelCount; i++)
		{
			sampleChannels[i] = portInterface.getPin(i + 1);
			if(sampleChannels[i] != null)
			{
				sampleChannels[i].registerSampleSource(this);
			}
		}
	}
	


	@Override
	public void sweepPins() {};
	
	@Override
	public int getPinCount() {return this.channelCount;};
	
	@Override
	public double step(double elapsedTime) 
	{ 
		return(STEP_NEVER_CHANGES);
	}


	@Override
	public void initSVGRenderer() { return; }

}
