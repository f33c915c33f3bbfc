package com.eltavan.gui;

/**
 * A rectangle of pixels from (left,top) up to but not including (right,bottom), moved by the
 * origin last set.
 */
public class Region {

	public int left;
	public int top;
	public int right;
	public int bottom;

	private int myLeft, myTop, myRight, myBottom;

	public Region(int left, int top, int right, int bottom) {
		myLeft = left;
		myTop = top;
		myRight = right;
		myBottom = bottom;
		setOrigin(0, 0);
	}

	/**
	 * Places the region relative to the origin (x,y); it replaces the previous origin.
	 */
	public void setOrigin(int x, int y) {
		left = myLeft + x;
		top = myTop + y;
		right = myRight + x;
		bottom = myBottom + y;
	}

	public boolean isInRegion(int x, int y) {
		return x >= left && x < right && y >= top && y < bottom;
	}
}
