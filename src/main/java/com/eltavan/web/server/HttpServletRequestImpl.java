package com.eltavan.web.server;

import java.util.Hashtable;

/**
 * The request handed to a firmware's HTTPRequest method: the url without its query and the
 * query's "name=value" parameters.
 */
public class HttpServletRequestImpl {
	private String myUrl;
	private Hashtable myParams;

	public HttpServletRequestImpl(String url, Hashtable params) {
		myUrl = url;
		myParams = params;
	}

	public String getRequestURI() {
		return myUrl;
	}

	/**
	 * The value of the named parameter, or null when the query has none.
	 */
	public String getParameter(String name) {
		return (String) myParams.get(name);
	}
}
