package org.jaldeLin.graphics.svg;

/**
 * Base class for all SVGEvents.
 * 
 * 
 */
public class SVGEvent {

	/**
	 * Carries no data of its own; subclasses such as AdjustmentEvent add their own fields.
	 */
	public SVGEvent() {
	}

}
