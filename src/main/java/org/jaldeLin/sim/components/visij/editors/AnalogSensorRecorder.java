package org.jaldeLin.sim.components.visij.editors;

import org.jaldeLin.interfaces.IopenVBBProperties;
import org.jaldeLin.interfaces.IopenVBBProperty;

/** 
 *	Visij editor for a reader of analog sensors; Records a selected variable with a configurable offset.
 */
public class AnalogSensorRecorder extends AnalogSensorReader {

	IopenVBBProperty offset;
	
	/** 
	 *	Create a new recorder sensor.
	 */
	public AnalogSensorRecorder()
	{
		// A non-null default makes the base class create the Variable and Margin properties and
		// draw the variable header.
		super("Variable", "<Select Variable to Record>");
	}
	
	/** 
	 *	Initialise this (visij) object's properties.
	 *
	 *	@param properties - the properties for this object.
	 */
	public void initialise(IopenVBBProperties properties)
	{
		super.initialise(properties);

		offset=properties.createProperty("offset");
		offset.setDescription("Record value offset (int)");
		// Negative offsets parse through getPropertyInt, which accepts a leading minus sign, e.g.
		// "-10" gives -10.
		offset.setValue("0");
		offset.getOptions().AddItem("0");
		offset.getOptions().AddItem("5");
		offset.getOptions().AddItem("10");
		offset.getOptions().AddItem("15");
		offset.getOptions().AddItem("-5");
		offset.getOptions().AddItem("-10");
		offset.getOptions().AddItem("-15");
		properties.add(offset);
	}
}
