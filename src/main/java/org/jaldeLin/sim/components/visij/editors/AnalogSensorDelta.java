/*
 * Adds three settings to the sensor reader's property sheet: a sample period in milliseconds, a
 * threshold and an operating range. Each is stored as a string with a default value and a fixed
 * list of choices. The superclass initialise runs first, so these settings come after its Sensor
 * property.
 */
package org.jaldeLin.sim.components.visij.editors;

import org.jaldeLin.interfaces.IopenVBBProperties;
import org.jaldeLin.interfaces.IopenVBBProperty;

/** 
 *	Visij editor for a reader of analog sensors; Calculates an dynamic delta threshold for an analog sensors reading.
 */
public class AnalogSensorDelta extends AnalogSensorReader {

	IopenVBBProperty period;
	IopenVBBProperty threshold;
	IopenVBBProperty max;

	/** 
	 *	Create a new reader for analog sensor.
	 */
	public AnalogSensorDelta()
	{
		// A null default makes the superclass initialise skip its level and Margin properties, so
		// only Sensor comes from it.
		super("Variable", null);
	}
	
	/** 
	 *	Initialise this (visij) object's properties.
	 *
	 *	@param properties - the properties for this object.
	 */
	public void initialise(IopenVBBProperties properties)
	{
		// Must run before the additions below, because it stores the property set and adds Sensor
		// first.
		super.initialise(properties);

		period=properties.createProperty("sample period(ms)");
		period.setDescription("sample period for delta calculation(int)");
		// The default 500 is also one of the options offered below.
		period.setValue("500");
		period.getOptions().AddItem("100");
		period.getOptions().AddItem("200");
		period.getOptions().AddItem("500");
		period.getOptions().AddItem("1000");
		period.getOptions().AddItem("2000");
		period.getOptions().AddItem("5000");
		properties.add(period);

		threshold=properties.createProperty("threshold(delta)");
		threshold.setDescription("Threshold to be considered increasing (int)");
		threshold.setValue("20");
		threshold.getOptions().AddItem("1");
		threshold.getOptions().AddItem("2");
		threshold.getOptions().AddItem("5");
		threshold.getOptions().AddItem("10");
		threshold.getOptions().AddItem("15");
		threshold.getOptions().AddItem("20");
		threshold.getOptions().AddItem("25");
		threshold.getOptions().AddItem("30");
		threshold.getOptions().AddItem("40");
		threshold.getOptions().AddItem("50");
		properties.add(threshold);

		// The default 1024 is also the largest range option offered.
		max=properties.createProperty("range");
		max.setDescription("Operating range (int)");
		max.setValue("1024");
		max.getOptions().AddItem("128");
		max.getOptions().AddItem("256");
		max.getOptions().AddItem("384");
		max.getOptions().AddItem("512");
		max.getOptions().AddItem("768");
		max.getOptions().AddItem("896");
		max.getOptions().AddItem("1024");
		properties.add(max);
	}
}
