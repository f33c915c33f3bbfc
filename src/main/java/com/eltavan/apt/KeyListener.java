package com.eltavan.apt;

/**
 * Receives the events of a Keyboard. The methods are called by name, so an implementing class
 * must be public.
 */
public interface KeyListener {

	public void keyPressed(KeyEvent e);

	public void keyReleased(KeyEvent e);
}
