/*
 * Declares an SPI bus master's byte, int, array and string transfers, with start and stop.
 */
package com.eltavan.apt;

/**
 * An SPI bus master.
 */
public interface SPIMaster {

	public void setSSPMode(int SSPMode);

	public byte writeRead(byte value);

	public int writeRead(int value);

	public byte[] writeRead(byte[] value);

	public void writeString(String value);

	public byte read();

	public void write(byte b);

	public void start() throws PeripheralUnavailableException;

	public void stop();
}
