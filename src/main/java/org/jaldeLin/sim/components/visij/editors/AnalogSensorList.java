package org.jaldeLin.sim.components.visij.editors;

import org.jaldeLin.interfaces.IopenVBBProperties;
import org.jaldeLin.interfaces.IopenVBBProperty;
import org.jaldeLin.interfaces.IopenVBBSVG;

/** 
 *	Visij editor for specifying a single sensor property. This does not read analog values so no outputs are shown.
 */
public class AnalogSensorList extends CustomEditor
{
	IopenVBBProperty sensor;
	IopenVBBProperties myProperties;
	private String mySensorName;
	private String myVariableDefault;

	/** 
	 *	Create a new analog sensor.
	 */
	public AnalogSensorList()
	{
		this("Sensor");
	};
	
	/** 
	 *	Create a new analog sensor.
	 *
	 *	@param sensorName - the sensor name for the configuration for this reader.
	 */
	public AnalogSensorList(String sensorName)
	{
		super();
		mySensorName = sensorName;
	};

	/** 
	 *	Initialise this (visij) object's properties.
	 *
	 *	@param properties - the properties for this object.
	 */
	public void initialise(IopenVBBProperties properties)
	{
	
		myProperties = properties;
		sensor = properties.createProperty("Sensor");
		// Populate first, because populating overwrites the description with the generic sensor
		// text. The line after it sets this editor's own wording.
		AnalogSensorEditor.sensorProvider.populateSensorList(sensor);
		
		sensor.setDescription("Sensor (use hash sensor)");
		properties.add(sensor);
	}
	public void propertyChanged()
	{
		AnalogSensorEditor.sensorProvider.populateSensorList(sensor);
		// Set again after every repopulate, for the same reason as in initialise.
		sensor.setDescription("Sensor (use hash sensor)");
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
