/*
 * Simulates a fan-shaped wall sensor made of three rays (left, center and right) cast from the
 * sensor's position. draw() computes the rays in screen space, converts them to physical
 * coordinates through the RobotRTI and keeps them. getADCSample() tests every registered wall
 * against those rays and turns the nearest hit into a voltage. draw() must therefore run before
 * sampling; the hit point found by a sample is marked in the next draw and then cleared.
 */
package org.jaldeLin.robotKit.sensors;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.Enumeration;
import java.util.Vector;

import org.jaldeLin.math.Matrix;
import org.jaldeLin.robotKit.sim.RobotRTI;
import org.jaldeLin.robotKit.world.WallSegment;

public class WallSegmentSensor extends Sensor {

	private Line2D.Double leftRanger;
	private Line2D.Double centerRanger;
	private Line2D.Double rightRanger;
	double range;
	double angle;

	private WallSegment closestWallSegment;
	private Line2D.Double closestRanger;
	private Point2D.Double intersectionPoint;

	public WallSegmentSensor(RobotRTI rti, double x, double y, double initRange, double initAngleDegrees) {
		super(rti, x, y);
		range = initRange;
		// angle is the full width of the fan in radians; the side rays sit at half of it on either
		// side of the center ray, which points along local +y.
		angle = initAngleDegrees * Math.PI /180;
	}
	public WallSegmentSensor(RobotRTI rti, double distance, double theta, double initRange, double initAngleDegrees, boolean usePolarCoords) {
		super(rti, distance, theta, usePolarCoords);
		range = initRange;
		angle = initAngleDegrees * Math.PI /180;
	}

	/**
	 * Falls linearly from 1 at distance 0 to 0 at the range. With range 50, a distance of 20 gives
	 * (50-20)/50 = 0.6. Any distance at or beyond the range, including RobotRTI.INFINITY for a
	 * miss, gives 0.
	 */
	public double getCalibratedVoltage(double distance) {
		double v;
		if ( distance > range ) v = 0;
		else v = (range - distance) / range;
		return v;
	}

	public  double getADCSample(int channel) {
		// The rays exist only after the first draw(), so until then the reading is 0.
		if ( leftRanger == null ) return 0;
		RobotRTI world = getWorld();
		// Walls are found under the fully qualified WallSegment class name, so only walls
		// registered with addThing under that key are seen.
		Vector WallSegements = world.getThings(WallSegment.class.getName());
		// A world without walls has no list of them, and nothing to sense.
		if ( WallSegements == null ) return 0;

		double min=RobotRTI.INFINITY;
		closestWallSegment = null;
		closestRanger = null;
		for (Enumeration e = WallSegements.elements() ; e.hasMoreElements() ;) {
			WallSegment wallSeg = (WallSegment)e.nextElement();
			double dl = wallSeg.distance2Intersection(leftRanger);
			double dr = wallSeg.distance2Intersection(rightRanger);
			double dc = wallSeg.distance2Intersection(centerRanger);
			// -1 means that ray missed this wall. The strict < lets an earlier ray or wall keep a
			// tie, checked in the order left, right, center.
			if ( (dl != -1)&&(dl < min) ) {
				min = dl;
				closestRanger = leftRanger;
				closestWallSegment = wallSeg;
			}
			if ( (dr != -1)&&(dr < min) ) {
				min = dr;
				closestRanger = rightRanger;
				closestWallSegment = wallSeg;
			}
			if ( (dc != -1)&&(dc < min) ) {
				min = dc;
				closestRanger = centerRanger;
				closestWallSegment = wallSeg;
			}
		}
		// On a miss the old intersectionPoint is left untouched; draw() is what clears it.
		if ( closestWallSegment != null ) {
			intersectionPoint = closestWallSegment.pointOfIntersection(closestRanger);
		}
		return getCalibratedVoltage(min);
	}

	public void draw(Graphics g, Matrix transform) {
		double x1 = transform.computeX(xPos,yPos);
		double y1 = transform.computeY(xPos,yPos);
		// Offsets of the side-ray tips; for a 90° fan both equal range*sin 45°, about 0.707*range.
		double dx = range*Math.sin(angle/2);
		double dy = range*Math.cos(angle/2);
		double xleft = transform.computeX(xPos-dx, yPos+dy);
		double yleft = transform.computeY(xPos-dx, yPos+dy);
		double xright = transform.computeX(xPos+dx, yPos+dy);
		double yright = transform.computeY(xPos+dx, yPos+dy);
		double xcenter = transform.computeX(xPos, yPos+range);
		double ycenter = transform.computeY(xPos, yPos+range);
		// The rays are stored in physical coordinates because WallSegment tests intersections in
		// those coordinates.
		leftRanger = getWorld().getLineWithPhysicalCoords(x1, y1, xleft,yleft);
		rightRanger = getWorld().getLineWithPhysicalCoords(x1, y1, xright,yright);
		centerRanger = getWorld().getLineWithPhysicalCoords(x1, y1, xcenter,ycenter);
		Color bakColor = g.getColor();
		// Draw sensor position
		g.setColor(Color.red);
		g.drawOval((int)(x1-1), (int)(y1-1), 2, 2);
		g.drawLine((int)x1, (int)y1, (int)xleft, (int)yleft);
		g.drawLine((int)x1, (int)y1, (int)xcenter, (int)ycenter);
		g.drawLine((int)x1, (int)y1, (int)xright, (int)yright);

		if ( intersectionPoint != null ) {// The sensor sensed something: mark the intersection point
			// The hit point is in physical coordinates, so it is mapped to the screen with the
			// world matrix rather than this element's own transform.
			Matrix m = getWorld().getWorldCoords();
			x1 = m.computeX(intersectionPoint.x,intersectionPoint.y);
			y1 = m.computeY(intersectionPoint.x,intersectionPoint.y);
			g.setColor(Color.blue);
			g.drawOval((int)x1 - 2, (int)y1 - 2, 4, 4);
			intersectionPoint = null;
		}
	}
}
