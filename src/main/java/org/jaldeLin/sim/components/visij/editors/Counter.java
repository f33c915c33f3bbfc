/*
 * Shows a count as large text on the icon. The count comes from a property offered with choices 0
 * to 9 and a default of 10. propertyChanged copies the property into counterValue and sends it to
 * the text node through update, which does nothing until createGraphics has built that node.
 */
package org.jaldeLin.sim.components.visij.editors;

import org.jaldeLin.interfaces.IopenVBBProperties;
import org.jaldeLin.interfaces.IopenVBBProperty;
import org.jaldeLin.interfaces.IopenVBBSVG;
import org.jaldeLin.interfaces.IopenVBBSVGFrame;
import org.jaldeLin.interfaces.IopenVBBXMLDOMNode;

public class Counter extends CustomEditor
{
	private String counterValue;

	IopenVBBProperty ptyCount;
	IopenVBBSVGFrame myCountFrame;
	IopenVBBXMLDOMNode myText;

	//////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//		CustomEditor callback methods
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////

	public void initialise(IopenVBBProperties properties)
	{ 		
		ptyCount = properties.createProperty("count");
		ptyCount.setDescription("The total count (int) ");
		for( int i=0; i < 10; i++ )
			ptyCount.getOptions().AddItem(String.valueOf(i));
		ptyCount.setValue("10");
		properties.add(ptyCount);
	}


	public void update(String tag)
	{
		if( myText != null )
			myText.setNodeValue(tag);
	}	

	public void propertyChanged()
	{
		if( ptyCount != null )
		{
			counterValue = ptyCount.getValue();
			update(counterValue);
		}
	}

	public void createGraphics(IopenVBBSVG svg)
	{
		myCountFrame = svg.createFrame();
		// Starts from the value last copied by propertyChanged; before any such call counterValue
		// has not been assigned.
		myText = svg.createText(12, 35, "rockwell", 20, "black", counterValue);
		myCountFrame.append(myText);
	}
}
