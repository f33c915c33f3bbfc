/*
 * Draws text from a font packed into a Java String of 16 bit chars, where a header holds the glyph
 * bitmap size, a space width, a character range and a packed width table, followed by the glyph
 * data. printString walks the text and calls printChar for each char. printChar copies one glyph's
 * chars behind a RAW16H header, hands the result to BitBltImpl for drawing and advances by the
 * width from getInputStreamCharWidth. textWidth sums the same widths without drawing.
 */
package org.jaldeLin.sim.components.display.lcd;

public class FontRendererImpl {
	
	private static final int INDEX_LENGTH = 0;
	private static final int INDEX_BITMAP_WIDTH = 1;
	private static final int INDEX_BITMAP_HEIGHT = 2;
	private static final int INDEX_FORMAT = 3;
	private static final int INDEX_SPACE_WIDTH = 5;
	private static final int INDEX_FONT_HEIGHT = 6;
	private static final int INDEX_WIDTH_LOOKUP = 7;
	
	private static final int INDEX_START_ASCII = 0;
	private static final int INDEX_FINISH_ASCII = 1;
	private static final int INDEX_HEIGHT = 2;
	private static final int HEADER_SIZE = 8;
	
	private char []myCodedBitmap ;
	private int myHeight;
	private int myWidth;
	private int myFirstChar;
	private int myLastChar; 
	private int myScale;

	public FontRendererImpl(String bitMap,int scale){
		myScale = scale;
		myCodedBitmap = new char[bitMap.length()];
		bitMap.getChars(0, bitMap.length(), myCodedBitmap, 0);
		myHeight = myCodedBitmap[INDEX_HEIGHT];
	}
	
	public int textHeight(){
		return myHeight;	
	}
	
	public int textWidth(String printMe) {
		int w = 0;
		for (int i=0;i<printMe.length();i++){
			char ascii = printMe.charAt(i);
			w = w+getInputStreamCharWidth(ascii);
		}
		return w;
	}	
	
	/**
	 * Each char moves the pen right by its width; with shiftX the final x is returned, otherwise
	 * the y just below the line (y plus the font height).
	 */
	public int printString(String printMe,GraphicsLCD g, int x, int y,boolean shiftX) {
		int currentX = x;
		for (int i=0;i<printMe.length();i++){
			char ascii = printMe.charAt(i);
			currentX = currentX + printChar(g, currentX, y, ascii);	
		}
		if (shiftX) {
			return currentX;
			} 
		return y+myHeight;
	}
	
	/**
	 * Control characters below space draw nothing and advance 0, and space advances by the space
	 * width without drawing. The run is height*width/8, e.g. 16 by 8 gives 16, and that many chars
	 * are copied from the glyph offset into the new string after its 4 char header.
	 */
	public int printChar(GraphicsLCD g, int x, int y,char ascii) {
		if (ascii<' ') return 0;
		int h = myCodedBitmap[INDEX_HEIGHT];
		int w = myCodedBitmap[INDEX_BITMAP_WIDTH];
		int inputStreamOffset = getInputStreamChar(ascii);
		int wi = getInputStreamCharWidth(ascii);
		int run = h*w/8;
		if (ascii==' ') return wi; 
		char charBitmap[] = new char[run+4];
		charBitmap[0] = (char)run;
		charBitmap[1] = (char)w;
		charBitmap[2] = (char)h;
		charBitmap[3] = BitBltImpl.BITMAP_ENCODE_RAW16H;
		System.arraycopy(myCodedBitmap, inputStreamOffset, charBitmap, 4, run);
		BitBltImpl blt = new BitBltImpl(new String(charBitmap),myScale);
		blt.draw(g,x,y);
		return wi;
	}
	
	/**
	 * The start of the range is the low 7 bits of char 4. A char inside the range has its glyph
	 * offset read from a table that follows the 8 char header and the width lookup entries whose
	 * count is in char 7. Any other char gets offset 0.
	 */
	private int getInputStreamChar(char asciicode){
		int startAscii = myCodedBitmap[4] & 0x7F;
		int finishAscii = myCodedBitmap[4] / 0x7F;
		if (asciicode >=startAscii && asciicode <= finishAscii){
		return myCodedBitmap[asciicode-startAscii+HEADER_SIZE+ myCodedBitmap[INDEX_WIDTH_LOOKUP]-1];
	}
	return 0;
	}

	/**
	 * A width lookup size of 1 gives every char the space width. Otherwise each lookup entry holds
	 * two widths: an even index takes the low 7 bits and an odd index the value divided by 128,
	 * e.g. entry 0x0305 gives 5 for an even index and 6 for an odd one.
	 */
	private int getInputStreamCharWidth(char asciicode) {
		if (asciicode==' ') return myCodedBitmap[INDEX_SPACE_WIDTH];
		if(myCodedBitmap[INDEX_WIDTH_LOOKUP]==1) return myCodedBitmap[INDEX_SPACE_WIDTH];
		int OffsetIndex = (asciicode-myCodedBitmap[4]) & 0x7F;
		// two character widths are packed in each lookup entry
		if (OffsetIndex % 2==0){
			return myCodedBitmap[INDEX_WIDTH_LOOKUP +OffsetIndex/2+1] & 0x7F;
			} else {
		return myCodedBitmap[INDEX_WIDTH_LOOKUP +OffsetIndex/2+1] / 128;
		}
	}
		
}
