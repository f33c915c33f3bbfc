package org.jaldeLin.sim.components.uVM.aptImpls;

import com.eltavan.apt.KeyEvent;

/**
 * 
 * The usercode emulation of the keyboard device (PS2Keyboard) is delivered to using
 * an alternative intermediate device.<br> 
 * <br>
 *  
 * This allows the presentation of emulated keystrokes from java userspace to be sent
 * to a regular keyboardEmulatedImpl device transparently.
 */
public interface KeyboardBackDoor
{

	/**
	 * Gives the back door the keyboard so it can call notifyKeyEvent.
	 */
	public void setKeyboard(KeyboardEmulatedImpl parent);
	
	/**
	 * "none" tells the keyboard that no event is pending.
	 */
	public String getKeyEventType();
	
	public KeyEvent getKeyEvent();

}
