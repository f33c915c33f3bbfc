package com.eltavan.gui;

/**
 * A bitmap encoded in a Java String: a 4 char header (length, width, height, format) followed by
 * the bitmap data. The display decodes it when it draws.
 */
public class Bitmap {

	// a bitmap of no pixels, used for an empty string
	private static final String EMPTY = "\0\0\0\3";

	private String myBitmap;

	public Bitmap(String bitmap) {
		myBitmap = bitmap.length() == 0 ? EMPTY : bitmap;
	}

	/**
	 * @param bitmap a raw bitmap (format 1): 4 header bytes, then one bit per pixel. It is kept in
	 *  format 3, two bytes per char low byte first, as bytes of 0x80 and above would not survive
	 *  String.getBytes(). An odd last byte is paired with 0.
	 */
	public Bitmap(byte[] bitmap) {
		char[] encode = new char[(bitmap.length - 3) / 2 + 4];
		encode[0] = (char) (2 * (encode.length - 4));
		encode[1] = (char) (bitmap[1] & 0xFF);
		encode[2] = (char) (bitmap[2] & 0xFF);
		encode[3] = 3;
		for (int i = 4; i < bitmap.length; i++)
			encode[4 + (i - 4) / 2] |= (bitmap[i] & 0xFF) << (8 * (i & 1));
		myBitmap = new String(encode);
	}

	public String getBitmap() {
		return myBitmap;
	}

	public int getHeight() {
		return myBitmap.charAt(2);
	}
}
