/*
 * An omnidirectional robot body driven by a JoBotJPBController: each of its three motors listens
 * to servo generator i, and each of three wall-segment sensors feeds ADC channel i.
 */
package org.jaldeLin.robotKit.example.joBot;

import java.awt.Color;

import org.jaldeLin.graphics.awt2D.GraphicFrame;
import org.jaldeLin.interfaces.IopenVBBRTI;
import org.jaldeLin.robotKit.controllers.JoBotJPBController;
import org.jaldeLin.robotKit.interfaces.Controller;
import org.jaldeLin.robotKit.robots.Omni;
import org.jaldeLin.robotKit.sensors.WallSegmentSensor;
import org.jaldeLin.robotKit.sim.RobotRTI;

public class JoBotRobot extends Omni
{
    Controller controller;
    WallSegmentSensor[] sensors;
    
    public JoBotRobot(RobotRTI rti,IopenVBBRTI vbbRTI,String configFile,double x,double y,double orientation)
    {
		super(rti,x,y,orientation,0.1792,0.0336,0.0224,Color.blue);
		
		controller = new JoBotJPBController(rti,vbbRTI,configFile);
		sensors = new WallSegmentSensor[3]; 
		for (int i=0; i<3;++i) {
			controller.registerServoPulseListener(motors[i],i);
			// Add a wall segment sensor
			sensors[i] = new WallSegmentSensor(rti,0,0.0112,0.5,30);
			controller.registerADCSampleListener(sensors[i],i); // not ideal vbb arch - that should be automatic somehow
			// Each sensor frame is built with 0.056 and angles that step by 120 degrees: i = 0, 1,
			// 2 give 90, -30, -150 and rotations 0, -120, -240.
			GraphicFrame mount = new GraphicFrame(rti,0.056,90 - 120*i,-120*i,true);
			mount.append(sensors[i]);
			getRobotBase().append(mount);
		}
    }
}
