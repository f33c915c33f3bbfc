/*
 * Simulates four UART channels on pin arrays. For receiving, the RX pin levels are packed into a
 * 4-bit value and passed, with a tick computed from the position inside the current millisecond,
 * to the virtual serial port implementation. This happens when sweepPins sees a level change and
 * on every 1 ms of simulated time in Step. For transmitting, transmitPortByte creates a
 * per-channel state machine that Step clocks. Step returns the shorter of the time to the next
 * poll and the time to the next bit edge. The static transmitByte goes through the most recently
 * constructed instance.
 */
package org.jaldeLin.sim.components.uVM.aptImpls;

import com.eltavan.apt.SerialPort;
import com.eltavan.apt.SerialPortListener;
import com.eltavan.aptEltavan.SerialPortVirtualImpl;
import com.eltavan.aptEltavan.SerialPortVirtualPortImpl;

import org.jaldeLin.interfaces.IopenVBBVoltage;
import org.jaldeLin.sim.components.uVM.IPeripheral;
import org.jaldeLin.sim.components.uVM.UVMScheduler;

/**********************************************
 *
 *      The basic virtual UART - latches byte events 
 * 
 *      needs to be checked for turbo mode 
 ***********************************************/

public class VirtualUARTImpl implements IPeripheral {

	private	 			int     					myEventPriority;				// the event Priority
	private	 			UVMScheduler                myScheduler;
	private 			boolean 					myActivated=false;	
	private 			IopenVBBVoltage[] 			myTXPin;
	private 			IopenVBBVoltage[] 			myRXPin;
	private 			byte[]                      myBitStreamBuffer; 
	private				int							lastPortBPins;
	private				double 						currentTime;
	private				boolean						myReceiving;
	private				double						OneMilliSecondPoll;
	private 			transmitStateMachine[]		myTXChannels;
	SerialPortVirtualPortImpl[]						mySerialPorts; 
	static VirtualUARTImpl defaultImpl;

	
	public VirtualUARTImpl(IopenVBBVoltage[] TXPins, IopenVBBVoltage[] RXPins	) {
		//constructor 		
		myTXPin 			= TXPins;	
		myRXPin 			= RXPins;
		// Channel numbers index these arrays and the pin arrays, so only channels 0 to 3 are
		// valid.
		myTXChannels		= new transmitStateMachine[4];
		mySerialPorts		= new SerialPortVirtualPortImpl[4];
		defaultImpl			= this;
	}



	public void transmitPortByte(byte b, int channel, int baud)
	{
		// Replaces any machine still running on that channel, so a byte still being clocked out is
		// abandoned.
		myTXChannels[channel]=new transmitStateMachine(b,baud,myTXPin[channel]);
	}
	
	public static void transmitByte(byte b, int channel, int baud)
	{
		defaultImpl.transmitPortByte(b, channel, baud);
	}
	
	// incoming ports are assumed to be on B[0:3] 
	
	public SerialPort createSerialPort(SerialPortListener listener, int channel, int baud, int priority)
	{
		// Overwritten on every call, so it holds the priority of the last port created.
		myEventPriority = priority;
		// Integer division: 9600 baud passes 16, since 156000/9600 is 16.25.
		mySerialPorts[channel] = SerialPortVirtualImpl.createSerialPort(listener, channel, 156000 / baud, priority);
		return mySerialPorts[channel];
	}
	
	public boolean requiresStep() {
		return true;
	}

	private int getPortBPins() {
		int portBPins = 0;
		for (int t = 0; t < 4; t++) {
			// Shift first, then add 8, so pin t ends at bit t. If only pin 0 is high, it gives 8
			// and is then shifted three more times to 1. Null or low pins add 0.
			portBPins >>= 1;
			if ((myRXPin[t] != null) && (myRXPin[t].isHigh())) portBPins += 8;
		}
		return portBPins;
	}
	
