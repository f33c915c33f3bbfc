package org.jaldeLin.graphics.svg;

/**
 * Listener for Adjustment Events (i.e scroll events, slider moves).
 * 
 * 
 */
public interface AdjustmentListener {
	/**
	 * The event's getValue holds whatever value was passed when the event was built.
	 */
	public void adjustmentValueChanged(AdjustmentEvent e);
}
