package com.eltavan.gui;

/**
 * The desktop of a 128x64 display: a clear screen with a frame, behind the applications.
 */
public class Desktop128x64 {

	public static final int WIDTH = 128;
	public static final int HEIGHT = 64;

	public void paint(GX g) {
		g.clearScreen();
		g.setDrawColor(Color.BLACK);
		g.setDrawMode(16);
		g.drawRect(0, 0, WIDTH, HEIGHT);
	}
}
