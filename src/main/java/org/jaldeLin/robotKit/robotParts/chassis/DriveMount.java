package org.jaldeLin.robotKit.robotParts.chassis;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;

import org.jaldeLin.graphics.awt2D.GraphicElement;
import org.jaldeLin.graphics.awt2D.GraphicFrame;
import org.jaldeLin.math.Matrix;
import org.jaldeLin.robotKit.sim.RobotRTI;

/**
 * A standard robot chassis part used in any number of the standard demo robots.
 * It consists of a plate that is drawn at a user-defined width and length 
 * and an axel that is drawn at a certain length and diameter.
 * 
 * When initialized, the wheel and motor are both appended to the DriveMount.
 */
public class DriveMount extends GraphicFrame{
	
	private double width, height, axelLength, axelDiam;
	private double plateX, plateY;
	private Color plateColor;
	
	//**Polar form: distance and theta (degrees) are converted to X and Y before calling the next constructor; polarCoords only selects this constructor**//
	public DriveMount(RobotRTI rti, double distance, double theta, double rotation, double width, double height, double axelLength, double axelDiameter, GraphicElement wheel, GraphicElement motor, Color plateColor, boolean polarCoords){
		// theta is in degrees: distance 10 at theta 90 gives x of about 0 and y of 10.
		this(rti, distance * Math.cos(Math.PI * theta/180), distance * Math.sin(Math.PI * theta/180), rotation, width, height, axelLength, axelDiameter, wheel, motor, plateColor);
	}
	
	//**Use the following constructor to initialize with standard cartesian coordinates**//
	public DriveMount(RobotRTI rti, double xPos, double yPos, double rotation, double width, double height, double axelLength, double axelDiameter, GraphicElement wheel, GraphicElement motor, Color plateColor) {
		super(rti, xPos, yPos, rotation);
		
		//store intrinsic drivemount attributes
		this.plateColor = plateColor;
		this.width = width;
		this.height = height;
		this.axelLength = axelLength;
		this.axelDiam = axelDiameter;
		
		//set plate rectangle x and y
		plateX = axelLength-width/2;
		// The plate is centred on the axel line, and its centre sits at the axel's far end. For
		// example, axelLength 5 and width 6 give plateX 2, so the plate spans x 2 to 8.
		plateY = height/2;
		
		// The motor sits at the outer end of the axel, the same point the plate is centred on.
		motor.setLocation(axelLength, 0);
		
		//append wheel and motor to this frame
		append(wheel);
		append(motor);
	}
	
	/**
	 * Draws the plate and the axel as filled rectangles.
	 */
	public void draw(Graphics g, Matrix m) {
		
		Polygon plate = m.computePolygon(plateX, -plateY, width, height);
		// The axel runs from the frame origin along +x to axelLength and is centred on y = 0.
		Polygon axel = m.computePolygon(0, -axelDiam/2, axelLength, axelDiam);
		
		g.setColor(plateColor);
		g.fillPolygon(plate);
		
		// The axel is always gray, whatever plateColor is.
		g.setColor(Color.gray);
		g.fillPolygon(axel);
	}
}
