/*
 * Passes everything written to it to the listener's writeStdOut as text, with one call per write.
 */
package org.jaldeLin.sim.components.uVM;

import java.io.OutputStream;

import org.jaldeLin.interfaces.IopenVBBExec;

/**
 * Carries the firmware's System.out to the simulator's terminal (writeStdOut).
 */
public class RedirectSystemOutputStream extends OutputStream {

	private IopenVBBExec myListener;

	public RedirectSystemOutputStream(IopenVBBExec listener) {
		myListener=listener;
	}

	public void write(int b) {
		write(new byte[] {(byte)b},0,1);
	}

	public void write(byte[] b, int off, int len) {
		// The bytes are decoded with the platform's default charset, and the output is dropped
		// while the listener is null.
		if (myListener!=null) myListener.writeStdOut(new String(b,off,len));
	}
}
