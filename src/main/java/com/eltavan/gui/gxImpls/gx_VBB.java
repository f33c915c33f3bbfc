/*
 * Implements the GX drawing interface by forwarding calls to a remote VBB device, naming each
 * target operation as a string passed to typed invoke methods. The constructor scans the factory's
 * VBB devices and keeps the first whose name matches. It sends the system font to the device only
 * once a match is found. Font and draw-mode state is partly cached here to avoid redundant device
 * calls. Several GX operations have empty bodies or return null or 0 without contacting the
 * device.
 */
package com.eltavan.gui.gxImpls;

import com.eltavan.apt.PeripheralFactory;
import com.eltavan.gui.Bitmap;
import com.eltavan.gui.Color;
import com.eltavan.gui.Font;
import com.eltavan.gui.GX;
import com.eltavan.gui.Polygon;
import com.eltavan.gui.Region;

import java.io.InputStream;
import java.util.Enumeration;

import org.jaldeLin.interfaces.IopenVBBRMI;

public class gx_VBB implements GX {

	/**
	 * Stays null when no device name matched; only getProperty checks for that.
	 */
	private IopenVBBRMI myVBBEm;
	/**
	 * mySystemFont is the fallback, and myCurrentFont is what the caller last set (possibly null).
	 * mySetFont is the font object last sent to the device.
	 */
	private Font mySystemFont, myCurrentFont, mySetFont;
	/**
	 * myDrawMode supplies the mode for the bitBlt and stretchBlt overloads that take none.
	 */
	private int myDrawMode, myFillMode;
	
	public gx_VBB(PeripheralFactory factory, Font defaultSystemFont, String vbbName) {
		super();
		mySystemFont = defaultSystemFont;
		Enumeration e = factory.getVBBDevices();
		IopenVBBRMI vbbEm;
		String name; 
		// Every device name is printed until the first match; the break keeps the earliest match
		// if several share the name.
		while (e.hasMoreElements()){
			vbbEm = (IopenVBBRMI)e.nextElement();
			name = vbbEm.getDeviceName();
			System.out.println(name);
			
				if (name.equals(vbbName)) {
					myVBBEm = vbbEm;
					// Called only after myVBBEm is assigned, because setVBBFont dereferences it.
					setFont(mySystemFont);		
					break;
				}
		}	
	}

	private void getCurrentFont() {
	}
	
	private void setProperty(String property, int value){
		myVBBEm.invoke_I_V(property,value);
	}

	private int getProperty(String property){
		// Returns 0 instead of failing when no device was bound.
		if (myVBBEm == null) return 0;
		return myVBBEm.getInt(property);
	}
	
	public void clearScreen() {
		myVBBEm.invoke_V_V("clearScreen");
		
	}

	public void clearRegion(int width, int height) {
		myVBBEm.invoke_II_V("clearRegion",width,height);		
	}

	public int textWidth(String lengthOfMe) {
		return myVBBEm.invoke_Str_I("textWidth",lengthOfMe);		
	}

	public int textHeight() {
		return myVBBEm.invoke_V_I("textHeight");
	}

	public int getCurrentX() {
		return getProperty("getCurrentX");
	}

	public void setCurrentX(int X) {
		setProperty("setCurrentX",X);
	}

	public int getCurrentY() {
		return getProperty("getCurrentY");
	}

	public void setCurrentY(int Y) {
		setProperty("setCurrentY",Y);
	}

	private void setVBBFont(Font f){
		// Compares by identity, so a font equal to, but not the same object as, the sent one is
		// resent; null is ignored.
		if ((f != null) && (f != mySetFont)){
			mySetFont = f;
			myVBBEm.invokeUnicodeV("setFont", f.getBitmap());
		}			
	}
	
	public void setFont(Font font) {
		// A null font sends the system font to the device but leaves myCurrentFont null, so
		// getFont still reports the system font.
		if (font == null){
			setVBBFont(mySystemFont);
		}
		else{
			setVBBFont(font);
		}
		myCurrentFont = font;
	}

	public Font getFont() {
		if (myCurrentFont == null) return mySystemFont;
		return myCurrentFont;
	}

	public int height() {
		return myVBBEm.invoke_V_I("height");
	}

	public int width() {
		return myVBBEm.invoke_V_I("width");
	}

