package com.eltavan.web.server;

import com.eltavan.UVMRunnable;
import com.eltavan.apt.SerialPort;
import com.eltavan.apt.SerialPortEvent;
import com.eltavan.apt.SerialPortListener;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * A user's firmware for the web gateway: it answers page requests, adds two numbers as a web
 * service and echoes what its UART receives in capitals from its serial listener.
 */
public class WebFirmware extends UVMRunnable implements SerialPortListener {
	static volatile boolean ready;
	InputStream in;
	OutputStream out;

	public void run() {
		try {
			Thread.sleep(100);
			SerialPort port = getPeripheralFactory().createSerialPort(this, 1, 0x1000);
			port.start();
			in = port.getInputStream();
			out = port.getOutputStream();
			ready = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void serialEvent(SerialPortEvent e) {
		try {
			while (in.available() > 0)
				out.write(Character.toUpperCase((char) in.read()));
		} catch (Exception x) {
			x.printStackTrace();
		}
	}

	public void HTTPRequest(HttpServletRequestImpl request, HttpServletResponseImpl response) {
		response.getWriter().print("page " + request.getRequestURI() + " for " + request.getParameter("name"));
	}

	public int add(int a, int b) {
		return a + b;
	}
}
