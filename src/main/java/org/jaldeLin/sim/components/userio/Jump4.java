package org.jaldeLin.sim.components.userio;

/**
 * User input - a bank of 4 jumpers, each joining a pair of pins.
 */
public class Jump4 extends Jump8 {

    /**
     * Four jumpers: bottom pins 1 to 4 pair with top pins 5 to 8.
     */
    public Jump4() {
        super(4);
    }


}
