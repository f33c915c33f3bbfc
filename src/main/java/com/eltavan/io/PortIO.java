package com.eltavan.io;

/**
 * Holds the port I/O of the running device.
 */
public class PortIO {
	public static IPortIO port;
}
