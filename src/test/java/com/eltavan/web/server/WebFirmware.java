package com.eltavan.web.server;

import com.eltavan.UVMRunnable;
import com.eltavan.apt.SerialPort;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * A user's firmware for the web gateway: it answers page requests, adds two numbers as a web
 * service and echoes what its UART receives in capitals.
 */
public class WebFirmware extends UVMRunnable {
	static volatile boolean ready;

	public void run() {
		try {
			Thread.sleep(100);
			SerialPort port = getPeripheralFactory().createSerialPort(null, 1, 0x1000);
			port.start();
			InputStream in = port.getInputStream();
			OutputStream out = port.getOutputStream();
			ready = true;
			while (true) {
				while (in.available() > 0)
					out.write(Character.toUpperCase((char) in.read()));
				Thread.sleep(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void HTTPRequest(HttpServletRequestImpl request, HttpServletResponseImpl response) {
		response.getWriter().print("page " + request.getRequestURI() + " for " + request.getParameter("name"));
	}

	public int add(int a, int b) {
		return a + b;
	}
}
