/*
 * Defaults the no-argument pad constructor copies: 56 thou pad, 35 thou drill, round,
 * double-sided.
 */
package org.jaldeLin.sim.pcb;

//Defaults for pad parameters
public class pcbDefaults {
	
	public static int PadOuterDiameter = 56;
	public static int PadDrillDiameter = 35;
	public static boolean PadRound=true;
	public static boolean PadDoubleSided=true;
}
