package org.jaldeLin.sim.components.visij.editors;

import java.util.Vector;

import org.jaldeLin.interfaces.IopenVBBProperties;
import org.jaldeLin.interfaces.IopenVBBProperty;
import org.jaldeLin.interfaces.IopenVBBSVG;

/**
 * Editor for selecting an analog sensor by name; draws no graphics of its own.
 * 
 * initialise() - Called on initialisation of this editor, from Visij.
 * implementsSVG() - Returns false, as this editor draws no graphics.
 * propertyChanged() - Called after a change has been made to any of the properties; refreshes the sensor list.
 */
public class AnalogSensorEditor extends CustomEditor

{
	private static final String AnalogSensorEditor_ENTER_NEW_VARIABLE = "<enter new variable>"; //$NON-NLS-1$
	/**
	 * Shared by every editor in this package for sensor and button lists. Replacing it changes
	 * list population for all of them at once.
	 */
	public static IOProvider sensorProvider = new DefaultIOProvider();

	Vector variableList = new Vector();
	IopenVBBProperties myProperties;
	IopenVBBProperty ptySensorName;

	private boolean firstChanged = true;

	/** 
	 *	Returns an indication of whether this editor control implements graphics.
	 *
	 *	@return boolean - an indication of whether this editor control implements graphics.
	 */
	public boolean implementsSVG()
	{
		// False because createGraphics draws nothing.
		return false;
	}
	
	/** 
	 *	Create a new analogue sensor editor.
	 */
	public AnalogSensorEditor(){};
	
	/** 
	 *	Initialise this (visij) object's properties.
	 *
	 *	@param properties - the properties for this object.
	 */
	

		public void initialise(IopenVBBProperties properties) {
		myProperties = properties;
		ptySensorName = properties.createProperty("Sensor Name"); //$NON-NLS-1$
		sensorProvider.populateSensorList(ptySensorName);
		properties.add(ptySensorName);
	}	
	
	/**
	 * Repopulates on every change, so picking the refresh entry is turned back into the select
	 * placeholder.
	 */
	public void propertyChanged() 
	{
	
	sensorProvider.populateSensorList(ptySensorName);
	}

	/** 
	 *	Draw the borders for this component.
	 *
	 *	@param svg The surface to draw it on.
	 */	
	public void createGraphics(IopenVBBSVG svg)
	{
	}
}
