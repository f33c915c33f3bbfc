package org.jaldeLin.sim.components.robots.jobot;

/**
 * Servo wheel drawn with the omni wheel graphics.
 */
public class OmniServoWheel extends ServoWheel {
    public OmniServoWheel() {
        // Takes the housing and the wheel from the shared JobotWheel.svg drawing.
        super("JobotWheel.svg", "OmniServo", "OmniWheel");
    }

}
