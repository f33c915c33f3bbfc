package com.eltavan.gui;

/**
 * A font encoded in a Java String, read with the same header fields as the display's font
 * renderer: char 2 is the height, char 4 the first character code (low 7 bits), char 5 the width
 * of a space, char 7 sizes the width table that follows the 8 char header (1 = every character is
 * as wide as a space); each table char holds two character widths.
 */
public class Font extends Bitmap {

	// a font of no characters, all widths 0, used for an empty string
	private static final String EMPTY = "\0\0\0\5\0\0\0\1";

	public Font(String font) {
		super(font.length() == 0 ? EMPTY : font);
	}

	/**
	 * @return the advance width in pixels of the character c; control characters advance 0.
	 */
	public int setASCII(byte c) {
		String f = getBitmap();
		char ascii = (char) c;
		if (ascii < ' ') return 0;
		if (ascii == ' ' || f.charAt(7) == 1) return f.charAt(5);
		int index = (ascii - f.charAt(4)) & 0x7F;
		if (index % 2 == 0)
			return f.charAt(7 + index / 2 + 1) & 0x7F;
		return f.charAt(7 + index / 2 + 1) / 128;
	}

	/**
	 * The shift drawn before (>0) or after (<0) the character c. This font layout carries no such
	 * shifts, so it is 0.
	 */
	public int getSpecialOffset(byte c) {
		return 0;
	}
}
