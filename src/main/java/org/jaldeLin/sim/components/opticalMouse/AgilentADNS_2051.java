package org.jaldeLin.sim.components.opticalMouse;

import org.jaldeLin.graphics.svg.utils.PassiveChip;
import org.jaldeLin.interfaces.IopenVBBPortInterface;
import org.jaldeLin.interfaces.IopenVBBVoltage;
import org.jaldeLin.interfaces.IopenVBBWiringErrors;
import org.jaldeLin.robotKit.interfaces.MotionImageListener;
import org.jaldeLin.sim.JaldeLinComponent;

/**
 * Simulates the sensor's serial port on three pins. Bytes are clocked in on SCLK rising edges and
 * out on falling edges, MSB first.
 */
public class AgilentADNS_2051 extends JaldeLinComponent 		{
	/*
	 *  A complete transaction :-
	 * 
	 *  1) Gear's <PD> to low
	 *  2) 8 bits are sent to write from the PC to the Optical Sensor <SDIO> {MSB first}
	 *  3) 8 bits are read back from the Optical Sensor to the PC <SDIO> {MSB first}
	 *  4) Gear's <PD> to high
	 */


	 private static final int STATE_WAITING_ADDRESS = 0;
	 private static final int STATE_WRITING_REGISTER = 1;
	 private static final int STATE_WAITING_DATA = 2;
	 
	 private static final int A2051_PRODUCT_ID = 0;
	 private static final int A2051_REVISION_ID = 1;
	 private static final int A2051_MOTION = 2;
	 private static final int A2051_DELTA_X = 3;
	 private static final int A2051_DELTA_Y = 4;
	 private static final int A2051_SQUAL = 5;
	 private static final int A2051_AVERAGE_PIXEL = 6;
	 private static final int A2051_MAX_PIXEL = 7;
	 private static final int A2051_CONFIG_BITS = 8;
	 private static final int A2051_DATA_OUT_LOWER = 12;
	 private static final int A2051_DATA_OUT_UPPER = 13;
	 private static final int A2051_SHUTTER_LOWER  = 14;
	 private static final int A2051_SHUTTER_UPPER  = 15; 
	 private static final int A2051_FRAME_PERIOD_LOWER = 16;
	 private static final int A2051_FRAME_PERIOD_UPPER = 17;
	 
	 /**
	  * Bit 3 of a config write. When it is set, the pixel dump is captured again and the read
	  * position goes back to 0.
	  */
	 private static final int A2051_CONFIG_BITS_MASK_PIXEL_DUMP = 8;
	
	private int myRXValue;
	private int myRXCount; // up to 8
	private int myTXValue;
	private int myTXCount; // up to 9 one bit delay
	private int myState;
	private int myRegisterOperator;
	
	private String myDeviceName = "A-2051";
	
	/**
	 * Passive interface used to determined wiring
	 */
	public static final int A2051_PD = 1;
	public static final int A2051_SCLK = 2;
	public static final int A2051_SDIO = 3;
	
	
	private IopenVBBVoltage myPD;
	private IopenVBBVoltage mySDIO;
	private IopenVBBVoltage mySCLK;
	private boolean isWired;
	
	private int myPixelAddress;
	/**
	 * Starts true, so pixel reads before any config write return entries of the initial
	 * 256-element array.
	 */
	private boolean myDumpingPixels = true;
	private int[] myPixels = new int[256];
	
	private int myDeltaX = 0;
	private int myDeltaY = 0;
	
	private boolean isTransmitting;
	private boolean isReceving;
	
	/** Until a listener is added, the sensor sees a still, blank floor. */
	MotionImageListener imager = new MotionImageListener()
	{
		public int getMotionX() { return 0; }
		public int getMotionY() { return 0; }
		public int[] getPixelDump() { return new int[256]; }
	};
	
	public void addListener(MotionImageListener imageListener)
	{
		imager = imageListener;		
	}
	
	public void initSVGRenderer()		{
		PassiveChip chip = new PassiveChip();
		
		
		
		
		chip.beginSVG(myDeviceName,  1, 8, 6, 10);
		chip.addPin("PD", 2, 2, A2051_PD);
		chip.addPin("CK", 2, 1, A2051_SCLK); 
		chip.addPin("IO", 2, 3, A2051_SDIO);
		
		chip.submitSVG(getSVG());
	}

