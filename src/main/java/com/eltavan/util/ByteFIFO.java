package com.eltavan.util;

/**
 * A first-in first-out queue of bytes with a fixed capacity, safe to write from one thread while
 * another reads.
 */
public class ByteFIFO {
	private byte[] myBuffer;
	private int myReadPos;
	private int mySize;

	public ByteFIFO(int size) {
		myBuffer = new byte[size];
	}

	/**
	 * Adds a byte at the end. When the FIFO is full the byte is dropped and the queued ones stay.
	 */
	public synchronized void writeFifo(byte b) {
		if (mySize == myBuffer.length)
			return;
		myBuffer[(myReadPos + mySize) % myBuffer.length] = b;
		mySize++;
	}

	/**
	 * The oldest byte, left in the FIFO; 0 when it is empty.
	 */
	public synchronized byte peekFifo() {
		if (mySize == 0)
			return 0;
		return myBuffer[myReadPos];
	}

	/**
	 * Takes the oldest byte out; 0 when the FIFO is empty.
	 */
	public synchronized byte readFifo() {
		if (mySize == 0)
			return 0;
		byte b = myBuffer[myReadPos];
		myReadPos = (myReadPos + 1) % myBuffer.length;
		mySize--;
		return b;
	}

	public synchronized int size() {
		return mySize;
	}

	public synchronized boolean isEmpty() {
		return mySize == 0;
	}
}
