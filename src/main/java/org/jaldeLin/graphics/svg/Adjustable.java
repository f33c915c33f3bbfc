package org.jaldeLin.graphics.svg;

/**
 * The Interface for all Adjustable Widgets.
 * 
 * 
 */

public interface Adjustable {
	/**
	 * Vertical Orientation Indicator.
	 */
	public final static int VERTICAL = 1;
	/**
	 * Horizontal Orientation Indicator.
	 */
	public final static int HORIZONTAL = 0;

	/**
	 * The Orientation of this Adjustable Widget
	 * 
	 * @return Vertical/Horizontal
	 */
	public int getOrientation();

	/**
	 * Set the Minimum Sensitivity Value.
	 * 
	 * @param newMinimum
	 *            Minimum sensitivity value.
	 */
	public void setMinimum(int newMinimum);

	/**
	 * Gets the Minimum Acceptable Value.
	 * 
	 * @return Minimum acceptable value.
	 */
	public int getMinimum();

	/**
	 * Set the Maximum Sensitivity Value.
	 * 
	 * @param newMaximum
	 *            Maximum sensitivity value.
	 */
	public void setMaximum(int newMaximum);

	/**
	 * Gets the Maximum Acceptable Value.
	 * 
	 * @return Maximum acceptable value.
	 */
	public int getMaximum();

	/**
	 * Set the unit increment for this slider.
	 */
	public void setUnitIncrement(int newIncrement);

	/**
	 * Get the Block Increment Value for this Slider.
	 * 
	 * @return Block Increment Value.
	 */
	public int getBlockIncrement();

	/**
	 * Get the Unit Increment Value for this Slider.
	 * 
	 * @return Unit Increment Value.
	 */
	public int getUnitIncrement();

	/**
	 * Set the Block Increment Value for this Slider.
	 * 
	 * @param newinc
	 *            value.
	 */
	public void setBlockIncrement(int newinc);

	/**
	 * Set the current position of the slider
	 * 
	 * @param newValue
	 *            value.
	 */
	public void setValue(int newValue);

	/**
	 * Get the Value Indicating the position of this Slider Widget.
	 * 
	 * @return Slider value.
	 */
	public int getValue();

	/**
	 * Set the Visible Amount of this Slider. Example if this Slider Starts from
	 * 0 and Ends at 100 and has visible amount of 20, its value should never
	 * being set with a value greater than 80.
	 * 
	 * @param newVisible
	 *            Visible Amount
	 */
	public void setVisibleAmount(int newVisible);

	/**
	 * Get the Visible Amount of the Slider.
	 * 
	 * @return Visible Amount.
	 */
	public int getVisibleAmount();

	/**
	 * Add an Adjustment Listener.
	 * 
	 * @param listener
	 *            AdjustmentListener implementation.
	 */
	public void addAdjustmentListener(AdjustmentListener listener);

	/**
	 * Remove an Adjustment Listener.
	 * 
	 * @param listener
	 *            AdjustmentListener implementation.
	 */
	public void removeAdjustmentListener(AdjustmentListener listener);
}
