package com.eltavan.apt;

import junit.framework.TestCase;

/**
 * The url and parameters the web gateway takes from a raw HTTP request.
 */
public class WebRequestTest extends TestCase {

	public void testGetWithQuery() {
		String raw = "GET //add?I=3&I=4 HTTP/1.1\r\nHost: 127.0.0.1\r\n\r\n";
		assertEquals("//add", WebRequest.getUrl(raw));
		Object[] params = WebRequest.getParams(raw);
		assertEquals(2, params.length);
		assertEquals("I=3", params[0]);
		assertEquals("I=4", params[1]);
		assertEquals("hello there", WebRequest.getParams("GET /COM0?hello%20there HTTP/1.1\r\n\r\n")[0]);
	}

	public void testGetWithoutQuery() {
		String raw = "GET /index.html HTTP/1.1\r\n\r\n";
		assertEquals("/index.html", WebRequest.getUrl(raw));
		assertEquals(0, WebRequest.getParams(raw).length);
	}
}
