package com.eltavan.web.server;

/**
 * Receives the requests that arrive at an HttpWebServerImpl. The answer is given later, from any
 * thread, through the server's response method.
 */
public interface IWebRequestInvoker {
	/**
	 * @param request the raw request: its request line and header lines
	 * @param port the port the request arrived on
	 */
	void WebRequest(String request, int port);
}