	public void setDrawMode(int drawMode) {
		// The mode is cached for later blits as well as sent, while getDrawMode reads it back from
		// the device rather than the cache.
		myDrawMode = drawMode;
		myVBBEm.invoke_I_V("setDrawMode",drawMode);
	}

	public int getDrawMode() {
		return myVBBEm.invoke_V_I("getDrawMode");
	}

	public void setDrawColor(Color drawColor) {
		
	}

	public Color getDrawColor() {
		return null;
	}

	public void moveTo(int x, int y) {
		myVBBEm.invoke_II_V("moveTo", x, y);	
	}

	public void lineTo(int x, int y) {
		myVBBEm.invoke_II_V("lineTo", x, y);
	}

	public void line(int x1, int y1, int x2, int y2) {
		myVBBEm.invokeIntsV("drawLine",x1,y1,x2,y2);
	}

	public void setFillMode(int fillMode) {
		
	}

	public void drawPolygon(Polygon p) {
		
	}

	public void fillPolygon(Polygon p) {
		
	}

	public int getFillMode() {
		return 0;
	}

	public void drawRect(int x, int y, int width, int height) {
		myVBBEm.invokeIntsV("rectangle",x,y,width,height);
		
	}

	public void fillRect(int x, int y, int width, int height) {
		
	}

	public void rectangle(int x, int y, int width, int height, int fillMode) {
		// Only the outline is drawn via drawRect; the fill mode is recorded locally and not sent.
		myFillMode = fillMode;
		drawRect(x,y,width,height);
		
	}

	public void rectangle(int x, int y, int width, int height, int fillMode,
			int drawMode) {
		myFillMode = fillMode;
		// This changes the cached mode used by later mode-less blits, but the device's own draw
		// mode is not updated here.
		myDrawMode = drawMode;
		drawRect(x,y,width,height);
		
	}

	public void screenBlt(InputStream bitmap) {
		
	}

	public void bitBlt(Bitmap bitmap, int x, int y, int mode) {
		myVBBEm.invokeUnicodeIIIV("", bitmap.getBitmap(), x, y, mode);	
	}

	public void bitBlt(Bitmap bitmap, int x, int y) {
		myVBBEm.invokeUnicodeIIIV("", bitmap.getBitmap(), x, y, myDrawMode);	
	}

	public void stretchBlt(Bitmap bitmap, int x, int y, int width, int height) {
		myVBBEm.invokeUnicodeIIIV("", bitmap.getBitmap(), x, y, myDrawMode);
	}

	public Bitmap createBitmap(int x, int y, int width, int height) {
		return null;
	}

	public Bitmap createBitmap(byte[] b, int x, int y, int width, int height) {
		return null;
	}

	public void print(String printMe) {
		myVBBEm.invokeStringV("printString", printMe);
	}
	public void print(char c){
		myVBBEm.invokeStringV("printString",new String(new char[]{c}));
	}
	public Color getPixel(int x, int y) {
		return null;
	}

	public void setOrigin(int x, int y) {
		myVBBEm.invoke_II_V("setOrigin", x, y);
	}

	public void shiftOrigin(int x, int y) {
		
	}

	public void setPixel(int x, int y) {
		
	}

	public void setPixel(int x, int y, Color color) {
		
	}

	public Region setClippingRegion(Region clip) {
		return null;
	}
	
	public void print(String printMe, int firstCharacter, int cursorCharacter, boolean wrap, boolean write){
		// The cursor position is made relative to the substring. For example, with firstCharacter
		// 3 and cursorCharacter 7, the text from index 3 is sent with cursor 4. A firstCharacter
		// beyond the string's length throws StringIndexOutOfBoundsException.
		myVBBEm.invokeStringIZZ_V("printStringZ", printMe.substring(firstCharacter), cursorCharacter-firstCharacter, wrap, write);
	}
	
	public int pickCursor(String printMe, int firstCharacter,int cursorX, int cursorY, boolean wrap) {
		// Unlike print, this sends the substring together with the absolute firstCharacter.
		return myVBBEm.invokeStringIIIZ_I("pickCursor", printMe.substring(firstCharacter), firstCharacter, cursorX, cursorY, wrap);
	}

	public int getCursorX(){
		return myVBBEm.invoke_V_I("getCursorX");
	}
	
	public int getCursorY(){
		return myVBBEm.invoke_V_I("getCursorY");
	}

	public void print(byte[] print, int startChar, int len) {
		
	}
}
