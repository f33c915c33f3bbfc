package com.eltavan.gui.apps;

import com.eltavan.apt.KeyEvent;
import com.eltavan.gui.Color;
import com.eltavan.gui.GX;
import com.eltavan.gui.Region;

/**
 * A window that greets the world and shows the keys typed into it. Its title bar is filled while
 * it has the focus.
 */
public class HelloWorld {

	// the window on the screen
	public static final int X = 8;
	public static final int Y = 8;
	public static final int WIDTH = 112;
	public static final int HEIGHT = 48;
	private static final int TITLE_HEIGHT = 9;

	private String myTyped = "";

	public boolean contains(int x, int y) {
		return x >= X && x < X + WIDTH && y >= Y && y < Y + HEIGHT;
	}

	/**
	 * Adds a printable character to the typed text; the caller repaints.
	 */
	public void keyPressed(KeyEvent e) {
		char c = e.getKeyChar();
		if (c >= ' ' && c < 127)
			myTyped += c;
	}

	/**
	 * Draws the window in its own coordinates and clipped to it.
	 */
	public void paint(GX g, boolean focus) {
		g.setOrigin(X, Y);
		g.setClippingRegion(new Region(0, 0, WIDTH, HEIGHT));
		g.clearRegion(WIDTH, HEIGHT);
		g.setDrawColor(Color.BLACK);
		g.setDrawMode(16);
		g.drawRect(0, 0, WIDTH, HEIGHT);
		if (focus)
			g.fillRect(0, 0, WIDTH, TITLE_HEIGHT);
		else
			g.drawRect(0, 0, WIDTH, TITLE_HEIGHT);
		g.moveTo(2, TITLE_HEIGHT + 2);
		g.print("Hello World!");
		g.print(myTyped);
		// the origin goes back first: the screen region takes the origin current when it is set
		g.setOrigin(0, 0);
		g.setClippingRegion(null);
	}
}
