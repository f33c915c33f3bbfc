package com.eltavan.web.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * The device's web gateway. Requests are served one at a time: the raw request goes to the
 * invoker, and the bytes that later arrive through response() are sent back and the connection
 * closed. Bytes that do not start with a status line get a "200 OK" header.
 */
public class HttpWebServerImpl implements Runnable {
	private String myIp;
	private int myPort;
	private IWebRequestInvoker myInvoker;
	private ServerSocket myServer;
	private byte[] myResponse;
	private boolean myStopped;

	public HttpWebServerImpl(String ip, String port, IWebRequestInvoker invoker) {
		myIp = ip;
		myPort = Integer.parseInt(port.trim());
		myInvoker = invoker;
	}

	/**
	 * Opens the gateway port and starts serving.
	 */
	public void start() {
		try {
			myServer = new ServerSocket(myPort, 50, InetAddress.getByName(myIp));
		} catch (IOException e) {
			System.out.println(e.toString());
			return;
		}
		new Thread(this).start();
	}

	/**
	 * Closes the gateway port; no further requests are taken.
	 */
	public void shutDown() {
		try {
			if (myServer != null)
				myServer.close();
		} catch (IOException e) {
		}
	}

	/**
	 * Ends serving; a request still waiting for its response is closed unanswered.
	 */
	public synchronized void stop() {
		myStopped = true;
		notifyAll();
	}

	/**
	 * The reply to the request being served.
	 */
	public synchronized void response(byte[] bytes) {
		myResponse = bytes;
		notifyAll();
	}

	public void run() {
		while (!myServer.isClosed()) {
			try {
				Socket s = myServer.accept();
				try {
					serve(s);
				} finally {
					s.close();
				}
			} catch (IOException e) {
			}
		}
	}

	private void serve(Socket s) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
		StringBuffer request = new StringBuffer();
		String line;
		while ((line = in.readLine()) != null && line.length() > 0)
			request.append(line).append("\r\n");
		if (request.length() == 0)
			return;
		synchronized (this) {
			myResponse = null;
		}
		myInvoker.WebRequest(request.toString(), myPort);
		byte[] reply = waitForResponse(5000);
		if (reply == null)
			return;
		OutputStream out = s.getOutputStream();
		if (!new String(reply, "ISO-8859-1").startsWith("HTTP/"))
			out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + reply.length + "\r\n\r\n").getBytes("ISO-8859-1"));
		out.write(reply);
		out.flush();
	}

	private synchronized byte[] waitForResponse(long timeout) {
		long end = System.currentTimeMillis() + timeout;
		while (myResponse == null && !myStopped && System.currentTimeMillis() < end) {
			try {
				wait(Math.max(1, end - System.currentTimeMillis()));
			} catch (InterruptedException e) {
			}
		}
		return myResponse;
	}
}
