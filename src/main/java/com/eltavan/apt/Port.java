package com.eltavan.apt;

/**
 * An 8-bit local I/O port of the device.
 */
public interface Port {

	/**
	 * Output bits read back their latch, input bits the level on the pin.
	 */
	public int read();

	public int getLatch();

	public void setLatch(int data);

	/**
	 * A set bit makes its pin an input.
	 */
	public int getTris();

	public void setTris(int tris);
}
