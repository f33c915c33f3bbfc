package com.eltavan.gui.gxImpls;

import com.eltavan.Eltavan;
import com.eltavan.UVMRunnable;
import com.eltavan.gui.Bitmap;
import com.eltavan.gui.Color;
import com.eltavan.gui.Font;
import com.eltavan.gui.GX;
import com.eltavan.gui.Polygon;

import java.awt.Frame;
import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;

import junit.framework.TestCase;

import org.jaldeLin.vware.devBoards.UVMDEM_GUI_8720;

/**
 * A firmware on the GUI board gets the LCD from gx_VWARE.createGX and its text, lines,
 * rectangles, polygons and bitmap land on the LCD's pixels, and getPixel reads them back. Needs a display.
 */
public class gx_VWARETest extends TestCase {

	static GX gx;
	static volatile boolean drawn;

	public static class Firmware extends UVMRunnable {
		public void run() {
			// a font with one glyph, 'A', a solid 8x8 block; header, offset of the glyph, glyph, padding
			char[] font = {16, 8, 8, 5, (char) ('A' * 127 + 2), 8, 8, 1, 9,
					0xFFFF, 0xFFFF, 0xFFFF, 0xFFFF, 0, 0, 0, 0};
			GX g = gx_VWARE.createGX(new Font(new String(font)));
			g.clearScreen();
			g.setDrawColor(Color.BLACK);
			g.setDrawMode(16);
			g.moveTo(2, 2);
			g.print("A");
			g.line(0, 20, 20, 30);
			g.drawRect(30, 2, 10, 10);
			g.fillRect(45, 2, 5, 5);
			Polygon p = new Polygon();
			p.xpoints = new int[] {60, 70, 60};
			p.ypoints = new int[] {2, 2, 12};
			p.npoints = 3;
			g.drawPolygon(p);
			p.xpoints = new int[] {100, 120, 110, 120, 100};
			p.ypoints = new int[] {2, 2, 12, 22, 22};
			p.npoints = 5;
			g.fillPolygon(p);
			// an 8x4 box outline in format 3: two bytes a char, low byte first
			g.bitBlt(new Bitmap(new String(new char[] {4, 8, 4, 3, 0x81FF, 0xFF81})), 80, 2);
			// a point, a line drawn right to left, one drawn upward, a one wide and a three high box
			g.line(10, 40, 10, 40);
			g.line(30, 40, 20, 40);
			g.line(40, 45, 40, 35);
			g.fillRect(50, 35, 1, 3);
			g.drawRect(70, 35, 5, 3);
			// one byte, 2x1 pixels, on and off, stretched to 4x2
			g.stretchBlt(new Bitmap(new String(new char[] {1, 2, 1, 3, 0x80})), 60, 35, 4, 2);
			// a raw bitmap (format 1), a byte a char: a full row 128 wide on the last line
			char[] raw = new char[20];
			Arrays.fill(raw, (char) 0xFF);
			raw[0] = 16; raw[1] = 128; raw[2] = 1; raw[3] = 1;
			g.bitBlt(new Bitmap(new String(raw)), 0, 63);
			// the box's lower three rows copied, three bytes
			g.bitBlt(g.createBitmap(80, 3, 8, 3), 80, 50);
			gx = g;
			drawn = true;
		}
	}

	public void testFirmwareDrawsOnTheLCD() throws Exception {
		File config = File.createTempFile("gxtest", ".xml");
		config.deleteOnExit();
		FileWriter w = new FileWriter(config);
		w.write("<XMLConfig><LAUNCHER>VIRTUAL</LAUNCHER><EMULATOR name=\"uVMDEM-GUI-8720\"/>"
				+ "<DEVICE>uVM-8720</DEVICE><CLASSNAME>" + Firmware.class.getName() + "</CLASSNAME>"
				+ "<UARTBAUD>9600</UARTBAUD><GATEWAYPORT>OFF</GATEWAYPORT></XMLConfig>");
		w.close();
		Eltavan.launch(config.getPath());
		for (int i = 0; i < 100 && !drawn; i++)
			Thread.sleep(100);
		assertTrue(drawn);
		// text
		assertTrue(ink(2, 2) && ink(9, 9) && !ink(10, 5) && !ink(1, 5));
		// line: both ends and the middle
		assertTrue(ink(0, 20) && ink(10, 25) && ink(20, 30) && !ink(10, 22));
		// rectangle outline and filled rectangle
		assertTrue(ink(30, 2) && ink(39, 11) && ink(30, 11) && !ink(35, 7));
		assertTrue(ink(45, 2) && ink(47, 4) && ink(49, 6) && !ink(50, 4));
		// polygon: the three sides
		assertTrue(ink(65, 2) && ink(60, 7) && ink(65, 7) && !ink(62, 5));
		// filled polygon: inside filled, the notch left clear; getPixel reads the same pixels
		assertTrue(ink(101, 3) && ink(104, 12) && ink(116, 20) && !ink(118, 12) && !ink(99, 12));
		assertSame(Color.BLACK, gx.getPixel(104, 12));
		assertSame(Color.WHITE, gx.getPixel(118, 12));
		// bitmap
		assertTrue(ink(80, 2) && ink(87, 2) && ink(80, 4) && ink(87, 5) && !ink(83, 3));
		// its lower three rows copied by createBitmap and drawn again
		assertTrue(ink(80, 50) && ink(87, 51) && ink(83, 52) && !ink(83, 51));
		// both ends of each line, the point, and the sides of the narrow and the low box
		assertTrue(ink(10, 40) && ink(20, 40) && ink(30, 40) && ink(40, 35) && ink(40, 45) && ink(50, 37)
				&& !ink(51, 36) && ink(70, 36) && ink(74, 36) && !ink(72, 36));
		// stretched bitmap
		assertTrue(ink(60, 35) && ink(61, 36) && !ink(62, 35));
		// raw bitmap, read back up to the bottom right corner
		assertTrue(ink(0, 63) && ink(127, 63));
		Frame[] frames = Frame.getFrames();
		for (int i = 0; i < frames.length; i++)
			if (frames[i] instanceof UVMDEM_GUI_8720) frames[i].dispose();
	}

	// reads one pixel back from the LCD as a one bit bitmap
	private boolean ink(int x, int y) {
		byte[] b = new byte[5];
		gx.createBitmap(b, x, y, 1, 1);
		return b[4] != 0;
	}
}
