package org.jaldeLin.sim.components.uVM.containers;

import com.eltavan.UVMRunnable;
import com.eltavan.io.PortIO;

/**
 * A user's firmware for the containers: says hello, lights the LED on RE4 and sets RD7 and RD0.
 */
public class LedFirmware extends UVMRunnable {

	public void run() {
		System.out.println("firmware up");
		PortIO.port.setTris(0x00, 4);
		PortIO.port.setPort(0x10, 4);
		PortIO.port.setTris(0x00, 3);
		PortIO.port.setPort(0x81, 3);
	}
}
