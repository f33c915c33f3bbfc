package org.jaldeLin.sim.components;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Vector;

import junit.framework.TestCase;

import org.jaldeLin.host.HostRun;
import org.jaldeLin.host.PropertySheet;
import org.jaldeLin.host.SVGCanvas;
import org.jaldeLin.interfaces.IopenVBBVoltage;
import org.jaldeLin.sim.components.uVM.aptImpls.KeyboardEmulatedImpl;
import org.jaldeLin.sim.components.userio.Dip8;
import org.jaldeLin.sim.components.userio.PS2Keyboard;
import org.jaldeLin.sim.components.userio.PushButton;
import org.jaldeLin.sim.components.visij.editors.AnalogSensorEditor;
import org.jaldeLin.sim.rti.JaldeLinPortInterfaceImpl;
import org.jaldeLin.sim.rti.OpenVBBRTIImpl;

/**
 * Switches and jumpers clicked as the host passes on clicks and the pot set by its property,
 * their pins read through the RTI.
 */
public class InputComponentsTest extends TestCase {

	/**
	 * The second click is on the jumper's left half.
	 */
	public void testJumperJoinsItsPins() throws Exception {
		HostRun run = new HostRun(new String[] { "org.jaldeLin.sim.components.userio.Jump1", "1,2", "1=1",
				"@5:0,+0.15", "1=0", "@-3:0,+0.15" });
		assertEquals("Z10Z", run.pins(0, 3, 2));
	}

	/**
	 * A click on the left half of switch 1 drives pin 2; a step drives a pin without an edge; a
	 * bank placed at a position draws its pin lines to its housing.
	 */
	public void testDipSwitches() throws Exception {
		HostRun run = new HostRun(new String[] { "org.jaldeLin.sim.components.userio.Dip8", "1,2", "@11:0" });
		assertEquals("01", run.pin(0, 1) + run.pin(0, 2));
		IopenVBBVoltage[] pins = { null, new OpenVBBRTIImpl().createVoltageNode() };
		Dip8 dip = new Dip8(1, 100, 50);
		dip.setSVG(new SVGCanvas("svg"));
		dip.initSVGRenderer();
		dip.wirePins(new JaldeLinPortInterfaceImpl(pins), null);
		dip.step(0);
		assertFalse(pins[1].isFallingEdge());
		assertTrue(dip.getSVG().toString().indexOf("x2=\"100.0\"") > 0);
	}

	/**
	 * A click makes contact after the 1 ms bounce and breaks it 100 ms later.
	 */
	public void testMomentaryContact() throws Exception {
		HostRun run = new HostRun(new String[] { "org.jaldeLin.sim.components.userio.Momentary", "1,2", "1=1",
				"@0:0,+0.05", "+0.1" });
		assertEquals("Z1Z", run.pins(0, 2, 2));
	}

	/**
	 * With one pin wired, clicks do nothing, the clock runs and a halt leaves the pins alone.
	 */
	public void testPartlyWiredMomentary() throws Exception {
		HostRun run = new HostRun(new String[] { "org.jaldeLin.sim.components.userio.Momentary", "1", "1=1",
				"@0:0,+0.05", "+0.1" });
		assertEquals("111", run.pins(0, 2, 1));
		run.component.halt();
	}

	public void testCoachLabSwitchClickJoinsItsPins() throws Exception {
		HostRun run = new HostRun(new String[] { "org.jaldeLin.sim.components.cma.PushButton", "1,2", "1=1", "@0:0" });
		assertEquals("Z1", run.pins(0, 1, 2));
	}

	/**
	 * Vout (pin 3) runs from Vin at pin 2 to Vin at pin 1 with the position. Partly wired, the pot
	 * drives nothing.
	 */
	public void testSlidePotFollowsItsPosition() throws Exception {
		HostRun run = new HostRun(new String[] { "org.jaldeLin.sim.components.userio.SlidePOT", "1,2,3", "1=5,2=0",
				"pot=20", "pot=80", "2=5" });
		assertEquals("0145", run.pins(0, 3, 3));
		run = new HostRun(new String[] { "org.jaldeLin.sim.components.userio.SlidePOT", "1,2", "1=5", "@84:0" });
		assertEquals("55", run.pins(0, 1, 1));
	}

	public void testPushButtonClickTogglesItsPin() throws Exception {
		HostRun run = new HostRun(new String[] { "org.jaldeLin.sim.components.userio.PushButton", "1", "+0.001",
				"@5:5", "@5:5" });
		assertEquals("101", run.pins(0, 2, 1));
	}

	/**
	 * A board's button asked to rest low rests low; one placed at a position paints its view.
	 */
	public void testBoardPushButtons() {
		IopenVBBVoltage[] pins = { null, new OpenVBBRTIImpl().createVoltageNode() };
		new PushButton(false, "RB0").wirePins(new JaldeLinPortInterfaceImpl(pins), null);
		assertEquals(0.0, pins[1].getVoltage(), 0);
		PushButton placed = new PushButton(550, 405);
		placed.wirePins(new JaldeLinPortInterfaceImpl(pins), null);
		placed.getComponent().paint(new BufferedImage(30, 50, BufferedImage.TYPE_INT_ARGB).getGraphics());
	}

	/**
	 * A key pressed on the keyboard widget is queued for the emulated keyboard that found it among
	 * the host's devices, with the arrow key's code translated.
	 */
	public void testPS2KeyboardQueuesKeysForTheEmulatedKeyboard() {
		PS2Keyboard ps2 = new PS2Keyboard();
		Vector devices = new Vector();
		devices.addElement(ps2);
		KeyboardEmulatedImpl keyboard = new KeyboardEmulatedImpl(null, null, null, devices.elements(), null, 0, null);
		Component widget = ps2.getComponent();
		widget.getKeyListeners()[0].keyPressed(new KeyEvent(widget, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_LEFT,
				KeyEvent.CHAR_UNDEFINED));
		assertTrue(keyboard.requiresStep());
		assertEquals("keyPressed", ps2.getKeyEventType());
		assertEquals(107, ps2.getKeyEvent().getKeyCode());
		assertEquals("none", ps2.getKeyEventType());
	}

	/**
	 * A click on the round keyboard flips its face; one placed at a position paints its view.
	 */
	public void testPS2KeyboardClickAndPlacedView() throws Exception {
		PS2Keyboard ps2 = (PS2Keyboard) new HostRun(new String[] { "org.jaldeLin.sim.components.userio.PS2Keyboard" }).component;
		ps2.mouseClicked(new MouseEvent(ps2.getComponent(), MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
		ps2.draw();
		new PS2Keyboard(0, 0).getComponent().paint(new BufferedImage(30, 50, BufferedImage.TYPE_INT_ARGB).getGraphics());
	}

	public void testAnalogSensorEditorOffersItsSensorName() {
		PropertySheet sheet = new PropertySheet();
		new AnalogSensorEditor().initialise(sheet);
		assertNotNull(sheet.getNamedProperty("Sensor Name"));
	}
}
