/*
 * Time units in seconds for simulator timing; millisecond is microsecond times 1000, so
 * minTimeStep is 0.001 s.
 */
package org.jaldeLin.sim;

import org.jaldeLin.interfaces.IopenVBBInterface;

public interface JaldeLin extends IopenVBBInterface
{
	
	static final double nanoSecond = 0.000000001d;
	static final double microsecond = 0.000001d;
	static final double TenMicrosecond = 10 * microsecond;
	static final double FiveMicroseconds = 5 * microsecond;
	static final double millisecond = microsecond * 1000d;
	static final double minTimeStep = 1 * millisecond;
}
