package org.jaldeLin.sim.components.userio;

/**
 * User input - a single jumper joining a pair of pins.
 */
public class Jump1 extends Jump8 {

    /**
     * One jumper: pin 1 on the bottom row, pin 2 on the top.
     */
    public Jump1() {
        super(1);
    }


}