	public int getPinCount() {
		return 3;
	}

	/**
	 * A part with no pins wired returns false without reporting errors. A partly wired part
	 * reports each missing pin as critical. Returns true only when all three pins are present.
	 */
	private boolean doWiringCheck(IopenVBBWiringErrors errors)		{
		if ((myPD==null)&&(mySDIO==null)&&(mySCLK==null)) 
			return false;
		
		if (myPD==null) errors.addCriticalError("PD Pin not wired");
		if (mySDIO==null) errors.addCriticalError("DSIO Pin not wired");
		if (mySCLK==null) errors.addCriticalError("CLK Pin not wired");

		if ((myPD!=null)&&(mySDIO!=null)&&(mySCLK!=null)) 
			return true;
		
		return false;
	}
	
	public void wirePins(IopenVBBPortInterface portInterface,
			IopenVBBWiringErrors errors) {

		myPD = portInterface.getPin(A2051_PD);
		mySDIO = portInterface.getPin(A2051_SDIO);
		mySCLK = portInterface.getPin(A2051_SCLK);

		isTransmitting = false;
		// Starts in receive mode, so the first 8 clocks form an address byte.
		isReceving = true;
		
		myState = STATE_WAITING_ADDRESS;
		
		if (doWiringCheck(errors) == true)		{
			myPD.RegisterAsVoltageSink(this);
			mySDIO.RegisterAsVoltageSink(this);
			mySCLK.RegisterAsVoltageSink(this);
			
			isWired = true;
		}
		else
			isWired = false;
	}

	/**
	 * Any positive voltage counts as high.
	 */
	private boolean testPin(float anAnalog)
	{
		if (anAnalog>0f)
			return true;
		else
			return false;
	}
	
	/**
	 * The running maximum starts at 0, so the result is never negative, and an empty array gives
	 * 0.
	 */
	private int max(int[] anIntArray)
	{
		int myMax = 0;
		
		for(int i = 0; i < anIntArray.length; i++)
		{
			if (anIntArray[i] > myMax)
				myMax = anIntArray[i];
		}

		return myMax;
	}
	
	/**
	 * Integer division truncates: {1, 2} gives 1. The array must not be empty, or the division by
	 * its length throws.
	 */
	private int average(int[] anIntArray)
	{
		int myAverage = 0;
		
		for(int i = 0; i < anIntArray.length; i++)
			myAverage += anIntArray[i];
		
		myAverage = myAverage / anIntArray.length;

		return myAverage;
	}
	
