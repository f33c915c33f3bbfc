package com.eltavan.apt;

/**
 * The device's time since it started.
 */
public interface Time {

	public void markTime();

	public void markTime(long markFutureMicros);

	public long currentTimeMillis();

	public long currentTimeMicros();
}
