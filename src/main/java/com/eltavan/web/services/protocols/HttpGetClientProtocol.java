package com.eltavan.web.services.protocols;

/**
 * The HTTP GET web service protocol: the reply's body is one XML element holding the returned
 * value, e.g. <int xmlns="http://tempuri.org/">5</int>.
 */
public class HttpGetClientProtocol {

	/**
	 * The value in a reply: an Integer for an int element, null when the reply holds none.
	 */
	Object readReturn(byte[] reply) throws Exception {
		String text = new String(reply, "ISO-8859-1");
		int open = text.indexOf("<int");
		if (open < 0)
			return null;
		int start = text.indexOf('>', open) + 1;
		return Integer.valueOf(text.substring(start, text.indexOf("</int>", start)).trim());
	}
}
