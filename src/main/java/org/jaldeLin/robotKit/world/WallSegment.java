/*
 * Defines a straight wall in physical coordinates. Each wall adds itself to the RobotRTI scene
 * tree when built, so it is drawn every step. Its intersection queries return -1 or null when a
 * ray misses, which is what WallSegmentSensor checks for.
 */
package org.jaldeLin.robotKit.world;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

import org.jaldeLin.graphics.awt2D.GraphicElement;
import org.jaldeLin.math.Matrix;
import org.jaldeLin.robotKit.sim.RobotRTI;

public class WallSegment extends GraphicElement {
	
	Line2D.Double segment = new Line2D.Double();
	
	public WallSegment(RobotRTI rti, double x1, double y1, double x2, double y2) {
		super(rti);
		segment.setLine(x1, y1, x2, y2);
		rti.add(this);
  }
	
  public double distance2Intersection(Line2D.Double line) {
    if ( ! segment.intersectsLine(line) ) return -1;
    return distance2PointOfIntersection(segment, line);
  }
	
  public Point2D.Double pointOfIntersection(Line2D.Double line) {
    if ( ! segment.intersectsLine(line) ) return null;
    return pointOfIntersection(segment, line);
  }
		
	public void draw(Graphics g, Matrix transform) {
		drawLine(segment.x1, segment.y1, segment.x2, segment.y2, g, transform, Color.black);
  }
		
  /**
   * coords holds x,y pairs and must have even length. Each pair is joined to the next, and the
   * modulo joins the last back to the first to close the shape. With six values the walls run
   * (0,1)→(2,3), (2,3)→(4,5) and (4,5)→(0,1).
   */
  public static void createPolyWall(RobotRTI rti, double[] coords) {
    int x1,y1,x2,y2;
    for (int i = 0 ; i < coords.length; i += 2) {
      x1 = i;
			y1 = i+1;
      x2 = (i+2)%coords.length;
      y2 = (i+3)%coords.length;
      new WallSegment(rti, coords[x1], coords[y1], coords[x2], coords[y2]);
    }
  }
	
}
