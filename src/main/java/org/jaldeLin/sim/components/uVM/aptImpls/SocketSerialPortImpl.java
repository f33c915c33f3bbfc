package org.jaldeLin.sim.components.uVM.aptImpls;

import com.eltavan.apt.PeripheralUnavailableException;
import com.eltavan.apt.SerialPort;
import com.eltavan.apt.SerialPortEvent;
import com.eltavan.apt.SerialPortListener;
import com.eltavan.apt.TooManyListenersException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Serial port served over TCP: a single client connecting to the port becomes the other end of the
 * line.
 */
public class SocketSerialPortImpl implements SerialPort
{
	private int myEventType = 1;

	private boolean myRunning;

	InputStreamAdaptor in = new InputStreamAdaptor(this);

	OuputStreamAdaptor out = new OuputStreamAdaptor(this);

	SerialPortListener myAPTlistener;
	private int myPort;
	SocketIO socket;

	public SocketSerialPortImpl(int port)
	{
		// Port number is offset by 8000, so port 2 listens on 8002.
		myPort = 8000 + port;
	}

	public int getEventType()
	{
		return myEventType;
	}

	public void addListener(SerialPortListener listener) throws TooManyListenersException
	{
		myAPTlistener = listener;
	}

	public void removeListener(SerialPortListener listener)
	{
		if (myAPTlistener == listener)
		{
			myAPTlistener = null;
		}
	}

	public OutputStream getOutputStream()
	{
		return out;
	}

	public InputStream getInputStream()
	{
		return in;
	}

	public void start() throws PeripheralUnavailableException
	{
		myRunning = true;
		// Restarting frees the port and replaces the socket thread; the old thread exits on its
		// next poll, not at once.
		if (socket != null)
		{
			socket.closeServer();
			socket.stop();
		}
		socket = new SocketIO(this, this);
		socket.start();
	}

	public void stop()
	{
		myRunning = false;
		socket.closeServer();
		socket.stop();
		socket = null;
	}

	public void setOutputBufferSize(int size)
	{
	}

	public void setInputBufferSize(int size)
	{
	}

	public int getOutputBufferSize()
	{
		return 0; // this should return the amount of data waiting for ACK
	}

	public int getInputBufferSize()
	{
		return 0; // this should return the number of characters received but unread
	}

	static class SocketIO extends Thread
	{

		final SocketSerialPortImpl owner;
		SerialPort serialPort;
		ServerSocket server;

		public SocketIO(SocketSerialPortImpl impl, SerialPort sp)
		{
			owner = impl;
			serialPort = sp;
		}

		@Override
		public void run()
		{
			try
			{
				// Accepts only one client, then frees the port. Until it connects, writes are
				// dropped, read returns -1 and available returns 0.
				server = new ServerSocket(owner.myPort);
				Socket sock = server.accept();
				server.close();
				owner.out.setOutputStream(sock.getOutputStream());
				owner.in.setInputStream(sock.getInputStream());

				InputStream inp = sock.getInputStream();
				// poll the socket and raise a serial event while data is waiting
				while (owner.myRunning)
				{
					// The listener is called on every 100 ms poll while bytes are unread, so it
					// sees repeat events until it drains the input.
					if (inp.available() > 0)
					{
						if (owner.myAPTlistener != null)
						{
							owner.myAPTlistener.serialEvent(new SerialPortEvent(
									serialPort));
						}
						else
						{
							System.out.println("No Listener???");
						}
					}
					Thread.sleep(100);
				}
				// Any exception ends the thread quietly, and the port stays dead until start() is
				// called again.
				sock.close();

			}
			catch (Exception e)
			{
			}

		}

		/**
		 * Frees the port; a wait for the client ends with it.
		 */
		void closeServer()
		{
			try
			{
				if (server != null)
					server.close();
			}
			catch (IOException e)
			{
			}
		}

	}

	static class OuputStreamAdaptor extends OutputStream
	{
		OutputStream out;
		final SocketSerialPortImpl owner;

		OuputStreamAdaptor(SocketSerialPortImpl impl)
		{
			owner = impl;
		}

		public void setOutputStream(OutputStream sockOut)
		{
			out = sockOut;
		}

		@Override
		public void write(int c)
		{
			try
			{
				if (out != null)
					out.write(c);
			}
			catch (Exception e)
			{
			}
		}
	}

	static class InputStreamAdaptor extends InputStream
	{
		InputStream in;
		final SocketSerialPortImpl owner;

		InputStreamAdaptor(SocketSerialPortImpl impl)
		{
			owner = impl;
		}

		public void setInputStream(InputStream sockIn)
		{
			in = sockIn;
		}

		@Override
		public int read() throws IOException
		{
			if (in != null)
				return in.read();
			return -1;
		}

		@Override
		public int read(byte[] buffer,int pos,int remainingBytes) throws IOException{
				if (in == null)
					return -1;
				// The read is capped at what is already available, so it returns at once, possibly
				// with 0 bytes, instead of blocking.
				return in.read(buffer,pos,Math.min(remainingBytes,in.available()));
			
		}		
			@Override
		public int available() throws IOException
		{
			if (in != null)
				return in.available();
			return 0;
		}
	}
}
