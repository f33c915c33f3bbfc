package org.jaldeLin.sim.components.uVM.aptImpls;

import com.eltavan.apt.ADCReader;

import org.jaldeLin.interfaces.IopenVBBInterface;
import org.jaldeLin.interfaces.IopenVBBVoltage;
import org.jaldeLin.sim.components.uVM.EventListener;
import org.jaldeLin.sim.components.uVM.IPeripheral;

/**
 * The ADC Reader Implementation class.  This performs sampling
 * of a voltage input on the selected ADC channel.
 */
public class ADCInputStreamImpl implements ADCReader, IPeripheral
{
	/**
	 * An array of IopenVBBVoltage Voltage Sinks.
	 */
	private IopenVBBVoltage[]    			myADCPinChannels;

	/**
	 * The selected Voltage Sink active pin.
	 */
	private IopenVBBVoltage						myADCPin;

	/**
	 * The implementation parent.  
	 */
	private IopenVBBInterface					myParent;

	/**
	 * The bitmask operation to perform on the raw data before returning.
	 */
	private int											mySamplingMode;
	
	/**
	 * The most recent sampled value scaled to processor vdd.
	 */
	private int 										myValue;
	
	/**
	 * Returning 8bit Value.
	 */
  private boolean									myLsb;
  
  /**
   * <code>EventListener</code> for scheduling future events.
   */
	private EventListener						myScheduler;

	/**
	 * ADC Channel that we are currently listening to.
	 */
	private int												myChannel = -1;
	
	/**
	 * -1 means no low byte is waiting to be returned by read().
	 */
	private int 											mySampleLSB= -1;
	
	private int 											myPriority;
	
	private int                               samplingResolutionBits;
	
  // sampling modes
  public static final int READ_INT              = 0x0010;
  public static final int READ_LSB              = 0x0020;
  public static final int READ_MSB              = 0x0040;
	
	/**
	 * Creates an implementation of the Analog to Digital Converter
	 * @param arg ADCPins The array of potential IopenVBBVoltage ADC inputs on the simulator device. 
	 * @param arg parent The parent interface (for call backs) 
	 * @param arg config The ADC sampling mode
	 * @param arg samplingResolutionBits The samplingResolution in bits
	 * @param arg channel Selected ADC Channel
	 * @param arg scheduler EventScheduler
	 * @param arg EventPriority
	 */
	public ADCInputStreamImpl(IopenVBBVoltage [] ADCPins, IopenVBBInterface parent, int config, 
			int samplingResolutionBits, int channel, EventListener scheduler, int priority)
  {
		// setChannel reads the pin array and parent, so it must run after those fields are set.
		this.myADCPinChannels = ADCPins;
		this.myParent = parent;
		this.mySamplingMode = config;
		this.samplingResolutionBits = samplingResolutionBits;
		this.myScheduler = scheduler;
		this.myPriority = priority;
		setChannel(channel);
  }
	
	/**
	 * setChannel
	 * Select the active ADC on the component
	 * @param adcChannel Channel Id
	 */
	public void setChannel(int adcChannel)
	{
		// Selecting the already active channel does nothing, so the parent is never registered
		// twice on one pin.
		if(myChannel != adcChannel)
		{
			// Drop the old pin first so the parent is a sink on at most one ADC channel.
			if(myChannel != -1) myADCPinChannels[myChannel].UnRegisterAsVoltageSink(myParent);
			if(myADCPinChannels[adcChannel] != null)
			{
				myADCPin = myADCPinChannels[adcChannel];
				myChannel = adcChannel;
				myADCPin.RegisterAsVoltageSink(myParent);
			}else
			{
				// A null entry leaves no channel selected, so the next change unregisters nothing.
				myChannel = -1;
			}
		}
	}
	
	/**
	 * setSamplingMode
	 * Configure the sampling mode of the implementation. 
	 */
	public void setSamplingMode(int config)
	{
		this.mySamplingMode = config;
	}
	
	public double Step(double elapsedTime)
	{
		return 1.0;
	}

	public boolean requiresStep()
	{
		return false;
	}
	
	/**
	 * Request a sample.  Does nothing; sampling is performed
	 * when read() is called.
	 */
	public void requestSample()
	{
		return;
	}

	/**
	 * Configure the ADC Hardware
	 */
	public void setConfig(int config)
	{
	}

	/**
	 * Get the current sample.
	 */
	public int getSample()
	{
		if (myADCPin == null) 
			return 0;
		
		// Voltage is capped at 1.0 and scaled to full scale, e.g. 10 bits at 0.5 gives
		// (int)(0.5*1023) = 511.
		int adcVal = (int) (Math.min(1.0,myADCPin.getVoltage())*((1<<samplingResolutionBits)-1));
		switch(mySamplingMode)
		{
			case READ_INT : break;
			case READ_LSB : adcVal = (adcVal & 0xFF);break;
			// Keeps the top 8 bits, e.g. 10-bit 1023 >> 2 = 255.
			case READ_MSB	: adcVal=  (adcVal>>(samplingResolutionBits-8));break;
		}
		return adcVal;
	}

	public int read()
	{
		// In READ_INT mode read() returns two bytes over two calls, e.g. 0x2F3 gives 0x02 then
		// 0xF3.
		if (mySampleLSB != -1)
		{
			// Return the stored LSB of the previous sample
			int retValue= mySampleLSB;
			mySampleLSB = -1;
			return retValue;
		}
		int sample = getSample();
		if (mySamplingMode == READ_INT)
		{
			mySampleLSB = sample & 255;
			sample = sample >> 8;
		}else
		{
			mySampleLSB = -1;
		}
		return sample;
	}

	public void sweepPins()
	{
	}
}
