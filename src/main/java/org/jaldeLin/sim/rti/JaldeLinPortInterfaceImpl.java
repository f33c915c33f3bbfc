package org.jaldeLin.sim.rti;

import org.jaldeLin.interfaces.IopenVBBPortInterface;
import org.jaldeLin.interfaces.IopenVBBVoltage;

public class JaldeLinPortInterfaceImpl implements IopenVBBPortInterface {
    IopenVBBVoltage [] myPins;
    
    /**
     * Keeps the caller's array itself, so later writes to that array show through here.
     */
    public JaldeLinPortInterfaceImpl (IopenVBBVoltage [] pins) {
	myPins = pins;
    }
    
    // automatically increment pins and leave the 0 one as unwired.
    public JaldeLinPortInterfaceImpl (IopenVBBVoltage [] pins, boolean zeroOffset) {
	// Slot 0 stays null and pins[i] moves to index i + 1, so a 3-pin array gives count() of 4,
	// with pins 1 to 3 wired and 0 unwired.
	IopenVBBVoltage [] pinsNew = new IopenVBBVoltage[pins.length + 1 ];
	
	for (int i = 0; i < pins.length; i++) {
	    pinsNew[i + 1] = pins[i];
	}
	myPins = pinsNew;
    }

    /*
      This is useful for iterating over all the registered ports
     */
    public int count () {
	return myPins.length;
    }
    
    /*
      These next 4 methods are useful for allowing operations only
      on the pins that are currently wired up
     */
    public IopenVBBVoltage getPin (int pinIndex) {
	return myPins[pinIndex];
    }

    public boolean isAWiredPin (int pinIndex) {
	if (myPins[pinIndex] != null) {
	    return true;
	}
	else {
	    return false;
	}
    }
    
    // returns true if all the pins in the list are wired up.
    public boolean isAllWiredPins (int [] pinIndexs) {
	// Every index must be in 0..count()-1. An empty list returns true here and false from
	// isAnyWiredPins.
	for (int i = 0; i < pinIndexs.length; i++) {
	    if (myPins[pinIndexs[i]] == null)
		return false;
	}
	return true;
    }

    // returns true if any of the pins are wired up
    public boolean isAnyWiredPins  (int [] pinIndexs) {
	for (int i = 0; i < pinIndexs.length; i++) {
	    if (myPins[pinIndexs[i]] != null)
		return true;
	}
	return false;
    }
}
