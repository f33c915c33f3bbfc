/*
 * Scale factors that convert lengths to meters and times to seconds.
 */
package org.jaldeLin.robotKit.interfaces;

public class Units 
{
	static public final double INCH = 0.0254;
	static public final double MM = 0.001;
	/**
	 * 1000 millimeters make one meter, the base length unit.
	 */
	static public final double METERS = 1000 * MM;
	
	static public final double MILLISECONDS = 0.001;
	static public final double MICROSECONDS = 0.000001;
	
}
