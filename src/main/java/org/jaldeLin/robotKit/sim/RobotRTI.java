/*
 * Holds the simulated world. It keeps a registry of things listed by type name, a scene tree
 * rooted in a GraphicFrame, the list of robots and the view's offset and zoom. On each timeStep()
 * every robot moves, then the whole tree is drawn into an off-screen buffer that is copied to the
 * canvas. Sensors rely on that drawing pass to refresh their cached positions.
 */
package org.jaldeLin.robotKit.sim;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.jaldeLin.graphics.awt2D.GraphicElement;
import org.jaldeLin.graphics.awt2D.GraphicFrame;
import org.jaldeLin.math.Matrix;
import org.jaldeLin.robotKit.interfaces.StepTimeListener;
import org.jaldeLin.robotKit.robots.Robot;

public class RobotRTI implements StepTimeListener {

  /**
   * Distance reported when nothing is hit; sensors start their minimum here, so a miss maps to a
   * zero reading.
   */
  public static final double INFINITY = 10000000000.0; // for missed intersections
  private Hashtable allThings;
  GraphicFrame root;
  double xOffset;
  double yOffset;
  double zoom;
  double stepTime;

	int width;
	int height;
	Vector robots;
	Canvas drawTo;
	Graphics g;
	Graphics dbg;
	BufferedImage doubleBuff;

  public RobotRTI(Canvas initDrawTo, double initXOffset, double initYOffset, double initZoom, double initStepTime) {
    drawTo = initDrawTo;
    allThings = new Hashtable();
    root = new GraphicFrame(this, 0,0,0);
    robots = new Vector();
    setWorldCoords(initXOffset, initYOffset, initZoom);
    stepTime = initStepTime;
		
		// The back buffer is sized once from the canvas at construction, so later canvas resizes
		// are not followed.
		width = drawTo.getWidth();
		height = drawTo.getHeight();
		doubleBuff = (BufferedImage)drawTo.createImage(width, height);
		dbg = doubleBuff.createGraphics();
		g = drawTo.getGraphics();
  }

  public double getStepTime() {return stepTime;}
  public void setWorldCoords(double initXOffset, double initYOffset, double initZoom) {
    xOffset = initXOffset;
    yOffset = initYOffset;
    zoom = initZoom;
  }
	
  /**
   * A list is created the first time a type name is seen; adding the same object twice stores it
   * twice.
   */
  public void addThing(String typeOfThing, Object thing) {
		Vector thingsOfThisType;
    if (allThings.containsKey(typeOfThing)) {
      thingsOfThisType = getThings(typeOfThing);
    } else {
      thingsOfThisType = new Vector();
      allThings.put(typeOfThing, thingsOfThisType);
    }
    thingsOfThisType.addElement(thing);
  }
	
  public void add(GraphicElement addMe) {
    root.append(addMe);
  }
	
  /**
   * Returns null for a type name that has never been added.
   */
  public Vector getThings(String theseThings) {
    return (Vector)allThings.get(theseThings);
  }

  /**
   * Returns black for any argument.
   */
  public static Color getColor(Object colorOf) {
    return Color.black;
  }
	
	public void addRobot(Robot bot) {
		robots.add(bot);
	}
	
	/**
	* Return the current translation between the physical world coordinates and the displayed coordinates.
	*@return a Matrix that remaps a physical point onto the screen
	*/
	public Matrix getWorldCoords() {
		return Matrix.createComplexMatrix(zoom*xOffset, zoom*yOffset, 0.0, zoom);
	}
	
	/**
	* Convert screen coordinates into physical world coordinates
	*/
	public Line2D.Double getLineWithPhysicalCoords(double x1, double y1, double x2, double y2) {
		// Turns screen coordinates into physical ones by undoing the zoom and offset: with zoom 2
		// and xOffset 10, a screen x of 60 becomes 60/2 - 10 = 20.
		x1 = x1/zoom - xOffset;
		x2 = x2/zoom - xOffset;
		y1 = y1/zoom - yOffset;
		y2 = y2/zoom - yOffset;
		return new Line2D.Double(x1, y1, x2, y2);
	}
	
  public void timeStep(double timeStep, double totalElapsedTime) {
		// Robots move before drawing, so each frame shows the new positions and the sensors
		// recompute their geometry from them.
		for ( Enumeration e = robots.elements() ; e.hasMoreElements() ; ) {
			Robot bot = (Robot)e.nextElement();
			bot.move(timeStep);
		}
		// The buffer is cleared, the tree is drawn and only then is the image copied, so the
		// canvas never shows a half-drawn frame.
		dbg.clearRect(0, 0, width, height);
		root.drawTree(dbg,getWorldCoords());
		g.drawImage(doubleBuff, 0, 0, drawTo);
  }

}
