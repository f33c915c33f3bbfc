package org.jaldeLin.host;

import org.jaldeLin.interfaces.IopenVBBSVGFrame;
import org.jaldeLin.interfaces.IopenVBBXMLDOMNode;
import org.w3c.dom.Element;

/**
 * Stands in for a frame of the breadboard host's SVG canvas (a stand-in, not this project's own):
 * a group whose visibility, position, rotation and scale a component changes as it runs.
 */
public class SVGFrame implements IopenVBBSVGFrame {

	private Element myGroup;
	private float myX;
	private float myY;
	private int myAngle;
	private float myScale = 1;

	SVGFrame(Element parent) {
		myGroup = parent.getOwnerDocument().createElement("g");
		parent.appendChild(myGroup);
	}

	public void setVisible(boolean bool) {
		myGroup.setAttribute("display", bool ? "inline" : "none");
	}

	/**
	 * Position, rotation (in degrees, as components give it) and scale each replace the value
	 * given before; the contents are scaled, then rotated, then moved.
	 */
	public void translate(float x, float y) {
		myX = x;
		myY = y;
		transform();
	}

	public void scalor(float scale) {
		myScale = scale;
		transform();
	}

	public void rotate(int degrees) {
		myAngle = degrees;
		transform();
	}

	private void transform() {
		myGroup.setAttribute("transform", "translate(" + myX + "," + myY + ") rotate(" + myAngle + ") scale("
				+ myScale + ")");
	}

	public void append(IopenVBBXMLDOMNode info) {
		myGroup.appendChild(((XMLDOMNode) info).myNode);
	}

	public IopenVBBSVGFrame createFrame() {
		return new SVGFrame(myGroup);
	}
}
