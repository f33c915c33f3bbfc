/*
 * Scans the shared factory's VBB devices for the first GraphicsLCD, uses it directly as a GX, sets
 * its default font and returns it. It returns null if no device matches.
 */
package com.eltavan.gui.gxImpls;

import com.eltavan.apt.PeripheralFactoryImpl;
import com.eltavan.gui.Font;
import com.eltavan.gui.GX;

import java.util.Enumeration;

import org.jaldeLin.sim.components.display.lcd.GraphicsLCD;

public class gx_VWARE {

	public static GX createGX(Font defaultSystemFont){
		Enumeration e = PeripheralFactoryImpl.factory.getVBBDevices();
		Object o;
		while (e.hasMoreElements()){
			o = e.nextElement();
			if (o instanceof GraphicsLCD) {
				// The cast requires that the matched GraphicsLCD also implements GX; otherwise it
				// throws ClassCastException.
				GX gx = (GX)o;
				gx.setFont(defaultSystemFont);	
				return gx;
			}
		}
		return null;
	}

}
