/*
 * Groups graphic elements into a tree of nested coordinate frames, each placed by myX, myY and
 * myOrientation relative to its parent. drawTree combines that placement with the parent
 * transform, records the resulting origin, then draws the frame and each child in append order,
 * recursing into child frames so nested parts inherit every parent's placement.
 */
package org.jaldeLin.graphics.awt2D;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Vector;

import org.jaldeLin.math.Matrix;
import org.jaldeLin.robotKit.sim.RobotRTI;

public class GraphicFrame extends GraphicElement {

	Vector myChildren = new Vector(); // objects in this frame or subframe
	Matrix myTransform;
	double myOrientation;
	double myX;
	double myY;

	public GraphicFrame(RobotRTI rti, double xCoord, double yCoord, double orientation) {
		// treat this thing as the origin of this subframe
		super(rti, 0, 0);
		myX = xCoord;
		myY = yCoord;
		myOrientation = orientation;
	}

	public GraphicFrame(RobotRTI initRTI, double r, double thetaDegrees, double orientation, boolean usePolarCoords) {
		this(initRTI, r * java.lang.Math.cos(thetaDegrees * java.lang.Math.PI / 180.0), r * java.lang.Math.sin(thetaDegrees * java.lang.Math.PI / 180.0), orientation);
	}

	// Consistent move interface with GraphicElement
	public void move(double dx, double dy, double deltaRotation) {
		Matrix position = Matrix.createComplexMatrix(myX, myY, myOrientation, 1);
		Matrix move = Matrix.createUnityTranslate(dx, dy);
		move = move.multiply(position);
		// The new position is the origin of the translation combined with the current placement;
		// the rotation is added afterwards.
		myX = move.computeX(0, 0);
		myY = move.computeY(0, 0);
		myOrientation += deltaRotation;
	}

	public void setOrientation(double orientation) {
		myOrientation = orientation;

	}

	public double getOrientation() {
		return myOrientation;
	}
	public void append(GraphicFrame part) {
		myChildren.addElement(part);
	}

	public void append(GraphicElement component) {
		myChildren.addElement(component);
	}

	public void drawTree(Graphics g, Matrix transform) {
		// create a copy of the current transform for this point forward
		Matrix newAxis = Matrix.createComplexMatrix(myX, myY, myOrientation, 1);
		Matrix newAxis2 = newAxis.multiply(transform);

		double absX = newAxis2.computeX(0, 0);
		double absY = newAxis2.computeY(0, 0);
		this.setAxis(absX, absY);

		this.draw(g, newAxis2);
		for (Enumeration e = myChildren.elements(); e.hasMoreElements();) {
			Object elt = e.nextElement();
			// Colour is reset to black before each child, so one child's colour does not carry
			// into the next.
			g.setColor(Color.black);

			if (elt instanceof GraphicFrame) {
				GraphicFrame robotFixture = (GraphicFrame) elt;
				robotFixture.drawTree(g, newAxis2);
			} else {
				GraphicElement robotComponent = (GraphicElement) elt;
				robotComponent.draw(g, newAxis2);
			}
		}
	}
}
