/*
 * Reuses the TQFP demo board's whole wiring and layout, changing only the window title.
 */
package org.jaldeLin.vware.devBoards.microchip;

public class UVMDEM_HPC_8722 extends UVMDEM_TQFP_8720 {
	public UVMDEM_HPC_8722() {
        super("uVM-8722 Enabled Microchip HPC Explorer");        
	}
}
