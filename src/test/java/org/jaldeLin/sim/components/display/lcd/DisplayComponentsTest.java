package org.jaldeLin.sim.components.display.lcd;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.eltavan.driver.display.lcd.LCDPrinter;

import junit.framework.TestCase;

import org.jaldeLin.host.HostRun;
import org.jaldeLin.sim.components.uVM.aptImpls.KeyboardEmulatedImpl;

/**
 * A MAX7221 digit set over its serial pins, the panel meter and the light bulb through the RTI,
 * the graphics LCD's key buffer, and the 2-line LCD fed by LCDPrinter.printer.
 */
public class DisplayComponentsTest extends TestCase {

	/**
	 * Decode digit 0 (0x0901), scan digit 0 only (0x0B00), digit 0 = 5 with its point (0x0185), wake
	 * (0x0C01); each frame clocked into DI (pin 3) on CK (pin 2) while CS (pin 1) is low.
	 */
	public void testMax7221ShowsADigit() throws Exception {
		Vector args = new Vector();
		args.addElement("org.jaldeLin.sim.components.display.seg7.MAX7221Em");
		args.addElement("1,2,3");
		args.addElement("1=1,2=0,3=0");
		int[] frames = { 0x0901, 0x0B00, 0x0185, 0x0C01 };
		for (int f = 0; f < frames.length; f++) {
			args.addElement("1=0");
			for (int i = 15; i >= 0; i--) {
				args.addElement("2=0,3=" + ((frames[f] >> i) & 1));
				args.addElement("2=1");
			}
			args.addElement("2=0,1=1");
		}
		HostRun run = new HostRun((String[]) args.toArray(new String[0]));
		// lit segments in the order they are made: A, B, C, G, E, F, D; a 5 lights A, C, G, F, D
		Matcher lit = Pattern.compile("display=\"inline\"[^>]*><use x=\"([-.0-9]+)\" xlink:href=\"#demo.Seg7.\\w+On\" y=\"([-.0-9]+)\"").matcher(run.out);
		StringBuffer segments = new StringBuffer();
		while (lit.find())
			segments.append(lit.group(1)).append(',').append(lit.group(2)).append(' ');
		assertEquals("30.0,-105.0 70.0,-65.0 25.0,-60.0 15.0,-105.0 20.0,-20.0 ", segments.toString());
	}

	/**
	 * 0 to 1 V on the analog pin 9 turns the needle from -30 to 30 degrees.
	 */
	public void testPanelMeterNeedleFollowsPin9() throws Exception {
		HostRun run = new HostRun(new String[] { "org.jaldeLin.sim.components.tutorial.t1PanelMeter.PanelMeter", "9",
				"9=0.25", "9=0.75" });
		assertTrue(run.out.indexOf("rotate(15) scale(1.0)\"><g id=\"PanelMeterNeedle\"") > 0);
	}

	public void testLightBulbLitWhenItsPinsDiffer() throws Exception {
		HostRun run = new HostRun(new String[] { "org.jaldeLin.sim.components.cma.LightBulb", "1,2", "1=1,2=0" });
		assertTrue(run.out.indexOf("<g display=\"inline\"><g id=\"COACH-LIGHTBULB-ON\"/>") > 0);
	}

	/**
	 * A key pressed again while its release is still buffered is a new press, not a repeat.
	 */
	public void testGraphicsLcdBuffersAKeyPressedTwice() {
		GraphicsLCD lcd = new GraphicsLCD(128, 64, 2, 1);
		Vector devices = new Vector();
		devices.addElement(lcd);
		new KeyboardEmulatedImpl(null, null, null, devices.elements(), null, 0, null);
		Component panel = lcd.getComponent();
		lcd.keyPressed(new KeyEvent(panel, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_A, 'a'));
		lcd.keyReleased(new KeyEvent(panel, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a'));
		lcd.keyPressed(new KeyEvent(panel, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_A, 'a'));
		StringBuffer types = new StringBuffer();
		for (String type = lcd.getKeyEventType(); !type.equals("none"); type = lcd.getKeyEventType())
			types.append(type).append(lcd.getKeyEvent().getKeyChar()).append(' ');
		assertEquals("keyPresseda keyReleaseda keyPresseda ", types.toString());
	}

	public void testTwoLineLcdShowsPrintedLines() {
		CharacterLCD2Line lcd = new CharacterLCD2Line();
		lcd.getComponent();
		LCDPrinter.printer.println("first");
		LCDPrinter.printer.println("second");
		assertEquals("second", lcd.line1);
		assertEquals("first", lcd.line2);
	}
}
