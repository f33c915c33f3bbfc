package org.jaldeLin.sim.components.display.lcd;

import com.eltavan.gui.Color;

import java.awt.Graphics;
import java.nio.charset.StandardCharsets;

/**
 * Draws encoded bitmaps onto a GraphicsLCD.<br>
 * <br>
 * The bitmap data is supplied as a Java String.<br>
 * <br>
 * For monochrome bitmaps the colour of the 'on' pixels is the draw colour of the graphics,
 * the 'off' pixels are left untouched.<br>
 * <br>
 * The encoding starts with a 4 char header followed by the bitmap data:<br>
 * <br>
 * Char 0 is the raw byte length of the bitmap (before encoding)<br>
 * Char 1 is the bitmap width in pixels<br>
 * Char 2 is the bitmap height in pixels<br>
 * Char 3 is the format:<br>
 * <ul>
 * <li><code>BITMAP_ENCODE_RAW (0x01)</code><br> the bitmap bytes follow directly, one bit per pixel, most significant bit first</li>
 * <li><code>BITMAP_ENCODE_RAW16H (0x03)</code><br> each char holds two bitmap bytes, low byte first, one bit per pixel, most significant bit first</li>
 * <li><code>BITMAP_ENCODE_16_FROM_65K (0x06)</code><br> a palettised colour bitmap with 4 bits per pixel</li>
 * </ul>
 * Other formats are not decoded.
 */
public class BitBltImpl{

	// position of the bitmap length byte in an encoded bitmap.
	public static final int BITMAP_LENGTH = 0;
	// position of the bitmap width byte in an encoded bitmap.
	public static final int BITMAP_WIDTH = 1;
	// position of the bitmap height byte in an encoded bitmap.
	public static final int BITMAP_HEIGHT = 2;
	// position of the bitmap format byte in an encoded bitmap.
	public static final int BITMAP_FORMAT = 3;
	
	// an encoded bitmap with byte 3 set to this value indicates
	// a raw bitmap with one bit per pixel, most significant bit first.
	 public static final int BITMAP_ENCODE_RAW = 1;
	
	// an encoded bitmap with byte 3 set to this value indicates
	// a runlength encoded bitmap (not decoded here).
	 public static final int BITMAP_ENCODE_RLE14V = 2 ;
	
	// an encoded bitmap with byte 3 set to this value indicates
	// a bitmap with two bitmap bytes packed in each 16 bit char, low byte first.
	 public static final int BITMAP_ENCODE_RAW16H = 3 ;
	
	// an encoded bitmap with byte 3 set to this value indicates
	// a runlength encoded bitmap (not decoded here).
	 public static final int BITMAP_ENCODE_RLE16H = 4 ;	
	
	// an encoded bitmap with byte 3 set to this value indicates
	// a font file.
	private static final int BITMAP_ENCODE_FONT = 5 ;
	
	// an encoded bitmap with byte 3 set to this value indicates
	// a pallettised bitmap with 4 bits per pixel, low nibble first.
	// The palette entries are 16 bit colours, entry 0 is transparent.
	private static final int BITMAP_ENCODE_16_FROM_65K = 6 ;

	// width of bitmap.
	private int myWidth;
	// height of bitmap.
	private int myHeight;
	// 1 bit per pixel Most Significant Bit first.
	private byte [] myBitmapBytes;
	// 24 bit color model pixel array.
	private int [] myColorPixels;
	// scaling factor
	private int myScale;

	/**
	 * Instantiate a BitBlt object.<br>
	 * Take an encoded string and decode it for drawing.
	 *
	 * @param bitMap - the encoded Java String: 4 char header with the length, width, height and format,
	 *  followed by the bitmap data.
	 * @param scale - the scaling factor used for colour bitmaps
	 * @see #draw
	 */

	public BitBltImpl(String bitMap,int scale){
		// The scale is only applied to colour bitmaps; monochrome bitmaps are always drawn one
		// pixel per bit.
		myScale = scale;
		// Formats other than 1, 3 and 6 decode nothing, leaving width, height and both pixel
		// arrays unset.
		decodeBitmap(bitMap);
	}
	
