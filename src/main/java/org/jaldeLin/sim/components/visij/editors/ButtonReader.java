package org.jaldeLin.sim.components.visij.editors;

import org.jaldeLin.interfaces.IopenVBBProperties;
import org.jaldeLin.interfaces.IopenVBBProperty;
import org.jaldeLin.interfaces.IopenVBBSVG;

/** 
 *	Visij editor for reading a list of buttons.
 */
public class ButtonReader extends CustomEditor
{
	IopenVBBProperty ptyButtons;
	IopenVBBProperties myProperties;

	private String myVariableName;
	private String myVariableDefault;
	ButtonHeader myHeader;

	/** 
	 *	Initialise this (visij) object's properties.
	 *
	 *	@param properties - the properties for this object.
	 */
	
	public void initialise(IopenVBBProperties properties)
	{
		myProperties = properties;
		ptyButtons = properties.createProperty("Buttons");

		// Populated before being added, so the property enters with the placeholder value and the
		// refresh option.
		AnalogSensorEditor.sensorProvider.populateButtonsList(ptyButtons);
		properties.add(ptyButtons);
	}
	
	/** 
	 *	Called by Visij to indicate that the properties of this object have changed. This can be used to take final control or layout decisions for this object.
	 */	
	public void propertyChanged()
	{
		// The header exists only after createGraphics; before that, only the property list is
		// refreshed.
		if( myHeader != null )
			myHeader.populateList();

		AnalogSensorEditor.sensorProvider.populateButtonsList(ptyButtons);
	}	

	/** 
	 *	Draw the borders for this component.
	 *
	 *	@param svg The surface to draw it on.
	 */	
	public void createGraphics(IopenVBBSVG svg) 
	{
		// Button names longer than 15 are trimmed by the header.
		myHeader = new ButtonHeader(svg, ptyButtons, 15);
	}
}
