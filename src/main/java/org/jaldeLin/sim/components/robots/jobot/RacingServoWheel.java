package org.jaldeLin.sim.components.robots.jobot;

/**
 * Servo wheel drawn with the racing wheel graphics.
 */
public class RacingServoWheel extends ServoWheel {
    public RacingServoWheel() {
        // Takes the housing and the wheel from the JobotJnrWheel.svg drawing.
        super("JobotJnrWheel.svg", "RacingServoFrame", "RacingWheel");
    }

}
