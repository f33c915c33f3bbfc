/*
 * A single-LED Led8, with optional on and off colours and a position.
 */
package org.jaldeLin.sim.components.userio;

/**
 * A single LED.
 *
 */
public class Led1 extends Led8 {

    public Led1() {
        super(1);
    }

    public Led1(String colorOn, String colorOff, int x, int y) {
        super(colorOn, colorOff, x, y, 1);
    }
}
