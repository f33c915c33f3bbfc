/*
 * Measures servo pulse widths on a set of pins in simulator seconds, where channel i is pin i+1.
 * For each channel with a listener, sweepPins waits for a rising edge and records its time in
 * edgeTime. On the next falling edge it reports the width to the listener if it differs from the
 * last width sent. step, which always asks to be called again in 0.1 s, sends a centre pulse to
 * any channel that has reported a width but whose pin has lost its voltage source, then marks that
 * channel idle.
 */
package org.jaldeLin.sim.adaptors.robotKit;

import org.jaldeLin.interfaces.IopenVBBPortInterface;
import org.jaldeLin.interfaces.IopenVBBVoltage;
import org.jaldeLin.interfaces.IopenVBBWiringErrors;
import org.jaldeLin.robotKit.interfaces.ServoPulseListener;
import org.jaldeLin.sim.JaldeLinComponent;

/**
 * Measures servo pulse widths per channel and notifies a listener when a width changes
 */
public class ServoPulseAdaptor extends JaldeLinComponent
{
	int channelCount;
	IopenVBBVoltage[] servoChannels;
	ServoPulseListener[] listeners;
	/**
	 * Rising-edge time per channel; 0 means the channel is waiting for a rising edge.
	 */
	double[] edgeTime;
	double[] previousPulseWidth;
	boolean[] transmitting;

	

	public ServoPulseAdaptor(int channels)
	{
		this.channelCount = channels;
		this.listeners = new ServoPulseListener[channels];
		this.servoChannels = new IopenVBBVoltage[channels];
		this.edgeTime = new double[channels];
		this.previousPulseWidth = new double[channels];
		this.transmitting = new boolean[channels];
	}
	
	
	public void addListener(ServoPulseListener listener, int channel)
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
			servoChannels[i] = portInterface.getPin(i + 1);
			if(servoChannels[i] != null)
			{
				servoChannels[i].RegisterAsVoltageSink(this);
			}
		}
	}
	
	
	

	boolean anyTransmitting = false;
	
	@Override
	public void sweepPins()
	{
		for(int i = 0; i < channelCount; i++)
		{
			if((listeners[i] != null))
			{
				if(this.edgeTime[i] == 0)					// not receiving
				{
					if(this.servoChannels[i].isRisingEdge())
					{
						this.edgeTime[i] = this.getCurrentTime();
					}
				}else
				{
					if(this.servoChannels[i].isFallingEdge())
					{
						// A rising edge at 0.0200 s and a falling edge at 0.0215 s give a width of
						// 0.0015 s.
						double pulseWidth = this.getCurrentTime() - this.edgeTime[i];
						if(pulseWidth != this.previousPulseWidth[i])
						{
							this.transmitting[i] = true;
							anyTransmitting = true;
							listeners[i].servoPulseChanged(pulseWidth, i);
							previousPulseWidth[i] = pulseWidth;
						}
						this.edgeTime[i] = 0.0d;
					}
				}
			}
		}
	}

	
	public int getPinCount() {return this.channelCount;};
	
	@Override
	public double step(double elapsedTime) 
	{ 
		if(anyTransmitting)
		{
			for(int i = 0; i < channelCount; i++)
			{
				if((listeners[i] != null))
				{
					if((this.transmitting[i]) && (this.servoChannels[i].getVoltageSource() == null))
					{
						listeners[i].servoPulseChanged(0.0015, i);		// 1.5ms centre pulse
						previousPulseWidth[i] = 0.0015;
						this.transmitting[i] = false;
					}
				}
			}
			// Both paths ask to be stepped again after 0.1 s, whether or not any channel has
			// reported.
			return(0.1);												// 100ms
		}
		return(0.1);
	}


	@Override
	public void initSVGRenderer() { return; }

}
