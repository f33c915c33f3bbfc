/*
 * A two-wheeled robot driven by a JoBotJPBController: servo generators 0 and 1 drive the left and
 * right motors, and one wall-segment sensor feeds ADC channel 0.
 */
package org.jaldeLin.robotKit.example.joBot;

import java.awt.Color;

import org.jaldeLin.interfaces.IopenVBBRTI;
import org.jaldeLin.robotKit.controllers.JoBotJPBController;
import org.jaldeLin.robotKit.interfaces.Controller;
import org.jaldeLin.robotKit.robots.TwoWheeler;
import org.jaldeLin.robotKit.sensors.WallSegmentSensor;
import org.jaldeLin.robotKit.sim.RobotRTI;

public class RogueBlue extends TwoWheeler
{
    Controller controller;
    WallSegmentSensor sensor; 

    
    public RogueBlue(RobotRTI rti,IopenVBBRTI vbbRTI,String configFile,double x,double y,double orientation)
    {
		super(rti,x,y,orientation,0.1792,0.0672,0.0224,Color.blue);
		controller = new JoBotJPBController(rti,vbbRTI,configFile);
		controller.registerServoPulseListener(leftMotor,0);
		controller.registerServoPulseListener(rightMotor,1);
		// Add a wall segment sensor
		sensor = new WallSegmentSensor(rti,0,0,0.5,30);
		// The offset 0.0672 equals the second size argument given to super, and the sensor is
		// appended directly to the robot base rather than to a rotated frame.
		sensor.setLocation(0,0.0672);
		controller.registerADCSampleListener(sensor,0); // not ideal vbb arch - that should be automatic somehow
		getRobotBase().append(sensor);
    }
}
