/*
 * Base drawable for a 2D simulated world: each element holds a position, registers with a RobotRTI
 * when one is given, and has helpers that map world coordinates through a Matrix before calling
 * AWT drawing. GraphicFrame.drawTree calls draw with the composed transform and stores absolute
 * origins through setAxis, which getAbsX and getAbsY return.
 */
package org.jaldeLin.graphics.awt2D;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

import org.jaldeLin.math.Matrix;
import org.jaldeLin.robotKit.sim.RobotRTI;

public class GraphicElement {
	protected double xPos;
	protected double yPos;

	double xAbsAxis;
	double yAbsAxis;
	RobotRTI rti;

	public GraphicElement(RobotRTI initRTI) {
		this(initRTI, 0, 0);
	}

	public GraphicElement(RobotRTI initRTI, double r, double thetaDegrees, boolean usePolarCoords) {
		// Degrees become Cartesian coordinates; r 2 with theta 90 gives about (0, 2).
		this(initRTI, r * java.lang.Math.cos(thetaDegrees * java.lang.Math.PI / 180.0), r * java.lang.Math.sin(thetaDegrees * java.lang.Math.PI / 180.0));
	}

	public GraphicElement(RobotRTI initRTI, double x, double y) {
		rti = initRTI;
		xPos = x;
		yPos = y;
		// Registers under the runtime class name, so each subclass registers under its own name.
		if (rti != null)
			rti.addThing(this.getClass().getName(), this);
	}

	public RobotRTI getWorld() {
		return rti;
	}

	public void setLocation(double x, double y) {
		xPos = x;
		yPos = y;
	}

	public void move(double dx, double dy) {
		xPos += dx;
		yPos += dy;
	}

	protected void setAxis(double x, double y) {
		xAbsAxis = x;
		yAbsAxis = y;
	}

	protected double getAbsX() {
		return xAbsAxis;
	}

	protected double getAbsY() {
		return yAbsAxis;
	}

	/**
	 * Draws this element; does nothing unless overridden.
	 */
	public void draw(Graphics g, Matrix m) {

	}

	public double distance(double x1, double y1, double x2, double y2) {
		double dx = x1 - x2;
		double dy = y1 - y2;
		return (java.lang.Math.sqrt(dx * dx + dy * dy));
	}

	public void drawCircle(double x, double y, double diameter, Graphics g, Matrix m, Color fillColor) {
		double radius = diameter / 2.0;
		double x1 = m.computeX(x, y);
		double y1 = m.computeY(x, y);
		double x2 = m.computeX(x + radius, y);
		double y2 = m.computeY(x + radius, y);
		// The screen radius is the transformed distance from the centre to a point one radius
		// along x, so scaling in m carries over: at scale 200, diameter 1 gives d 100 and a
		// 200-pixel oval. A null fillColor draws an outline.
		double d = distance(x1, y1, x2, y2);
		if (fillColor != null) {
			g.setColor(fillColor);
			g.fillOval((int) (x1 - d), (int) (y1 - d), (int) (2 * d), (int) (2 * d));

		} else
			g.drawOval((int) (x1 - d), (int) (y1 - d), (int) (2 * d), (int) (2 * d));
	}

	public void drawLine(double x1, double y1, double x2, double y2, Graphics g, Matrix m, Color lineColor) {
		int x1d = (int) m.computeX(x1, y1);
		int y1d = (int) m.computeY(x1, y1);
		int x2d = (int) m.computeX(x2, y2);
		int y2d = (int) m.computeY(x2, y2);
		g.setColor(lineColor);
		g.drawLine(x1d, y1d, x2d, y2d);
	}

	public double distance2PointOfIntersection(Line2D.Double l, Line2D.Double s) {
		return (pointOfIntersection(l, s).distance(s.x1, s.y1));
	}

	public Point2D.Double pointOfIntersection(Line2D.Double l, Line2D.Double s) {
		return (pointOfIntersection(l.x1, l.y1, l.x2, l.y2, s.x1, s.y1, s.x2, s.y2));
	}

	public Point2D.Double pointOfIntersection(double x1, double y1, double x2, double y2, double x3, double y3, double x4, double y4) {
		// intersection of the line through (x1,y1)-(x2,y2) with the line through (x3,y3)-(x4,y4)

		double ua = (((x4 - x3) * (y1 - y3)) - ((y4 - y3) * (x1 - x3))) / (((y4 - y3) * (x2 - x1)) - ((x4 - x3) * (y2 - y1)));
		// ua is the fraction along the first line; for (0,0)-(2,2) against (0,2)-(2,0) it is -4/-8
		// = 0.5, giving (1,1). Parallel lines make the divisor zero.
		double x = x1 + ua * (x2 - x1);
		double y = y1 + ua * (y2 - y1);

		return (new Point2D.Double(x, y));

	}

}
