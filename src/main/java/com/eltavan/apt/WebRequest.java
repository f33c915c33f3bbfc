package com.eltavan.apt;

import java.net.URLDecoder;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A request that arrived on the device's web gateway for the given source: its url, the port it
 * came in on and the "name=value" parameters of its query.
 */
public class WebRequest {
	private String myUrl;
	private int myPort;
	private Object[] myParams;

	public WebRequest(Object source, String url, int port, Object[] params) {
		myUrl = url;
		myPort = port;
		myParams = params;
	}

	public String getUrl() {
		return myUrl;
	}

	public int getPort() {
		return myPort;
	}

	public Object[] getParams() {
		return myParams;
	}

	/**
	 * The path of a raw HTTP request without its query, e.g. "GET //add?I=1 HTTP/1.1" gives
	 * "//add".
	 */
	public static String getUrl(String request) {
		String target = getTarget(request);
		int query = target.indexOf('?');
		if (query >= 0)
			return target.substring(0, query);
		return target;
	}

	/**
	 * The decoded query parameters of a raw HTTP request, e.g. "GET //add?I=1&I=2 HTTP/1.1" gives
	 * "I=1" and "I=2"; without a query the array is empty.
	 */
	public static Object[] getParams(String request) {
		String target = getTarget(request);
		Vector params = new Vector();
		int query = target.indexOf('?');
		if (query >= 0) {
			StringTokenizer st = new StringTokenizer(target.substring(query + 1), "&");
			while (st.hasMoreTokens())
				params.addElement(URLDecoder.decode(st.nextToken()));
		}
		Object[] ret = new Object[params.size()];
		params.copyInto(ret);
		return ret;
	}

	/**
	 * The request target is the second word of the request line.
	 */
	private static String getTarget(String request) {
		StringTokenizer st = new StringTokenizer(request, " \r\n");
		st.nextToken();
		return st.nextToken();
	}
}