	/**
	 * Runs after 8 received bits, or with -1 on the 9th transmit clock. Counters are cleared
	 * first, so any value set below is what gets sent next. Addresses not listed still send 0.
	 */
	private void doStateMachine(int aReceiveByte)
	{
		myRXCount = 0;
		myRXValue = 0;
		myTXCount = 0;
		myTXValue = 0;
		
		switch(myState)
		{
//---------------------------------------------------------------------------------------		
		//When in this state, the sensor is waiting for data.  Data is read to determine regiter address
		case STATE_WAITING_ADDRESS:
			//make SDIO an output...
			mySDIO.UnRegisterAsVoltageSink(this);
			// SDIO stops being a sink before it becomes a source, so the sensor can drive the
			// reply.
			mySDIO.RegisterAsVoltageSource(this, 0);
			
			isTransmitting = true;
			isReceving = false;
			
			// After 8 bits are sent, the 9th falling edge calls back with -1 into the writing
			// state, which returns SDIO to input.
			myState = STATE_WRITING_REGISTER;
			
			//we read out the register to read back...
			switch(aReceiveByte)
			{
				case A2051_PRODUCT_ID:{
					//Read the product ID
				} break; 
				case A2051_REVISION_ID:{					
					//reads the revision ID 
				} break;
				case A2051_MOTION:{
					//Read the delta's
					myTXValue = 128;
				} break;
				case A2051_DELTA_X:{ 
					//Read the Delta X 
					myTXValue = imager.getMotionX();
				} break;
				case A2051_DELTA_Y:{
					//Read the delta Y
					myTXValue = imager.getMotionY();					
				} break;
				case A2051_SQUAL:{			
					//Read the SQUAL
					
				} break;
				case A2051_AVERAGE_PIXEL:{
					//Read the average pixel
					myTXValue = average(imager.getPixelDump());
					
				} break;
				case A2051_MAX_PIXEL:{
					//Read the max pixel
					if (myDumpingPixels)
						myTXValue = max(imager.getPixelDump());
					else
						myTXValue = 0; 
				} break;
				// A write to the config register: the next 8 received bits are the value.
				case A2051_CONFIG_BITS:{
					//We want a WRITE to register...					
					myState = STATE_WAITING_DATA;
					isTransmitting = false;
					isReceving = true;
					// SDIO goes back to input for the value the host sends
					mySDIO.UnRegisterAsVoltageSource(this);
					mySDIO.RegisterAsVoltageSink(this);
					
					myRegisterOperator = aReceiveByte;
				} break;
				case A2051_DATA_OUT_LOWER:{
					//set the strobe to read out pixels...
					
					if (myDumpingPixels)
					{
						// Each read returns the next pixel and advances. After the 256th read,
						// further reads return 0 until the dump bit is written again.
						myTXValue = myPixels[myPixelAddress];
						myPixelAddress++;
						if (myPixelAddress == 256)
							myDumpingPixels = false;
					}
					else
						myTXValue = 0;
				} break;
				// Index of the next pixel to be read, from 0 to 256.
				case A2051_DATA_OUT_UPPER:{
					//read the current pixel index
					myTXValue = myPixelAddress; 
				} break;
				case A2051_SHUTTER_LOWER:{
					//Read Shutter low (not applicable)
				} break;
				case A2051_SHUTTER_UPPER:{
					//Read Shutter high (not applicable)
				} break;
			}
		break;
//---------------------------------------------------------------------------------------		
		//We have received data, we now need to acknowledge
		case STATE_WRITING_REGISTER:
			//Now the next phase is to wait for an ACK (the next tic)
			myState = STATE_WAITING_ADDRESS;
			isTransmitting = false;
			isReceving = true;
			mySDIO.UnRegisterAsVoltageSource(this);
			mySDIO.RegisterAsVoltageSink(this);
		break;
//---------------------------------------------------------------------------------------		
		case STATE_WAITING_DATA:
			switch(myRegisterOperator)
			{
				case A2051_CONFIG_BITS:{
					//Now examine the register command
					//1)PIXEL DUMP
					if ((aReceiveByte&A2051_CONFIG_BITS_MASK_PIXEL_DUMP)!=0)
					{
						//Transfer the pixels
						myPixels = imager.getPixelDump();
							
						myPixelAddress = 0;
						myDumpingPixels = true;
					}					
				}
			}
			myState = STATE_WAITING_ADDRESS;
			isTransmitting = false;
			isReceving = true;
		break;
//---------------------------------------------------------------------------------------		
		}
	}
		
	public void sweepPins() {
		if (isWired)
		{
			//RECEIVE SECTION...
			if (myPD.isFallingEdge())
			{
				//A transaction begins: wait for an address
				myRXValue = 0;
				myTXCount = 0;
				myRXCount = 0;
				
				myState = STATE_WAITING_ADDRESS;
				
				isTransmitting = false;
				isReceving = true;
			}
			
			if ((isReceving)&&(mySCLK.isRisingEdge()))
			{
				//Receive 8 bits
				myRXValue <<= 1;
				if (mySDIO.isHigh())
					myRXValue++;
				
				myRXCount++;
				
				if (myRXCount==8)
					doStateMachine(myRXValue);
			}
		}
		
		//TRANSMIT SECTION...
		if ((isTransmitting)&&(mySCLK.isFallingEdge()))
		{
			myTXCount++;
			
			if (myTXCount == 9) 
			{
				doStateMachine(-1); //receive -1, to signify that no data has been received.
			}
			else
			{
				
				// Sends bit 7, then shifts left so the next bit moves into bit 7. For example, 160
				// goes out as 1,0,1,0,0,0,0,0.
				mySDIO.setBooleanVoltage((myTXValue&128)!=0);
				
				myTXValue <<= 1;
			}
		}
	}

	/**
	 * All behaviour is driven by pin edges in sweepPins, so no time steps are needed.
	 */
	public boolean requiresStep()		{	return false;	}
	
	public double step(double time) {
		return STEP_NEVER_CHANGES;
	}
}
