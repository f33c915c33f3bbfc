package org.jaldeLin.sim.components.visij.editors;

import org.jaldeLin.interfaces.IopenVBBProperty;

/**
 * Supplies the options lists for editor properties. Each method fills the options of the property
 * it is given.
 */
public interface IOProvider {

	/**
	 * Populates the list with entries representing the variables in the program.
	 * @param listName
	 * @param options
	 */
	public void populateVariablesList(String listName, IopenVBBProperty options);
	
	/**
	 * Populates the property's options with the sensors linked with the robot.
	 * @param options
	 */
	public void populateSensorList(IopenVBBProperty options);
	
	/**
	 * Populates the property's options with the buttons linked with the robot.
	 * @param options
	 */
	public void populateButtonsList(IopenVBBProperty options);
}
