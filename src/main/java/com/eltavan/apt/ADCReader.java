package com.eltavan.apt;

/**
 * Samples an analogue input channel.
 */
public interface ADCReader {

	public void setConfig(int config);

	public void setSamplingMode(int samplingMode);

	public void setChannel(int adcChannel);

	public void requestSample();

	public int getSample();

	/**
	 * The sample as a stream reads it, which the sampling mode may split into bytes.
	 */
	public int read();
}
