package org.jaldeLin.sim.components.uVM.aptImpls;

import com.eltavan.apt.PeripheralUnavailableException;
import com.eltavan.apt.SerialPort;
import com.eltavan.apt.SerialPortListener;
import com.eltavan.aptEltavan.SerialPortUARTImpl;
import com.eltavan.aptEltavan.SerialPortUARTPortImpl;
import com.eltavan.util.ByteFIFO;

import java.io.OutputStream;

import org.jaldeLin.sim.components.uVM.IDataListener;
import org.jaldeLin.sim.components.uVM.UART;
import org.jaldeLin.sim.components.uVM.UVMScheduler;

/**
 * UART implementation.
 * Routes data between the device UARTs and the registered serial ports. 
 */
public class HardwareUARTImpl implements IDataListener
{
	private int myEventPriority;
	private UVMScheduler myScheduler;
	
	/**
	 * All state is static and shared, and the most recently constructed instance replaces it.
	 */
	static SerialPortUARTPortImpl[] mySerialPorts;
	static UART [] myUarts;
	static HardwareUARTImpl myDefaultImpl;
	static OutputStream[] myOverrideOutputStream;
	static IDataListener prev;
	
	public HardwareUARTImpl(UART[] deviceUARTS)
	{
		myUarts = deviceUARTS;
		mySerialPorts = new SerialPortUARTPortImpl[deviceUARTS.length];
		myDefaultImpl = this;
		myOverrideOutputStream = new OutputStream[deviceUARTS.length];
	}
	
	static public boolean isBusy(int channel)
	{
		// While an override stream is set the channel never reports busy.
		if( myOverrideOutputStream[channel]==null)
		{
			return myUarts[channel].isBusy();
		} else
		{
			return false;
		}
	}
	
	static public void transmitByte(byte b, int channel)
	{
		// Every transmitted byte is also echoed to standard output.
		System.out.print((char)b);
		if(myOverrideOutputStream[channel]==null)
		{
			// The mask turns negative bytes into 128-255.
			myUarts[channel].write(b&0xFF);	
		} else
		{
			try{
				myOverrideOutputStream[channel].write(b);
			} catch(Exception e){ System.out.println("Error handling transmitByte"); }
		}
	}
	
	/**
	 * Used for in-circuit debugging.  An input stream is injected to feed into the
	 * emulated serial comms of the eltavan and the byte stream is captured and displays elsewhere.
	 * 
	 * @param io Array to be fed into the serial port
	 * @param out output Stream for debug information.
	 */
	static public void injectIO(byte [] io, OutputStream out, int channel )
	{
		System.out.println(new String(io));
		// From here on, bytes sent on this channel go to out instead of the UART.
		myOverrideOutputStream[channel] = out;
		try{
		// Bytes are fed in as if received; any exception, including a channel with no started
		// port, silently ends delivery.
		for(int i=0;i<io.length;i++) mySerialPorts[channel].receiveByte(io[i]);
		}catch(Exception e){}
	}
	
	public void dataArrived(byte arrived, Object source)
	{
		// The source is matched by identity to find the port for that UART.
		for(int i=0;i<myUarts.length;i++) if(myUarts[i]!=null && source == myUarts[i])
		{
			mySerialPorts[i].receiveByte(arrived);
		}
	}
	
	public SerialPort createSerialPort(SerialPortListener listener, int commPort, int baud, int priority)
	{
		return SerialPortUARTImpl.createSerialPort(listener, commPort, baud, priority);
	}
	
	static public void start(SerialPortUARTPortImpl registerMe ,int port)
	throws PeripheralUnavailableException
	{
		// The replaced listener is kept so stop() can restore it; one shared field serves all
		// ports.
		prev = myUarts[port].setListener(myDefaultImpl);
		myUarts [port].setBaud(registerMe.getBaud());
		
		mySerialPorts[port]=registerMe;	
	}
	
	static public void stop(int port)
	{
		myUarts[port].setListener(prev);
		mySerialPorts[port]=null;
	}

	/**
	 * Transmits the contents of the buffer on a separate thread.
	 * 
	 * @param fifo bytes to transmit
	 * @param channel UART channel
	 */
	static public void transmitBuffer(final ByteFIFO fifo,final int channel) 
	{
		// Sends until the FIFO is empty and yields while the channel is busy.
		class TransmitStream extends Thread
		{
			ByteFIFO fifo;
			int channel;
			public TransmitStream(ByteFIFO fifo, int channel)
			{
				this.fifo = fifo;
				this.channel = channel;
			}
			public void run()
			{
				while(!fifo.isEmpty())
				if(!isBusy(channel))
				{
					transmitByte(fifo.readFifo(),channel);
				}else
				{
				  Thread.yield();
				}
			}
		}
		new TransmitStream(fifo,channel).start();
	}
}
