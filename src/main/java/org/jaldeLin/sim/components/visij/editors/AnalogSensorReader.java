package org.jaldeLin.sim.components.visij.editors;

import org.jaldeLin.interfaces.IopenVBBProperties;
import org.jaldeLin.interfaces.IopenVBBProperty;
import org.jaldeLin.interfaces.IopenVBBSVG;

/** 
 *	Visij editor for a reader of analog sensors; Shows the sensor reading as an output on the icon.
 */
public class AnalogSensorReader extends CustomEditor
{
	IopenVBBProperty sensor;
	IopenVBBProperty operator;
	IopenVBBProperty ptyVariables;
	IopenVBBProperty ptyMargin;
	IopenVBBProperties myProperties;

	private String myVariableName;
	private String myVariableDefault;
	
	VariableHeader myVariableHeader;

	/** 
	 *	Create a new analog sensor reader.
	 */
	public AnalogSensorReader()
	{
		this("Level", "50");
	}
	
	/** 
	 *	Create a new analog sensor reader.
	 *
	 *	@param varName - the variable name for the configuration for this reader.
	 *	@param varDefault - the default variable for the configuration for this reader.
	 */
	public AnalogSensorReader(String varName, String varDefault)
	{
		myVariableName 		= varName;
		myVariableDefault	= varDefault;

	}

	/** 
	 *	Initialise this (visij) object's properties.
	 *
	 *	@param properties - the properties for this object.
	 */
	public void initialise(IopenVBBProperties properties)
	{
	
		myProperties = properties;
		sensor = properties.createProperty("Sensor");
		AnalogSensorEditor.sensorProvider.populateSensorList(sensor);
		properties.add(sensor);

		// Only subclasses that pass a non-null default get the variable and margin properties.
		// With null, ptyVariables stays null, createGraphics builds no header, and propertyChanged
		// skips it.
		if( myVariableDefault != null )
		{
			ptyVariables  = myProperties.createProperty(myVariableName);
			ptyVariables.setDescription("level value (level) ");
			ptyVariables.setValue(myVariableDefault);
			myProperties.add(ptyVariables);
			ptyMargin  = myProperties.createProperty("Margin");
			ptyMargin.setDescription("The margin of error ");
			ptyMargin.setValue("default");
			myProperties.add(ptyMargin);
		
		}
		
	}
	
	/** 
	 *	Called by Visij to indicate that the properties of this object have changed. This can be used to take final control or layout decisions for this object.
	 */	
	public void propertyChanged() 
	{
		// The header exists only after createGraphics has run with a variable property.
		if( myVariableHeader != null )
			myVariableHeader.isVariableSet();
	
		// Keeps the sensor options current and turns a chosen refresh entry back into the select
		// placeholder.
		AnalogSensorEditor.sensorProvider.populateSensorList(sensor);
	}

	/** 
	 *	Draw the borders for this component.
	 *
	 *	@param svg The surface to draw it on.
	 */	
	public void createGraphics(IopenVBBSVG svg)
	{
		if( ptyVariables != null )
		{
			myVariableHeader = new VariableHeader(svg, ptyVariables, "(level)", 15);
		}
	}
}
