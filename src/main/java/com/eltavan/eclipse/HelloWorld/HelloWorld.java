/*
 * Starts a demo application. It builds a graphics context from a font, sets its draw mode and
 * colour, and wraps it in a GUI on a 128x64 desktop. It then binds a pointing device and a
 * keyboard from the peripheral factory, adds the hello-world app and starts the GUI. After that,
 * run parks its thread in an endless sleep loop.
 */
package com.eltavan.eclipse.HelloWorld;

import com.eltavan.UVMRunnable;
import com.eltavan.apt.Keyboard;
import com.eltavan.apt.PointingDevice;
import com.eltavan.gui.Bitmap;
import com.eltavan.gui.Color;
import com.eltavan.gui.Desktop128x64;
import com.eltavan.gui.Font;
import com.eltavan.gui.GUI;
import com.eltavan.gui.GX;
import com.eltavan.gui.gxImpls.gx_VWARE;

public class HelloWorld extends UVMRunnable {

	GUI gui;
	PointingDevice device;
	Keyboard keyboard;
	
	public static final String BITMAP_CURSOR = ""; 

	public void run() {
		System.out.println("Starting!");
		Font smallFonts = new Font("");
		GX g = gx_VWARE.createGX(smallFonts);
		g.clearScreen();
		g.setDrawMode(16);
		g.setDrawColor(Color.BLACK);
		g.setFont(smallFonts);
		Bitmap cursorIcon = new Bitmap ("");
		gui = new GUI(g, new Desktop128x64(), getPeripheralFactory());
		device = getPeripheralFactory().createPointingDevice(null, 1, 1);
		// The cursor bitmap is handed over along with the device, so the GUI draws that icon for
		// pointer movement.
		gui.bindPointingDevice(device, cursorIcon);
		keyboard = getPeripheralFactory().createKeyboard(null, 1, 1);
		gui.bindKeyBoard(keyboard);
		try {
			gui.add(new com.eltavan.gui.apps.HelloWorld());
			gui.start();
		}
		catch (Exception e){
			System.out.println("Failed to start gui");
			System.out.println(e.toString());
			
		}

// keep alive code
		while (true) {
			try{
				Thread.sleep(100);
			}
			catch (Exception e){
				
			}
		}	
	}	

}
