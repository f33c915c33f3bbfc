package com.eltavan.io;

import com.eltavan.apt.ADCReader;

import java.io.InputStream;

/**
 * Reads the samples of an ADC channel as a stream.
 */
public class ADCInputStream extends InputStream {
	private ADCReader myReader;

	public ADCInputStream(ADCReader reader) {
		myReader = reader;
	}

	/**
	 * The next sample, or the next byte of it when the reader's sampling mode splits samples.
	 */
	public int read() {
		return myReader.read();
	}
}
