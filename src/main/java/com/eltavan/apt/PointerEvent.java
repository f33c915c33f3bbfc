package com.eltavan.apt;

/**
 * The pointer position and button state: bit 0 is the left button, bit 1 the right.
 */
public class PointerEvent {
	private int myX;
	private int myY;
	private int myButtons;

	public PointerEvent(int x, int y, int buttons) {
		myX = x;
		myY = y;
		myButtons = buttons;
	}

	public int getX() {
		return myX;
	}

	public int getY() {
		return myY;
	}

	public int getButtons() {
		return myButtons;
	}
}
