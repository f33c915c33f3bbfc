package org.jaldeLin.sim.components.userio;

/**
 * A bank of 4 LEDs.
 *
 */
public class Led4 extends Led8 {

    /**
     * Four LEDs on pins 1 to 4, in the default red colors.
     */
    public Led4() {
        super(4);
    }
}
