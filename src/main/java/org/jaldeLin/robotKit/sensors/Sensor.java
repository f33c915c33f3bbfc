/*
 * Base sensor, placed on the robot with either Cartesian or polar constructor arguments, that
 * reports -1 for any ADC channel unless a subclass overrides the sample.
 */
package org.jaldeLin.robotKit.sensors;

import org.jaldeLin.graphics.awt2D.GraphicElement;
import org.jaldeLin.robotKit.interfaces.ADCSampleListener;
import org.jaldeLin.robotKit.sim.RobotRTI;

public class Sensor extends GraphicElement implements ADCSampleListener {

  private RobotRTI theworld;
  public Sensor(RobotRTI rti) {
    super(rti);
  }
  public Sensor(RobotRTI rti, double x, double y) {
    super(rti, x, y);
  }
  public Sensor(RobotRTI rti, double r, double thetaDegrees, boolean polar) {
    super(rti, r, thetaDegrees, polar);
  }

  public double getADCSample(int channel) {
    return -1;
  }
}
