package org.jaldeLin.sim.components.userio;

/**
 * User input - a bank of 4 slide switches.
 */
public class Dip4 extends Dip8 {

    /**
     * Four switches on pins 1 to 4, drawn at x, y.
     */
    public Dip4(int x, int y) {
        super(4, x, y);
    }
}