	private void updateVirtualUART() {
		// Half a millisecond in gives 100 + 78 = 178, and the result stays between 100 and 255.
		int t = (int) (100 + 156 * (currentTime % 0.001) / 0.001);
		SerialPortVirtualImpl.processEvent(getPortBPins(), t);


		SerialPortVirtualImpl.bitStreamDataArrived();
	}
	
	// poll the pin states to determine if any events need to be triggered
	public void sweepPins() {
		int portBPins = getPortBPins();
		// Only a change triggers an update, so stable lines are handled by the 1 ms poll in Step
		// alone.
		if (portBPins != lastPortBPins)
		{
			updateVirtualUART();
			lastPortBPins = portBPins;
		}
	}

	public double Step(double elapsedTime) {
		currentTime += elapsedTime;
		OneMilliSecondPoll-=elapsedTime;
		// The poll counter starts at 0, so the first Step polls at once and then reloads it.
		if (OneMilliSecondPoll<=0)
		{
			OneMilliSecondPoll = 0.001;	//Poll 1ms		
			// check the input pins to see if we need to do anything
			updateVirtualUART();
		}
		
		// Starts at the time left until the next poll and shrinks to the earliest pending bit
		// edge: 0.0004 s to the poll and 0.0001 s to an edge give 0.0001.
		double steptime = OneMilliSecondPoll;
		// clock out the pending bytes on the TX pins
		for (int i=0; i<4;++i)
		{
			if (myTXChannels[i]!=null)
			{
				double dt = myTXChannels[i].step(elapsedTime);
				// -1 means the byte is finished or the channel has no pin, so the slot is freed.
				if (dt ==-1)
				{
					myTXChannels[i]=null;
				}
				else
				{
					steptime = Math.min(steptime,dt);
				}
			}
		}
		return steptime;
	}
	
	/**
	 * Clocks one byte out on a pin. Each time the bit timer runs out it drives a low start bit,
	 * then eight data bits, then three high stop levels, and it reports -1 at the next expiry.
	 */
	private class transmitStateMachine
	{
		private int[] myTXChannels;
		private	boolean myTransmitting;
		private double myTXBitTime;
		private int	 myTXByte;
		private double myBaudTime;
		private IopenVBBVoltage myTXPin;
		private int myTXBit;
		private boolean myLSBFirst=true;
		public transmitStateMachine(int txByte, int baud, IopenVBBVoltage pin)
		{
			myBaudTime = 1.0 / baud;
			myTXByte=txByte;
			myTXPin = pin;
			// The first edge comes one bit period after creation, not immediately.
			myTXBitTime = myBaudTime;
			myTXBit=0;
		}
		
		public double step(double elapsedTime)
		{	
			if (myTXPin==null) return -1;
			myTXBitTime-=elapsedTime;
			// At most one bit advances per call, and the timer reloads a full period rather than
			// carrying any overshoot.
			if (myTXBitTime<=0)
			{
				switch (myTXBit)
				{
					case 0: 																						// Do start bit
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
						// LSB-first takes bit 0 and shifts right, otherwise it takes bit 7 and
						// shifts left; 0x41 sent LSB-first gives 1,0,0,0,0,0,1,0.
						if (myLSBFirst)
						{
							if ((myTXByte & 0x01)==0) myTXPin.setLow();	// another bit please
							else myTXPin.setHigh();
							myTXByte>>=1;
						}
						else
						{
							if ((myTXByte & 128)==0) myTXPin.setLow();	// another bit please
							else myTXPin.setHigh();
							myTXByte<<=1;
						}
						break;

					case 9:  // do stops
					case 10:
					case 11:
						 myTXPin.setHigh();
						 break;
					case 12:
						// Returns without advancing, and the pin stays high after the stop levels.
						return -1.0;
				}
				myTXBit++;
				myTXBitTime=myBaudTime;
			}
			// Time left until the next edge, which Step uses to limit the step size.
			return myTXBitTime;
		}
	}
}
