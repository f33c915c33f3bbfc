package org.jaldeLin.robotKit.interfaces;

import java.io.OutputStream;

/** A GENERIC INTERFACE FOR A LISTENER THAT HANDLES AN OUTPUTSTREAM */
public interface OutputStreamListener 
{
	/** HANDLE A CONFORMED OUTPUTSTREAM */
	public void dataAvailable(OutputStream stream);
}