	/**
	 * Decode a bitmap whose bytes are packed two per 16 bit char, low byte first.
	 * <br>
	 * <br>Once completed the decoded bitmap will be stored in myBitmapBytes.
	 *
	 * @param encodedBitMap - the string containing the encoded bitmap
	 */
	private void decodeRAW16H(String encodedBitMap) {
		char [] encodedChars= new char[encodedBitMap.length()];
		encodedBitMap.getChars(0, encodedChars.length, encodedChars, 0);
		// The output array is sized from the header length, not from the string length.
		int bitmapLength = encodedChars[BITMAP_LENGTH];
		myWidth = encodedChars[BITMAP_WIDTH];
		myHeight = encodedChars[BITMAP_HEIGHT];
		// One spare byte takes the pad of an odd length's last char.
		byte [] bitmapBytes = new byte[bitmapLength+1];
		// Two bytes come from each char; an odd length reads one more char, e.g. length 5 reads 3
		// chars and byte 4 is the low byte of the last.
		bitmapLength = (bitmapLength+1)/2;
		for (int i=0;i<bitmapLength;i++){
			// Data chars start right after the 4 char header.
			int encoded = encodedChars[4+i];
			bitmapBytes[i*2] = (byte) (encoded&0xFF);
			bitmapBytes[i*2+1] = (byte) ((encoded>>8)&0xFF);
		}
		myBitmapBytes = bitmapBytes;
	}
	
	/**
	 * Decode a pallettised 4bits per pixel bitmap that was an array of pallette entries 
	 * representing each distinct color 24 bit colour.
	 * <br>
	 * <br>Once completed the decoded bitmap will be stored in myColorPixels.
	 *
	 * @param encodedBitMap - the string containing the encoded bitmap
	 */
	private void decodeRAW16_from_65K(String encodedBitMap) {
		char [] encodedChars= new char[encodedBitMap.length()];
		encodedBitMap.getChars(0, encodedChars.length, encodedChars, 0);
		// For this format the length field is the pixel count, and the pixel array is sized from
		// it.
		int bitmapLength = encodedChars[BITMAP_LENGTH];
		myWidth = encodedChars[BITMAP_WIDTH];
		myHeight = encodedChars[BITMAP_HEIGHT];	
		// Char 4 holds the palette size including the transparent entry 0, so entries 1..size-1
		// are read from chars 5 onwards.
		int palleteSize = encodedChars[4];
		int palette[] = new int[palleteSize];
		// entry 0 marks a transparent pixel
		palette[0] = -1;
		for (int i=1;i<palleteSize;i++){
			palette[i] =(int) Color.createColorFrom16Bit(encodedChars[i+4]).getColor24Bit();
		}
		// Pixel data follows the palette, e.g. palette size 3 puts the size at char 4, entries at
		// chars 5 and 6, and the first pixel char at 7.
		int headerSize = 4+palleteSize;
		int [] pixels = new int[bitmapLength];
		int encoded =0;
		int enc=0;
		int shiftCount=0;
		// each char holds four 4 bit palette indices, low nibble first
		for (int i = 0,l=pixels.length;i<l;i++){
			// shiftCount counts the nibbles left in the current char, so each char yields four
			// pixels; 10 pixels read 3 chars.
			if (shiftCount==0) {
				encoded = encodedChars[headerSize+enc];
				enc++;
				shiftCount=3;
			}else{
				encoded = encoded>>4;
				shiftCount--;
			}
			pixels[i] = palette[encoded&0xF];
			
		}
		myColorPixels = pixels;
	}
	
	/**
	 * Decode a bitmap whose bytes follow the header directly, one bit per pixel.
	 * <br>
	 * <br>Once completed the decoded bitmap will be stored in myBitmapBytes.
	 *
	 * @param encodedBitMap - the string containing the encoded bitmap
	 */
	private void decodeRAW(String encodedBitMap) {
		// Each char holds one byte, 0 to 255, so ISO-8859-1 gives them back one to one; width and
		// height are read unsigned.
		byte[] rawBitMap = encodedBitMap.getBytes(StandardCharsets.ISO_8859_1);
		myWidth = rawBitMap[BITMAP_WIDTH]&0xFF;
		myHeight = rawBitMap[BITMAP_HEIGHT]&0xFF;
		// Shifts the data down over the header; the array keeps its full length and its last four
		// bytes are left as they were.
		System.arraycopy(rawBitMap, 4, rawBitMap, 0, rawBitMap.length-4);
		myBitmapBytes = rawBitMap;
	}
	
