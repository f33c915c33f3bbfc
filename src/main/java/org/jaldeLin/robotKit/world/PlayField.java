/*
 * Defines a simulator component with no pins that only shows a fixed SVG graphic and sets up the
 * physics world. When wired, it reads its "left" and "top" properties and builds a RobotSimWorld
 * around its FieldEvaluator at that position. step() reports that it never changes.
 */
package org.jaldeLin.robotKit.world;

import com.eltavan.ode.RobotSimWorld;

import org.jaldeLin.interfaces.IopenVBBPortInterface;
import org.jaldeLin.interfaces.IopenVBBSVG;
import org.jaldeLin.interfaces.IopenVBBWiringErrors;
import org.jaldeLin.sim.JaldeLinComponent;

public abstract class PlayField extends JaldeLinComponent {
	String svgFilename;
	String svgNodeName;
	FieldEvaluator evaluator;

	public PlayField(String svgFilename, String svgNodeName, FieldEvaluator evaluator) {
		this.svgFilename = svgFilename;
		this.svgNodeName = svgNodeName;
		this.evaluator = evaluator;
	}

	public void initialise() {
	}
	
	public void propertyChanged() {
	}
	
	public void wirePins(IopenVBBPortInterface portInterface, IopenVBBWiringErrors errors) {
		// parseInt throws NumberFormatException if either property is not a plain integer.
		int x = Integer.parseInt(getProperties().getNamedProperty("left").getValue());
		int y = Integer.parseInt(getProperties().getNamedProperty("top").getValue());
		// The evaluator's path is set before createWorld() so it points into the SVG folder's sim
		// directory when the world is built.
		evaluator.setPath(getSVG().getSVGPath()+"/sim/");
		RobotSimWorld.getSim().createWorld(x, y, evaluator);
	}
	
	public void initSVGRenderer() {

		IopenVBBSVG svg = getSVG();

		// The graphic comes from one named node of the SVG file and is set as passive, so it is
		// drawn and not animated.
		svg.setPassiveGraphic(svg.createGroup(svg.getSVGPath() + "/" + svgFilename, svgNodeName));
	}
	
	public void sweepPins() {
	}
	
	public int getPinCount() {
		return 0;
	}
	
	public double step(double elapsedTime) {
		return STEP_NEVER_CHANGES;
	}
}
