/*
 * Defines a marker point whose screen position is cached by draw(). distance() and the getters
 * read that cache, so they reflect the last draw, and until the first draw they read position 0,0.
 */
package org.jaldeLin.robotKit.world;

import java.awt.Graphics;

import org.jaldeLin.graphics.awt2D.GraphicElement;
import org.jaldeLin.math.Matrix;
import org.jaldeLin.robotKit.sim.RobotRTI;

public class WorldPoint extends GraphicElement {

  private double xWorld = 0;
  private double yWorld = 0;

  public WorldPoint(RobotRTI rti, double x, double y) {
    super(rti, x, y);
  }

  public double distance(double x, double y) {
    double dx = xWorld - x;
    double dy = yWorld - y;
    return Math.sqrt(dx*dx+dy*dy);

  }

  public void draw(Graphics g, Matrix transform) {
    xWorld = transform.computeX(xPos,yPos);
    yWorld = transform.computeY(xPos,yPos);
    g.drawOval((int)(xWorld-1), (int)(yWorld-1), 2, 2);
		
  }

  public double getWorldX() { return xWorld;}
  public double getWorldY() { return yWorld;}
}
