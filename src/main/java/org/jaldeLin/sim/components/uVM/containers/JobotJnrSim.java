/*
 * Sets up a robot simulation on JODESim and serves as the IOProvider for the sensor editor, which
 * it links by storing itself in AnalogSensorEditor's static sensorProvider. initialise adds a
 * button threshold property if it is absent. The populate methods fill choice lists with matching
 * variables, six sensors in left/right pairs, and two bumpers.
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

public class JobotJnrSim extends JODESim implements IOProvider
{



    public JobotJnrSim(IopenVBBExec listener, String configFilename, IJaldeLinCollection devices)
    {

	super(listener, configFilename, devices);
	// Static field, so the last provider constructed is the one the editor uses.
	AnalogSensorEditor.sensorProvider = this;

    }


    public String getDeviceName()
    {
	// Fixed names for this robot's device, SVG file and robot base.
	return "JobotJnrSim";

    }

    public String getSVGFile()
    {
	return "JobotJnrSim.svg";
    }

    public String getRobotBaseName()
    {
        return "JobotJnrRescue";

    }

    public void initialise()
    {
	IopenVBBProperty prop;

	// Superclass properties come first. The null check keeps an existing threshold, and its value,
	// on a repeated call.
	super.initialise();

	if(getProperties().getNamedProperty("Button Threshold (cm)")==null)
	{

	    prop = getProperties().createProperty("Button Threshold (cm)");
	    prop.setDescription("Button switching distance threshold (cm)");
	    prop.getOptions().AddItem("1");
	    prop.getOptions().AddItem("2");
            prop.getOptions().AddItem("3");
            prop.getOptions().AddItem("4");
            prop.getOptions().AddItem("5");
            prop.getOptions().AddItem("10");
            prop.getOptions().AddItem("15");
            // The default is 3 cm, one of seven options from 1 to 15.
            prop.setValue("3");
            getProperties().add(prop);
	}



    }

    // variableType -- a string that is searched for as the end of the name string,
    //                 or "*" to list every variable

    public void populateVariablesList(String variableType, IopenVBBProperty ListObj)
    {
	IopenVBBProperty doc = null;
	IopenVBBList Choices = ListObj.getOptions();

        //enumerate variable database for values
        Choices.clear();
        // The refresh entry always leads, so the list has one item even when no variable matches.
        Choices.AddItem("<refresh variable list>");
	Enumeration elements = variableList.elements();
	while(elements.hasMoreElements())
	{
	    doc = (IopenVBBProperty)elements.nextElement();
	    String aspect = doc.getName();
		// Suffix match: with "_R", "IRSensor_R" matches and "IRSensor_L" does not, while "*" takes
		// every variable in enumeration order.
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
        // Only a null value or the refresh entry is replaced by the placeholder; any other current
        // choice is left as it is.
        if(choice == null || choice.equals("<refresh sensor list>")) doc.setValue("<select sensor>");


	IopenVBBList Choices = doc.getOptions();
	// Rebuilt on each call: the refresh entry, then the DistanceSensorShort, FieldSensor and
	// IRSensor names, left before right.
	Choices.clear();
	Choices.AddItem("<refresh sensor list>");
	Choices.AddItem("DistanceSensorShort_L");
	Choices.AddItem("DistanceSensorShort_R");
	Choices.AddItem("FieldSensor_L");
	Choices.AddItem("FieldSensor_R");
	Choices.AddItem("IRSensor_L");
	Choices.AddItem("IRSensor_R");


    }


    public void populateButtonsList(IopenVBBProperty doc)
    {
	// The two bumper names are handed to DefaultIOProvider to fill the button list.
	DefaultIOProvider.doPopulateButtonsList(doc, new String[] {
        "Left Bumper", "Right Bumper"});
    }

}
