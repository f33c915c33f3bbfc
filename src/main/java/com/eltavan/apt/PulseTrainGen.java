package com.eltavan.apt;

/**
 * Sends trains of pulses from buffers: each byte pulses the pins whose bits are set. Filled
 * buffers are pushed, and emptied ones are popped for reuse.
 */
public interface PulseTrainGen {

	public void setFrequency(long frequency);

	public void flush();

	public void start(byte[][] buffer) throws PeripheralUnavailableException;

	public void pushFullBuffer(byte[] buffer);

	public byte[] popEmptyBuffer();

	public void stop();
}
