package org.jaldeLin.graphics.svg;

/**
 * Fired to AdjustmentListeners.
 * 
 * 
 */

public class AdjustmentEvent extends SVGEvent {
	int myValue;

	/**
	 * Stores the value as given, with no check against any Adjustable's minimum or maximum.
	 */
	public AdjustmentEvent(int newValue) {
		myValue = newValue;
	}

	/**
	 * The Adjustment Value Associated with this Event.
	 * 
	 * @return Adjustment value.
	 */
	public int getValue() {
		return myValue;
	}

}
