package com.eltavan.gui;

/**
 * A display colour held as a 24 bit RGB value.
 */
public class Color {

	public static final Color BLACK = new Color(0x000000);
	public static final Color WHITE = new Color(0xFFFFFF);

	private long myColor;

	private Color(long color24Bit) {
		myColor = color24Bit;
	}

	/**
	 * A mono LCD shows pixel value 0 as its light background and 0xFFFFFF as dark ink, so white
	 * and black swap values. Calling it again changes nothing.
	 */
	public static void invertMonoChrome() {
		BLACK.myColor = 0xFFFFFF;
		WHITE.myColor = 0x000000;
	}

	/**
	 * @param color a 16 bit RGB565 colour: 5 bits red, 6 bits green, 5 bits blue.
	 */
	public static Color createColorFrom16Bit(char color) {
		int r = (color >> 11) & 0x1F;
		int g = (color >> 5) & 0x3F;
		int b = color & 0x1F;
		return new Color(((r * 255 / 31) << 16) + ((g * 255 / 63) << 8) + (b * 255 / 31));
	}

	/**
	 * @param color a 24 bit colour, 0xRRGGBB.
	 */
	public static Color createColorFrom24Bit(int color) {
		return new Color(color);
	}

	/**
	 * @return the colour as 0xRRGGBB.
	 */
	public long getColor24Bit() {
		return myColor;
	}
}
