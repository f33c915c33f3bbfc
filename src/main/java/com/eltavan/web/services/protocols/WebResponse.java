package com.eltavan.web.services.protocols;

/**
 * The raw reply to a web service request; the protocol that made the request reads its result.
 */
public class WebResponse {
	private Object myRequest;
	private byte[] myData;

	public WebResponse(Object request, byte[] data) {
		myRequest = request;
		myData = data;
	}

	/**
	 * The value the service returned, as the given protocol reads it from the reply.
	 */
	public Object getResult(HttpGetClientProtocol protocol) throws Exception {
		return protocol.readReturn(myData);
	}
}
