/*
 * Simulates a distance sensor from two probe points set close together on the robot. draw() places
 * the probes in screen coordinates and marks them. compute() then uses those cached positions to
 * find the nearest WorldPoint lying toward the second probe. Both this sensor and the WorldPoints
 * must be drawn before compute(), because every position it reads is cached during drawing.
 */
package org.jaldeLin.robotKit.sensors;

import java.awt.Color;
import java.awt.Graphics;

import org.jaldeLin.graphics.awt2D.GraphicElement;
import org.jaldeLin.math.Matrix;
import org.jaldeLin.robotKit.sim.RobotRTI;
import org.jaldeLin.robotKit.world.WorldPoint;

public class DistanceSensor extends GraphicElement {

  /**
   * Screen position of the first probe, which sits at the sensor's own position; it is refreshed
   * on each draw().
   */
  private double x1World = 0;
  private double y1World = 0;
  /**
   * Screen position of the second probe, 0.005 further along the local y axis; the offset between
   * the probes gives the sensor a direction.
   */
  private double x2World = 0;
  private double y2World = 0;
  private double mySensititivyRange = 1.05;
  private double myValue;

  public DistanceSensor(RobotRTI rti) {
    this(rti, 0,0,1.05);
  }

  public DistanceSensor(RobotRTI rti, double x, double y, double sensititivyRange) {
    super(rti, x, y);
    this.mySensititivyRange = sensititivyRange;
  }

  /**
   * A point counts only if it is further from the first probe than mySensititivyRange times its
   * distance to the second, so it lies on the second probe's side. The result is sqrt(1/min): a
   * point 100 away gives 0.1. When no point qualifies, or the array is empty, min stays 10000, the
   * result is 0.01 and no line is drawn.
   */
  public double compute(WorldPoint[] world, Graphics g) {
   double min = 10000;
   int closestPointIndex = -1;
   for (int i = 0; i < world.length; i++) {
      double firstProbeDistance = world[i].distance(x1World,y1World);
      double secondProbeDistance = world[i].distance(x2World,y2World);
      if ( ((firstProbeDistance) < min)&&(firstProbeDistance > (mySensititivyRange*(secondProbeDistance))) ) {
        min = firstProbeDistance;
        closestPointIndex = i;
      }
    }
    myValue = Math.sqrt(1/min);
    if (closestPointIndex != -1) { // something to see
        Color bakColor = g.getColor();
        g.setColor(Color.green);
        g.drawLine((int)x1World, (int)y1World,
                   (int)world[closestPointIndex].getWorldX(),
                   (int)world[closestPointIndex].getWorldY());
        g.drawLine((int)x2World, (int)y2World,
                   (int)world[closestPointIndex].getWorldX(),
                   (int)world[closestPointIndex].getWorldY());
        g.setColor(bakColor);
    }
    return myValue;
  }

  public void draw(Graphics g, Matrix transform) {
    x1World = transform.computeX(xPos,yPos);
    y1World = transform.computeY(xPos,yPos);
    x2World = transform.computeX(xPos,yPos+0.005);
    y2World = transform.computeY(xPos,yPos+0.005);
    // Draw sensor position
    Color bakColor = g.getColor();
    g.setColor(Color.red);
    g.drawOval((int)(x1World-1), (int)(y1World-1), 2, 2);
    g.drawOval((int)(x2World-1), (int)(y2World-1), 2, 2);
    g.setColor(bakColor);
  }
}
