package com.eltavan.gui;

import java.io.InputStream;

/**
 * The drawing interface of a graphics display. Coordinates are pixels with (0,0) at the upper
 * left. Draw modes are plain numbers: 16 = OR, 8 = XOR, 1 = AND, 4 = source AND NOT destination,
 * 2 = copy.
 */
public interface GX {

	// housekeeping
	public void setOrigin(int x, int y);
	public void shiftOrigin(int x, int y);
	public void clearScreen();
	public void clearRegion(int width, int height);

	// current position
	public int getCurrentX();
	public void setCurrentX(int X);
	public int getCurrentY();
	public void setCurrentY(int Y);

	// font, size and mode
	public void setFont(Font font);
	public Font getFont();
	public int height();
	public int width();
	public void setDrawMode(int drawMode);
	public int getDrawMode();
	public void setDrawColor(Color drawColor);
	public Color getDrawColor();

	// text
	public void print(String printMe);
	public void print(char c);
	public void print(byte[] print, int startChar, int len);
	public void print(String printMe, int firstCharacter, int cursorCharacter, boolean wrap, boolean write);
	public int pickCursor(String printMe, int firstCharacter, int cursorX, int cursorY, boolean wrap);
	public int getCursorX();
	public int getCursorY();
	public int textWidth(String lengthOfMe);
	public int textHeight();

	// lines and shapes
	public void moveTo(int x, int y);
	public void lineTo(int x, int y);
	public void line(int x1, int y1, int x2, int y2);
	public void drawPolygon(Polygon p);
	public void fillPolygon(Polygon p);
	public void drawRect(int x, int y, int width, int height);
	public void fillRect(int x, int y, int width, int height);

	// bitmaps
	public void screenBlt(InputStream bitmap);
	public void bitBlt(Bitmap bitmap, int x, int y);
	public void bitBlt(Bitmap bitmap, int x, int y, int drawMode);
	public void stretchBlt(Bitmap bitmap, int x, int y, int width, int height);
	public Bitmap createBitmap(int x, int y, int width, int height);
	public Bitmap createBitmap(byte[] buffer, int x, int y, int width, int height);

	// pixels and clipping
	public Color getPixel(int x, int y);
	public void setPixel(int x, int y);
	public void setPixel(int x, int y, Color color);
	public Region setClippingRegion(Region clip);
}
