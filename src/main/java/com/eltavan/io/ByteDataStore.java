package com.eltavan.io;

/**
 * A store of bytes addressed by index, such as the EEPROM. unlock loads the bytes and lock
 * keeps them.
 */
public interface ByteDataStore {

	public int size();

	public int peekByte(int index);

	public void pokeByte(int index, byte b);

	/**
	 * The first index from start, in steps of step, that holds match; -1 if none does.
	 */
	public int indexOf(int start, byte match, int step);

	public void lock();

	public void unlock();
}
