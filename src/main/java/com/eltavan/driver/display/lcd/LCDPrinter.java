package com.eltavan.driver.display.lcd;

/**
 * Prints lines on a character LCD. The display in use sets printer.
 */
public abstract class LCDPrinter {

	public static LCDPrinter printer;

	public abstract void println(String print);
}
