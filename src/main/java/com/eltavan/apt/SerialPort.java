package com.eltavan.apt;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * A serial line: bytes are written to the output stream and read from the input stream; the
 * listener is told when data arrives.
 */
public interface SerialPort {

	public int getEventType();

	public void addListener(SerialPortListener listener) throws TooManyListenersException;

	public void removeListener(SerialPortListener listener);

	public OutputStream getOutputStream();

	public InputStream getInputStream();

	public void start() throws PeripheralUnavailableException;

	public void stop();

	public void setOutputBufferSize(int size);

	public int getOutputBufferSize();

	public void setInputBufferSize(int size);

	public int getInputBufferSize();
}
