/*
 * Sets up a robot simulation on top of JODESim and acts as the IOProvider that fills the sensor
 * editor's choice lists. The constructor stores this instance in AnalogSensorEditor's static
 * sensorProvider, so a provider constructed later replaces it. initialise adds an IR sensor
 * separation property only when it is missing. The populate methods rebuild option lists from
 * variableList, a fixed set of four sensor names, and two bumper buttons.
 */
package org.jaldeLin.sim.components.uVM.containers;

import java.util.Enumeration;

import org.jaldeLin.interfaces.IJaldeLinCollection;
import org.jaldeLin.interfaces.IopenVBBExec;
import org.jaldeLin.interfaces.IopenVBBList;
import org.jaldeLin.interfaces.IopenVBBProperty;
import org.jaldeLin.sim.components.visij.editors.AnalogSensorEditor;
import org.jaldeLin.sim.components.visij.editors.DefaultIOProvider;
import org.jaldeLin.sim.components.visij.editors.IOProvider;

public class JelloBotSim extends JODESim implements IOProvider
{
    public JelloBotSim(IopenVBBExec listener, String configFilename, IJaldeLinCollection devices)
    {
	super(listener, configFilename, devices);
	//create analogue sensor reference.  This links the AnalogSensorEditor Property
	// window to the properties of this object.

	AnalogSensorEditor.sensorProvider = this;
    }

    public void initialise()
    {
	IopenVBBProperty prop;

	// Superclass properties are set up first. The null check below keeps an existing property, and
	// its current value, when initialise runs again.
	super.initialise();

	if(getProperties().getNamedProperty("IR Sensor Seperation (mm)") == null)
        {
            prop = getProperties().createProperty("IR Sensor Seperation (mm)");
            prop.setDescription("Seperation distance of LineFollower Infrared sensons (mm)");
            prop.getOptions().AddItem("10");
            prop.getOptions().AddItem("20");
            prop.getOptions().AddItem("30");
            prop.getOptions().AddItem("40");
            prop.getOptions().AddItem("50");
            prop.getOptions().AddItem("60");
            prop.getOptions().AddItem("70");
            prop.getOptions().AddItem("80");
            // The default is 40 mm, one of the eight options from 10 to 80.
            prop.setValue("40");
            getProperties().add(prop);
        }

    }
    //implement IOProvider Interface to configure the sensors/switches available on the robot

  /** the following methods return the names of the components of this robot */

    public String getDeviceName()
    {
	// Fixed names for this robot's device, SVG file and robot base.
	return "JelloBotSim";

    }

    public String getSVGFile()
    {
	return "JelloBotSim.svg";
    }

    public String getRobotBaseName()
    {
        return "JelloBotStandard";

    }

    // variableType -- a string that is searched for as the end of the name string,
    //                 or "*" to list every variable

    public void populateVariablesList(String variableType, IopenVBBProperty ListObj)
    {
	IopenVBBProperty doc = null;
	// The options of the given property are rebuilt in place rather than replaced.
	IopenVBBList Choices = ListObj.getOptions();

        //enumerate variable database for values
        Choices.clear();
        // The refresh entry always comes first, so the list is never empty even when variableList
        // is.
        Choices.AddItem("<refresh variable list>");
	Enumeration elements = variableList.elements();
	while(elements.hasMoreElements())
	{
	    doc = (IopenVBBProperty)elements.nextElement();
	    String aspect = doc.getName();
		// Suffix match: with variableType "_L", "IRSensor_L" is listed and "IRSensor_R" is not,
		// while "*" lists every variable. Order follows variableList's enumeration.
		if(variableType.equals("*") || aspect.endsWith(variableType))
		{
		    Choices.AddItem(doc.getName());
		}

	}

    }

    public void populateSensorList(IopenVBBProperty doc)
    {
        String choice;
	doc.setName("Sensor");
	doc.setDescription("Sensor (use analog sensor) ");

	choice = doc.getValue();
        // The selection is reset only when it is unset or the refresh entry was picked. Any other
        // value is kept, even one not in the new list.
        if(choice == null || choice.equals("<refresh sensor list>")) doc.setValue("<select sensor>");


	IopenVBBList Choices = doc.getOptions();
	// Cleared and rebuilt on every call: the refresh entry, then the four sensor names.
	Choices.clear();
	Choices.AddItem("<refresh sensor list>");
	Choices.AddItem("IRSensor_L");
	Choices.AddItem("IRSensor_R");
	Choices.AddItem("FieldSensor");
	Choices.AddItem("DistanceSensor");
    }

    public void populateButtonsList(IopenVBBProperty doc)
    {
	// Delegates to DefaultIOProvider with the left and right bumper names.
	DefaultIOProvider.doPopulateButtonsList(doc, new String[] {
        "Left Bumper", "Right Bumper",});
    }




}
