package com.eltavan.eclipse.HelloWorld;

import com.eltavan.apt.PeripheralFactoryImpl;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import junit.framework.TestCase;

import org.jaldeLin.sim.components.display.lcd.GraphicsLCD;
import org.jaldeLin.vware.devBoards.UVMDEM_GUI_8720;

/**
 * The shipped HelloWorld.xml opens the GUI board, the firmware's GUI draws the desktop and the
 * Hello World window, and mouse and keys on the LCD panel reach it. Needs a display.
 */
public class HelloWorldBootloaderTest extends TestCase {

	GraphicsLCD lcd;
	Component panel;

	public void testGuiDrawsAndTakesMouseAndKeys() throws Exception {
		HelloWorldBootloader.main(new String[0]);
		Enumeration e = PeripheralFactoryImpl.factory.getVBBDevices();
		while (lcd == null) {
			Object o = e.nextElement();
			if (o instanceof GraphicsLCD) lcd = (GraphicsLCD) o;
		}
		Frame board = null;
		Frame[] frames = Frame.getFrames();
		for (int i = 0; i < frames.length; i++)
			if (frames[i] instanceof UVMDEM_GUI_8720 && frames[i].isShowing()) board = frames[i];
		Component[] c = ((JFrame) board).getContentPane().getComponents();
		for (int i = 0; i < c.length; i++)
			if (c[i].getClass().getName().endsWith("GraphicsLCD$LCDPanel")) panel = c[i];

		// an empty bitmap draws nothing, but waits until the panel has been painted once
		lcd.bitBlt(new com.eltavan.gui.Bitmap(""), 0, 0);
		// cleared (until then every pixel reads as ink), then the desktop frame and the focused
		// window: frame, filled title bar, clear body
		assertTrue(waitFor(3, 30, false) && waitFor(60, 12, true) && ink(0, 0) && ink(127, 30)
				&& ink(8, 30) && !ink(60, 30));
		// a click on the desktop takes the focus from the window, a click on it gives it back
		click(3, 30);
		assertTrue(waitFor(60, 12, false));
		click(60, 30);
		assertTrue(waitFor(60, 12, true));
		// a key makes the focused window repaint, which clears a dot put in its body
		lcd.setPixel(60, 40, com.eltavan.gui.Color.BLACK);
		assertTrue(ink(60, 40));
		send(new KeyEvent(panel, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_A, 'a'));
		send(new KeyEvent(panel, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a'));
		assertTrue(waitFor(60, 40, false));
		board.dispose();
	}

	// the LCD is scaled x3 inside a 40 pixel bezel
	private void click(int x, int y) throws Exception {
		int px = 40 + 3 * x + 1, py = 40 + 3 * y + 1;
		send(new MouseEvent(panel, MouseEvent.MOUSE_MOVED, 0, 0, px, py, 0, false));
		Thread.sleep(200);
		send(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, px, py, 1, false, MouseEvent.BUTTON1));
		Thread.sleep(200);
		send(new MouseEvent(panel, MouseEvent.MOUSE_RELEASED, 0, 0, px, py, 1, false, MouseEvent.BUTTON1));
	}

	private void send(final java.awt.AWTEvent event) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				panel.dispatchEvent(event);
			}
		});
	}

	private boolean waitFor(int x, int y, boolean ink) throws Exception {
		for (int i = 0; i < 100 && ink(x, y) != ink; i++)
			Thread.sleep(100);
		return ink(x, y) == ink;
	}

	// reads one pixel back from the LCD as a one bit bitmap
	private boolean ink(int x, int y) {
		byte[] b = new byte[5];
		lcd.createBitmap(b, x, y, 1, 1);
		return b[4] != 0;
	}
}
