/*
 * Exposes a device's numbered pins as voltage nodes, with checks for whether one, all or any given
 * pins are wired.
 */
package org.jaldeLin.interfaces;

public interface IopenVBBPortInterface {
        
    int count();
    IopenVBBVoltage getPin(int pinid);
    boolean isAWiredPin(int index);
    boolean isAllWiredPins(int[] indexes);
    boolean isAnyWiredPins(int[] indexes);

}
