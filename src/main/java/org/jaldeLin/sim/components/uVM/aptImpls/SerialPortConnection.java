package org.jaldeLin.sim.components.uVM.aptImpls;

import com.eltavan.apt.SerialPort;
import com.eltavan.apt.SerialPortListener;

import java.util.Random;

/**
 * Two in-memory serial ports wired back to back: A's writes fill A2BBuffer for B to read, and B's
 * writes fill B2ABuffer for A.
 */
public class SerialPortConnection {

	
	
	private static Random r = new Random(System.currentTimeMillis());

	/**
	 * Chance that a whole array write is dropped; single-byte writes are never dropped.
	 */
	private static final double TRANSMISSION_LOSS = 0 ; // data loss as
														// proportion
	// 0 - 1
	// e.g. 0.01 = 1% of
	// data lost. 1 =
	// nothing received,
	// 0 = everything
	// received
	private byte[] A2BBuffer = new byte[2000];
	
	/**
	 * Each direction starts with room for 2000 unread bytes and grows when a write needs more; the
	 * pos fields count the unread bytes at the front.
	 */
	private byte[] B2ABuffer = new byte[2000];
	private int posA2B;
	private int posB2A;

	public static SerialPortConnection serialConnection;
	public static SerialPortImpl serialPortA;
	public static SerialPortImpl serialPortB;
	public static SerialPortListener ListenerA;
	public static SerialPortListener ListenerB;

	/**
	 * True when the other side has written bytes this side has not yet read.
	 */
	protected synchronized boolean DataArrived(boolean isA) // this is trying to
	// emulate the
	// SerialPort
	// events
	{
		if (isA)
			{
				if (posB2A > 0)
					return true;
			}
		else
			{
				if (posA2B > 0)
					return true;
			}
		return false;
	}

	/**
	 * Builds the shared connection and both ports once; later calls return the same objects.
	 */
	private static void initialise()
	{
		if (serialConnection == null)
			{
				serialConnection = new SerialPortConnection();
				serialPortA = new SerialPortImpl(true);
				serialPortB = new SerialPortImpl(false);
				new NotifySerial().start();

			}
	}

	public static SerialPort getSerialPortA()
	{
		initialise();
		System.out.println("Starting Comm Port A");
		return serialPortA;
	}

	public static SerialPort getSerialPortB()
	{
		initialise();
		System.out.println("Starting Comm Port B");
		return serialPortB;
	}


	protected synchronized void doWrite(int b, boolean isA)
	{
		if (isA)
			{
				A2BBuffer = room(A2BBuffer, posA2B + 1);
				A2BBuffer[posA2B++] = (byte) b;
			}
		else
			{
				B2ABuffer = room(B2ABuffer, posB2A + 1);
				B2ABuffer[posB2A++] = (byte) b;
			}
	}

	/**
	 * Returns the buffer, or a copy twice the size needed when it cannot hold size bytes.
	 */
	private static byte[] room(byte[] buffer, int size)
	{
		if (size <= buffer.length)
			return buffer;
		byte[] bigger = new byte[2 * size];
		System.arraycopy(buffer, 0, bigger, 0, buffer.length);
		return bigger;
	}

	protected synchronized void doWrite(byte[] b, int start, int len, boolean isA)
	{
		if( r.nextDouble() > TRANSMISSION_LOSS){
		if (isA)
			{
				A2BBuffer = room(A2BBuffer, posA2B + len);
				System.arraycopy(b, start, A2BBuffer, posA2B, len);
				posA2B = posA2B + len;
			}
		else
			{
				B2ABuffer = room(B2ABuffer, posB2A + len);
				System.arraycopy(b, start, B2ABuffer, posB2A, len);
				posB2A = posB2A + len;
			}
		}
	}

	/**
	 * Returns the next unread byte as 0 to 255, or -1 when none is waiting.
	 */
	protected synchronized int doRead(boolean isA)
	{
		int ret;
		if (available(isA) == 0)
			return -1;
		if (isA)
			{
				ret = B2ABuffer[0];
				shift(1, isA);
			}
		else
			{
				ret = A2BBuffer[0];
				shift(1, isA);
			}
		return ret & 0xFF;
	}

	/**
	 * Copies up to b.length unread bytes and returns the count, which is 0 when nothing is
	 * waiting.
	 */
	public synchronized int doRead(byte[] b, boolean isA)
	{
		int len = b.length;
		if (isA)
			{
				if (len > posB2A) len = posB2A;
				System.arraycopy(B2ABuffer, 0, b, 0, len);
				shift(len, isA);
			}
		else
			{
				if (len > posA2B) len = posA2B;
				System.arraycopy(A2BBuffer, 0, b, 0, len);
				shift(len, isA);
			}
		return len;
	}

	/**
	 * Drops len bytes that have been read and moves the rest to the front of the buffer.
	 */
	protected synchronized void shift(int len, boolean isA)
	{
		if (isA)
			{
				posB2A = posB2A - len;
				if (posB2A != 0)
					System.arraycopy(B2ABuffer, len, B2ABuffer, 0, posB2A);
			}
		else
			{
				posA2B = posA2B - len;
				if (posA2B != 0)
					System.arraycopy(A2BBuffer, len, A2BBuffer, 0, posA2B);
			}
	}

	protected synchronized int available(boolean isA)
	{
		if (isA)
			{
				return posB2A;
			}
		return posA2B;
	}

}
