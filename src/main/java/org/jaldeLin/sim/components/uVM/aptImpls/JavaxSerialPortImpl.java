/*
 * Opens a host serial port through javax.comm and exposes it as an apt SerialPort.
 * createSerialPort finds the port by name, initialiseSerialPort opens and configures it and
 * registers this object for data-available events, and the inner adaptor hands out the port's
 * streams. Each javax event is passed to the single registered apt listener as a new apt event
 * that names the adaptor.
 */
package org.jaldeLin.sim.components.uVM.aptImpls;

import com.eltavan.apt.PeripheralUnavailableException;
import com.eltavan.apt.SerialPortListener;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.TooManyListenersException;

import javax.comm.CommPortIdentifier;
import javax.comm.PortInUseException;
import javax.comm.SerialPort;
import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;
import javax.comm.UnsupportedCommOperationException;

/**
 * Bridges a javax.comm serial port to the eltavan apt serial API.
 */
public class JavaxSerialPortImpl implements SerialPortEventListener
{
	SerialPort serialPort;

	SerialPortListener myAPTlistener;

	com.eltavan.apt.SerialPort serialPortAdaptor;

	PrintStream out = System.out;

	private int myEventType = 1;

	/**
	 * Presents the opened port to apt code; start, stop and the buffer-size setters do nothing,
	 * and getEventType always reports 1.
	 */
	class APTSerialPort implements com.eltavan.apt.SerialPort
	{

		public int getEventType()
		{
			return myEventType;
		}

		public void addListener(SerialPortListener listener)
				throws com.eltavan.apt.TooManyListenersException
		{
			// Holds only one listener, so a later call replaces the earlier one without throwing.
			myAPTlistener = listener;
		}

		public void removeListener(SerialPortListener listener)
		{
			if (myAPTlistener == listener)
				myAPTlistener = null;
		}
		
		/**
		 * Returns null instead of passing on a failure to obtain the stream.
		 */
		public OutputStream getOutputStream()
		{
			try
			{
				return serialPort.getOutputStream();
			} catch (Exception e)
			{
				return null;
			}
		}

		public InputStream getInputStream()
		{
			try
			{
				return serialPort.getInputStream();
			} catch (Exception e)
			{
				return null;
			}
		}

		public int getOutputBufferSize()
		{
			return serialPort.getOutputBufferSize();
		}

		public int getInputBufferSize()
		{
			return serialPort.getInputBufferSize();
		}

		public void start() throws PeripheralUnavailableException
		{
		}

		public void stop()
		{
		}

		public void setOutputBufferSize(int receiveSize)
		{
		}

		public void setInputBufferSize(int receiveSize)
		{
		}

	}

	public void serialEvent(SerialPortEvent ev)
	{
		// The javax event type is not examined, so every notification reaches the listener in the
		// same way.
		if (myAPTlistener != null)
		{
			myAPTlistener
					.serialEvent(new com.eltavan.apt.SerialPortEvent(
							serialPortAdaptor));
		} else
		{
			System.out.println("No Listener???");
		}
	}

	private boolean initialiseSerialPort(CommPortIdentifier portId, int comm,
			int baud)
	{
		out.print("Opening port...");

		try
		{
			// Waits up to 2000 ms for ownership under the owner name "uvmp"; if the port is held
			// elsewhere, creation fails.
			serialPort = (SerialPort) portId.open("uvmp", 2000);
		} catch (PortInUseException e)
		{
			out.println("Port already in use");
			return false;
		}
		out.println("Success");
		out.print("Setting Baud rate to " + String.valueOf(baud) +" ...");
		try
		{
			// The framing is fixed at 8 data bits, 1 stop bit, no parity and no flow control, and
			// only the baud rate varies.
			serialPort.setSerialPortParams(baud, SerialPort.DATABITS_8,
					SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
			serialPort.setFlowControlMode(SerialPort.FLOWCONTROL_NONE);
		} catch (UnsupportedCommOperationException e)
		{
			out.println("Unsupported baud rate");
			return false;
		}
		out.println("Success");

		try
		{
			serialPort.addEventListener(this);
		} catch (TooManyListenersException e)
		{
			out.println("Unknown error - Too many Listeners");
			return false;
		}
		// Without this the port raises no data-available events, so serialEvent would never be
		// called.
		serialPort.notifyOnDataAvailable(true);
		
		
		NotifySerial notify = new NotifySerial();
		notify.start();
		return true;
	}

	public com.eltavan.apt.SerialPort createSerialPort(int comm, int baud)
	{
		Enumeration portList = CommPortIdentifier.getPortIdentifiers();
		CommPortIdentifier portId;

		// Ports are matched by COM-style name among serial-type identifiers, so comm 3 looks for
		// "COM3".
		String findPort = "COM" + String.valueOf(comm);
		out.println("Searching available Serial COM ports for " + findPort);
		while (portList.hasMoreElements())
		{
			portId = (CommPortIdentifier) portList.nextElement();
			if (portId.getPortType() == CommPortIdentifier.PORT_SERIAL && portId.getName().equals(findPort))
			{
				out.println(findPort+" found ...");
				if (initialiseSerialPort(portId, comm, baud))
				{
					serialPortAdaptor = new APTSerialPort();
					return serialPortAdaptor;
				} else
				{
					return null;
				}
			}
		}
		return null;
	}
}
