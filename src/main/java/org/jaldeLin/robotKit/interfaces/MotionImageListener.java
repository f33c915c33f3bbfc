package org.jaldeLin.robotKit.interfaces;

/***  
 * INTERFACE FOR RETURNING SENSORIAL ENCODERS TO SIMULATION OVER RK2 INTERFACES OR DIRECTLY VIA CPU LIBS
 */

public interface MotionImageListener 
{
	/** GET THE COORDINATES OF THE MOTION CENTROID X CO-ORDINATE */
	public int getMotionX();

	/** GET THE COORDINATES OF THE MOTION CENTROID Y CO-ORDINATE */
	public int getMotionY();
	
	/** DUMP THE MOTION IMAGE */
	public int[] getPixelDump();

}
