package org.jaldeLin.sim.components;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.util.Vector;

import junit.framework.TestCase;

import org.jaldeLin.host.HostRun;
import org.jaldeLin.sim.components.uVM.aptImpls.KeyboardEmulatedImpl;
import org.jaldeLin.sim.components.userio.PS2Keyboard;

/**
 * C5: switches and jumpers clicked as the host passes on clicks and the pot set by its property,
 * their pins read through the RTI.
 */
public class InputComponentsTest extends TestCase {

	public void testJumperJoinsItsPins() throws Exception {
		HostRun run = new HostRun(new String[] { "org.jaldeLin.sim.components.userio.Jump1", "1,2", "1=1",
				"@5:0,+0.15", "1=0", "@5:0,+0.15" });
		assertEquals("Z10Z", run.pins(0, 3, 2));
	}

	/**
	 * A click makes contact after the 1 ms bounce and breaks it 100 ms later.
	 */
	public void testMomentaryContact() throws Exception {
		HostRun run = new HostRun(new String[] { "org.jaldeLin.sim.components.userio.Momentary", "1,2", "1=1",
				"@0:0,+0.05", "+0.1" });
		assertEquals("Z1Z", run.pins(0, 2, 2));
	}

	public void testCoachLabSwitchClickJoinsItsPins() throws Exception {
		HostRun run = new HostRun(new String[] { "org.jaldeLin.sim.components.cma.PushButton", "1,2", "1=1", "@0:0" });
		assertEquals("Z1", run.pins(0, 1, 2));
	}

	/**
	 * Vout (pin 3) is the position's share of Vin.
	 */
	public void testSlidePotFollowsItsPosition() throws Exception {
		HostRun run = new HostRun(new String[] { "org.jaldeLin.sim.components.userio.SlidePOT", "1,2,3", "1=5,2=0",
				"pot=20", "pot=80" });
		assertEquals("014", run.pins(0, 2, 3));
	}

	public void testPushButtonClickTogglesItsPin() throws Exception {
		HostRun run = new HostRun(new String[] { "org.jaldeLin.sim.components.userio.PushButton", "1", "+0.001",
				"@5:5", "@5:5" });
		assertEquals("101", run.pins(0, 2, 1));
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
}
