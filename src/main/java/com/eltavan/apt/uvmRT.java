/*
 * Extends the stick contract with id-based creation and lookup, slot selection by id, and an
 * interrupt query.
 */
package com.eltavan.apt;

public interface uvmRT extends ujSTICK {
	ujSTICK createujSTICK(int ujstickId);
	ujSTICK getujSTICK(int ujstickId);
	int getSlotId();
	void selectSlot(int slotId);
	int getNextInterrupt();
}
