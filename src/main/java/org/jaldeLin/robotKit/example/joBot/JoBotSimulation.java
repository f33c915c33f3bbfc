package org.jaldeLin.robotKit.example.joBot;

import java.awt.Canvas;

import org.jaldeLin.robotKit.sim.RobotRTI;
import org.jaldeLin.robotKit.world.WallSegment;
import org.jaldeLin.sim.rti.OpenVBBRTIImpl;

public class JoBotSimulation
{

     
    OpenVBBRTIImpl vbbRTI = new OpenVBBRTIImpl();    
    RobotRTI robotRTI;
    
    private double x;
    private double y;
    private double zoom;
    
	public JoBotSimulation(Canvas drawTo,double initX,double initY,double initZoom,String xmlConfigFile)
	{
		robotRTI = new RobotRTI(drawTo, initX, initY, initZoom, 0.01);

		createRobotWorld(robotRTI);

		new RogueBlue(robotRTI,vbbRTI,xmlConfigFile,0.4,0.4,180);


	}

	public void setViewWindow(double xOffset,double yOffset,double setZoom)
	{
	    x=xOffset;
	    y=yOffset;
	    zoom=setZoom;
		robotRTI.setWorldCoords(xOffset, yOffset, setZoom);
	}

	public void start()
	{
		vbbRTI.start();
	}

	public void stop()
	{
		// Ends the RTI's loop after its current pass. Thread.stop could kill the loop inside a
		// redraw that holds the AWT lock, which then stays taken and hangs the window.
		vbbRTI.ripUp();
	}

    private void createRobotWorld(RobotRTI rti)
	{
		double points[] = new double[16];

		points[0] = 0.0; points[1] = 0.0; points[2] = 2.0; points[3] = 0.0; points[4] = 2.0; points[5] = 1.0; points[6] = 3.0;
		points[7] = 1.0; points[8] = 3.0; points[9] = 3.0; points[10] = 1.0; points[11] = 3.0; points[12] = 1.0; points[13] = 2.0;
		points[14] = 0.0; points[15] = 2.0;

		WallSegment.createPolyWall(rti,points);
    }
    
}
