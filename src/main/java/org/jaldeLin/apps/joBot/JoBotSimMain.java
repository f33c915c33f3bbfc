/*
 * Starts the simulator by creating and showing a SimFrame window.
 */
package org.jaldeLin.apps.joBot;

import java.awt.Frame;

public class JoBotSimMain
{

	public static void main (String[] args)
	{
		Frame f = new SimFrame();
		f.show();
}
}
