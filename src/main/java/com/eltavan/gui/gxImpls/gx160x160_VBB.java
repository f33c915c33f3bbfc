/*
 * Binds the VBB graphics implementation to one fixed device name, passing the factory and default
 * font through.
 */
package com.eltavan.gui.gxImpls;

import com.eltavan.apt.PeripheralFactory;
import com.eltavan.gui.Font;

public class gx160x160_VBB extends gx_VBB {
       
	public gx160x160_VBB(PeripheralFactory factory, Font defaultSystemFont) {
    	super(factory, defaultSystemFont, "");
	}
  
}
