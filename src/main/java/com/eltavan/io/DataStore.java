package com.eltavan.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A store read and written byte by byte from a current position.
 */
public interface DataStore {

	public InputStream getInputStream();

	public OutputStream getOutputStream();

	public int read() throws IOException;

	public void write(int b) throws IOException;

	public void seek(int pos) throws IOException;
}
