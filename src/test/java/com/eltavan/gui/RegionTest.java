package com.eltavan.gui;

import junit.framework.TestCase;

public class RegionTest extends TestCase {

	public void testRightAndBottomEdgesAreOutside() {
		Region r = new Region(0, 0, 128, 64);
		assertTrue(r.isInRegion(127, 63));
		assertFalse(r.isInRegion(128, 0));
		assertFalse(r.isInRegion(0, 64));
		assertFalse(r.isInRegion(-1, 0));
	}

	public void testSetOriginReplacesThePreviousOrigin() {
		// GraphicsLCD gives its one screen region the current origin on every setClippingRegion(null)
		Region r = new Region(0, 0, 128, 64);
		r.setOrigin(5, 5);
		r.setOrigin(2, 0);
		assertTrue(r.isInRegion(2, 0));
		assertFalse(r.isInRegion(1, 0));
		assertTrue(r.isInRegion(129, 63));
	}
}
