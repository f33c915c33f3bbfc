/*
 * Pulses output pins from byte buffers exchanged with a producer. The producer takes empty buffers
 * with popEmptyBuffer, fills them and queues them with pushFullBuffer. Step plays the current
 * buffer one byte per period, and each byte is a mask of the pins to pulse. shuffleBuffers returns
 * spent buffers to the empty pool and takes the next queued one. start must run before the buffer
 * methods, since it allocates both five-slot pools.
 */
package org.jaldeLin.sim.components.uVM.aptImpls;

import com.eltavan.apt.PeripheralUnavailableException;
import com.eltavan.apt.PulseTrainGen;

import java.util.Vector;

import org.jaldeLin.interfaces.IopenVBBInterface;
import org.jaldeLin.interfaces.IopenVBBVoltage;
import org.jaldeLin.sim.components.uVM.IPeripheral;

public class PulseTrainGenAPTImpl implements IPeripheral, PulseTrainGen
{

	private static final double PULSE_DURATION = 1e-6;
	private IopenVBBVoltage[] myPulsePins;
	private double myTimeRemaining;
	private double myPeriod;
	private boolean myActivated;
	private boolean myNormalPinState;
	private IopenVBBInterface myParent;
	Vector parentPeripherals;
	int currentPos;
	byte[][] inBuffer;
	byte[][] outBuffer;
	byte[] currentBuffer;
	int bufOutPos;
	int bufInPos;
	private boolean isPulsed =true;
	private boolean waitForBuffers;
	
	public PulseTrainGenAPTImpl(IopenVBBInterface parent, IopenVBBVoltage[] pulsePins,
			int implementation,Vector peripherals)
	{
		myPulsePins = pulsePins;
		myParent = parent;
		myActivated = false;
		parentPeripherals = peripherals;
		// True only for 0 and 4, since any other set bit survives the OR. Those two give a low
		// idle level and a high pulse; every other value gives the reverse.
		if((implementation | 4) ==4){
			myNormalPinState = false;
		}else{
			myNormalPinState = true;
		}
	}

	public void setFrequency(long frequency)
	{
		// A frequency of 1000 gives a period of 1e-3; zero gives an infinite period.
		myPeriod = 1/(double)frequency;
	}

	public synchronized void flush()
	{
		waitForBuffers = false;
		// Returns once no buffer is playing, no pulse is active and none is queued, polling every
		// 100 ms in case no notify comes.
		while( (currentBuffer!= null) || (isPulsed) || (bufInPos!=0) ){
			try {
				this.wait(100);
			} catch (Exception e) { System.out.println("flush err "+ e.toString());	}
		
		}
	}

	public void start(byte[][] buffer) throws PeripheralUnavailableException
	{
		try{
			outBuffer = new byte[5][];
			inBuffer = new byte[5][];
			if(buffer!= null){
				for(int i=0;i<buffer.length;i++){
						// The caller's buffers become the pool of empty buffers handed out by
						// popEmptyBuffer.
						outBuffer[i] = buffer[i];
				}
				bufOutPos = buffer.length;
				bufInPos = 0;
			}
			
		}catch(Exception e){};
		
		currentBuffer =null;
		currentPos =0;
		myActivated = true;
		myTimeRemaining = myPeriod;
		for (int i = 0; i < myPulsePins.length; i++)
			{
				if(myPulsePins[i] != null){
				if (myNormalPinState){
					myPulsePins[i].RegisterAsVoltageSource(myParent, 1);
					}
				else{
					myPulsePins[i].RegisterAsVoltageSource(myParent, 0);
				}
				}
			}
		parentPeripherals.addElement(this);
		waitForBuffers =true;
		
	}
	public synchronized void pushFullBuffer(byte[] buffer){
		inBuffer[bufInPos++] = buffer;
	}
	
	public synchronized byte[] popEmptyBuffer(){
		while(bufOutPos==0){
			try {
				this.wait(100);
			} catch (Exception e) {	}
			
		}
		 bufOutPos--;
		 byte[] b= outBuffer[bufOutPos];
		 outBuffer[bufOutPos] = null;
		 return b;
	}
	
	private synchronized void shuffleBuffers(){
		if(currentBuffer != null ){
		// Inserting at index 0 means popEmptyBuffer, which takes the highest filled index, hands
		// out the oldest spent buffer first.
		for(int i =outBuffer.length-1;i>0;i--){
			outBuffer[i] = outBuffer[i-1];
		}
		outBuffer[0] = currentBuffer;
		bufOutPos++;
		notifyAll();
		}
		if(bufInPos!= 0){
			// Queued buffers play in push order; with none queued, currentBuffer becomes null and
			// flush waiters are woken.
			currentBuffer = inBuffer[0];
			for(int i =0;i<inBuffer.length-1;i++){
				inBuffer[i] = inBuffer[i+1];
			}
			inBuffer[inBuffer.length-1] = null;
			bufInPos --;
		}else{
			currentBuffer = null;
			notifyAll();
		}
	}
	
	public void stop()
	{
		myActivated = false;	waitForBuffers =false;
		for (int i = 0; i < myPulsePins.length; i++)
			{	
				if(myPulsePins[i] != null)
					myPulsePins[i].RegisterAsVoltageSink(myParent);
			}
		parentPeripherals.removeElement(this);
	}

	public boolean requiresStep()
	{
		return myActivated ;
	}

	public double Step(double elapsedTime)
	{
		if (myActivated)
			{
				myTimeRemaining -= elapsedTime;
				if (myTimeRemaining <= 0)
					{

						// time to do a pulse
						if(isPulsed){
							// Ends a pulse and waits out the rest of the period, so at 1000 Hz a
							// pin is active for 1e-6 and idle for 0.999e-3. Since isPulsed starts
							// true, the first expiry only sets the idle level.
							myTimeRemaining = myPeriod - PULSE_DURATION;
							for (int i = 0; i < myPulsePins.length; i++)
								{
									if (myPulsePins[i] != null)
										myPulsePins[i].setBooleanVoltage(myNormalPinState);
								}
							isPulsed = false;
						}else{
							int pinPulses =0;
						
							if(currentBuffer == null){
								shuffleBuffers();
							}
							
							if(currentBuffer != null){
								pinPulses = currentBuffer[currentPos] & 0xFF;
								// Zeroing each byte as it is read returns every spent buffer to
								// the pool already cleared.
								currentBuffer[currentPos++] = 0;
								if(currentPos == currentBuffer.length){
									shuffleBuffers();
									currentPos=0;
								}
							}
							
							if(pinPulses !=0){
							for (int i = 0; i < myPulsePins.length; i++)
								{
									// Bit 0 selects pin 0, so a mask of 0x05 pulses pins 0 and 2;
									// pins past the eighth never pulse.
									if (((pinPulses & 1) == 1) && (myPulsePins[i] != null))
											myPulsePins[i].setBooleanVoltage(!myNormalPinState);
									pinPulses = pinPulses >> 1;
								}
							myTimeRemaining = PULSE_DURATION;
							isPulsed = true;
							}else{
								// time to setup next pulse
								myTimeRemaining = myPeriod;
							}
						}
					}
				if(currentBuffer== null && bufInPos ==0){
					Thread.yield();
					// With nothing playing or queued, a short step lets new buffers start
					// promptly.
					return 0.1e-6;
				}
				
				return myTimeRemaining;
			}
		return 1;
	}

	public void sweepPins()
	{
		// no pins to sweep
	}

}
