/*
 * Draws a small label for a button property: a frame with blue text and a rectangle, shifted 14
 * units up. The constructor builds it and then calls populateList. That refreshes the property's
 * options, updates the label and hides the frame while the value is the select placeholder.
 */
package org.jaldeLin.sim.components.visij.editors;

import org.jaldeLin.interfaces.IopenVBBProperty;
import org.jaldeLin.interfaces.IopenVBBSVG;
import org.jaldeLin.interfaces.IopenVBBSVGFrame;
import org.jaldeLin.interfaces.IopenVBBXMLDOMNode;

/**
 * Common helper class to show a list of buttons.
 */
public class ButtonHeader 
{
	IopenVBBSVGFrame myButton;
	IopenVBBXMLDOMNode myText;
	IopenVBBProperty ptyButtons;
	
	private boolean isFirst = true;
	private int maxLen;
	
	public ButtonHeader(IopenVBBSVG svg, IopenVBBProperty prop, int maxTitleLen)
	{
		maxLen = maxTitleLen;
		ptyButtons = prop;
		myButton = svg.createFrame();
		
		myText = svg.createText(2, 10, "Arial", 8, "blue", getName());
		myButton.append(myText);
		myButton.append(svg.createRectangle(-10, 3, 8, 8, "blue", "lightblue"));
		myButton.translate( 0, -14 );

		populateList();
	}

	private String getName()
	{
		String name;
		
		// A missing property or value gives an empty label instead of failing.
		if( ptyButtons == null || ptyButtons.getValue() == null )
			return "";

		name = ptyButtons.getValue();
		if( name.equals("") )
			return "";

		// trim to configured length
		return VisijDataTypes.getFormattedVariable(name, maxLen);
	}

	public void populateList()
	{	
		AnalogSensorEditor.sensorProvider.populateButtonsList(ptyButtons);
		myText.setNodeValue( getName() );
		// populateButtonsList has just replaced a null value with the select tag, so getValue() is
		// non-null here.
		myButton.setVisible( !(ptyButtons.getValue().equals(DefaultIOProvider.SELECT_BUTTONS_TAG)) );		
	}
}