	/**
	 * Decode a Java String containing an encoded bitmap according to its format.
	 *
	 * @param encodedBitMap - the string containing the encoded bitmap 
	 */		
	private void decodeBitmap(String encodedBitMap){
		// Char 3 of the header selects the decoder.
		final char encodingType = encodedBitMap.charAt(BITMAP_FORMAT);
		switch (encodingType){
		case BITMAP_ENCODE_RAW:decodeRAW(encodedBitMap);
			break;
		case BITMAP_ENCODE_RAW16H:decodeRAW16H(encodedBitMap);	
			break;
		case BITMAP_ENCODE_16_FROM_65K:decodeRAW16_from_65K (encodedBitMap);	
			break;
		}
	}
	
	/** Return the inverse color .
	 * 
	 */
	private java.awt.Color getInvertedColor(Graphics g) {
		// Each channel is complemented, e.g. (255,0,64) gives (0,255,191).
		java.awt.Color c = g.getColor();
		return new java.awt.Color (255-c.getRed(),255-c.getGreen(),255-c.getBlue());
	}

	/** Draw the  bitmap onto the supplied Graphics object.
	 * 
	 * @param g - the graphics object to paint into
	 * @param x - x loc of the lhs top corner
	 * @param y - y loc of the top
	 */
	public void draw(GraphicsLCD g, int x, int y) {
		if (myColorPixels!=null) {
			int w = myWidth;
			int h = myHeight;
			int scale = myScale;
			for (int y2=0;y2<h;y2++){
				for (int x2=0;x2<w;x2++){
					// Pixels are stored row by row, w per row.
					int col = myColorPixels[y2*w+x2];
					// set the color in the Graphic supplied.
					if (col != -1) {
						// Each source pixel becomes a scale by scale block, e.g. with scale 2
						// pixel (3,1) fills x+6..x+7 and y+2..y+3.
						if (scale!=1) {
							for (int sx=0;sx<scale;sx++){
								for (int sy=0;sy<scale;sy++){
									g.setPixel((x2*scale+x)+sx,(y+y2*scale)+sy,col);
								}
							}
						} else {
							g.setPixel(x2+x,y2+y,col);
						}
					}
				} // for both x and y
			}
		} else {
			// 'On' pixels take the current draw colour of the graphics.
			int src = (int)g.getDrawColor().getColor24Bit();
			int dst = (int)Color.WHITE.getColor24Bit();
			// bytes per scan line, rounded up to the next byte
			// width is in bits!!
			int w = myWidth/8;
			int h = myHeight;
			// E.g. width 10 gives 2 bytes per row, so set padding bits in the last byte are drawn
			// as well.
			if ((myWidth&7)!=0) w++;
			// go through the whole bitmap array.
			for (int y2=0;y2<h;y2++){
				for (int x2=0;x2<w;x2++){
					int bits = myBitmapBytes[y2*w+x2]&0xFF;
					for (int i=0;i<8;i++) {
						int xi = x + (x2*8)+i;
						int yi = y + y2;
						// The top bit is tested and the byte shifted left, giving most significant
						// bit first.
						if ((bits&0x80)!= 0) {
							g.setPixel(xi,yi,src);
						}
						bits <<= 1;
					}
				} // for both x and y
			}	
		}
	}

	/** Draw the bitmap stretched to width by height pixels, each pixel from the nearest source
	 * pixel; 'on' pixels of a monochrome bitmap take the draw colour, as in draw.
	 */
	public void stretch(GraphicsLCD g, int x, int y, int width, int height) {
		for (int y2=0;y2<height;y2++){
			int sy = y2*myHeight/height;
			for (int x2=0;x2<width;x2++){
				int sx = x2*myWidth/width;
				if (myColorPixels!=null) {
					int col = myColorPixels[sy*myWidth+sx];
					if (col != -1)
						g.setPixel(x+x2,y+y2,col);
				} else if ((myBitmapBytes[sy*((myWidth+7)/8)+sx/8]&(0x80>>(sx&7)))!=0) {
					g.setPixel(x+x2,y+y2,(int)g.getDrawColor().getColor24Bit());
				}
			}
		}
	}
	
}
