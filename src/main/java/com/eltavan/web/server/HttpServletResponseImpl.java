package com.eltavan.web.server;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;

/**
 * Collects what a firmware's HTTPRequest method writes, through the writer or the output stream,
 * as the body of the reply.
 */
public class HttpServletResponseImpl {
	private ByteArrayOutputStream myOut = new ByteArrayOutputStream();
	private PrintWriter myWriter = new PrintWriter(myOut);

	public PrintWriter getWriter() {
		return myWriter;
	}

	public OutputStream getOutputStream() {
		return myOut;
	}

	public byte[] getResponseBytes() {
		myWriter.flush();
		return myOut.toByteArray();
	}

	public String getResponse() {
		return new String(getResponseBytes());
	}
}
