/*
 * One end of an in-memory serial link. Each stream it hands out carries this end's channel flag
 * and calls the shared SerialPortConnection. Writes from A go into the A-to-B buffer and A reads
 * from the B-to-A buffer, with the reverse for B. That connection exists only after getSerialPortA
 * or getSerialPortB has run. Listeners live in static fields of the connection, one per end.
 */
package org.jaldeLin.sim.components.uVM.aptImpls;

import com.eltavan.apt.PeripheralUnavailableException;
import com.eltavan.apt.SerialPort;
import com.eltavan.apt.SerialPortListener;
import com.eltavan.apt.TooManyListenersException;

import java.io.InputStream;
import java.io.OutputStream;

public class SerialPortImpl implements SerialPort
{

	private boolean channelA;

	public SerialPortImpl(boolean channelAB)
	{
		channelA = channelAB;
	}

	public int getEventType()
	{
		return 1;
	}

	public void addListener(SerialPortListener listener) throws TooManyListenersException
	{
		// Replaces any listener already set for this end; no TooManyListenersException is thrown.
		if (channelA == true)
			{
				SerialPortConnection.ListenerA = listener;
			}
		else
			SerialPortConnection.ListenerB = listener;
	}

	public void removeListener(SerialPortListener listener)
	{
		// Clears this end's listener whatever argument is passed.
		if (channelA == true)
			{
				SerialPortConnection.ListenerA = null;
			}
		else
			SerialPortConnection.ListenerB = null;
	}

	public OutputStream getOutputStream()
	{
		// Each call makes a new stream, but all streams of one end share the same buffer.
		return new SerialOutputStream(this, channelA);
	}

	public InputStream getInputStream()
	{
		return new SerialInputStream(this, channelA);
	}

	/**
	 * start, stop and the buffer size setters have no effect on the link.
	 */
	public void start() throws PeripheralUnavailableException
	{
	}

	public void stop()
	{
	}


	public void setOutputBufferSize(int size)
	{
	}

	public void setInputBufferSize(int size)
	{
	}

	public int getOutputBufferSize()
	{
		return -1; // this should return the amount of data waiting for ACK
	}

	public int getInputBufferSize()
	{
		return -1; // this should return the number of characters received but unread
	}

	static class SerialOutputStream extends OutputStream
	{

		final SerialPortImpl owner;
		private boolean isA;

		public SerialOutputStream(SerialPortImpl impl, boolean channel)
		{
			owner = impl;
			isA = channel;
		}

		@Override
		public void write(int b)
		{
			SerialPortConnection.serialConnection.doWrite(b, isA);
		}

		@Override
		public void write(byte[] b)
		{
			// Whole-array writes pass the connection's random loss check; single-byte writes skip
			// it.
			SerialPortConnection.serialConnection.doWrite(b, 0, b.length, isA);
		}

		@Override
		public void write(byte[] b, int start, int len)
		{
			SerialPortConnection.serialConnection.doWrite(b, start, len, isA);
		}
	}

	static class SerialInputStream extends InputStream
	{

		final SerialPortImpl owner;
		private boolean isA;

		public SerialInputStream(SerialPortImpl impl, boolean channel)
		{
			owner = impl;
			isA = channel;
		}

		@Override
		public int available()
		{
			return SerialPortConnection.serialConnection.available(isA);
		}

		@Override
		public int read()
		{
			// Returns 0 to 255, or -1 when no byte is waiting; it never blocks.
			return SerialPortConnection.serialConnection.doRead(isA);
		}

		@Override
		public int read(byte[] b)
		{
			// Copies as many waiting bytes as fit and returns that count, which is 0 when nothing
			// is waiting.
			return SerialPortConnection.serialConnection.doRead(b, isA);
		}

	}

}
