/*
 * Labelled schematic symbol: each instance draws one group from SCHEMATICS.svg and overlays two
 * text nodes, the component id at (myX1,myY1) and the value at (myX2,myY2). Subclasses pass only
 * the group to draw, the id group shared by similar parts, the value prompt, a default, optional
 * value choices and the two label positions. initialise creates the Component and Value properties
 * from componentsManager, initSVGRenderer draws them, and propertyChanged pushes edits back into
 * the text nodes and records the value as the group's last one.
 */
package org.jaldeLin.sim.schematics;

import org.jaldeLin.interfaces.IopenVBBProperty;
import org.jaldeLin.interfaces.IopenVBBSVG;
import org.jaldeLin.interfaces.IopenVBBXMLDOMNode;
import org.jaldeLin.sim.JaldeLinComponent;
import org.jaldeLin.sim.components.componentsManager;

public class schematicWithText extends JaldeLinComponent
{
	IopenVBBXMLDOMNode myGroup;
	private IopenVBBXMLDOMNode myId;
	private IopenVBBXMLDOMNode myValue;
	private String mySVGGraphic;
	private String myGroupName;
	private String myValueDescription;
	private String myDefaultValue;
	private float myX1;
	private float myX2;
	private float myY1;
	private float myY2;
	private String[] myOptions;

	public schematicWithText()
	{
		// The no-argument form draws RES in group RES, with every label position at zero.
		this("RES", "RES","Dummy","Dummy",0,0,0,0);
	}

	public schematicWithText(String pSVGGraphic,String pGroup,String pValueDescription,String pDefaultValue,String[] options, float pX1,float pY1,float pX2,float pY2)
	{
		super();

		mySVGGraphic = pSVGGraphic;
		myGroupName = pGroup;
		myValueDescription = pValueDescription;
		myDefaultValue = pDefaultValue;
		myX1 = pX1; 
		myX2 = pX2;
		myY1 = pY1;
		myY2 = pY2;
		myOptions = options;

		// Each constructed instance registers its id group, passing the default value.
		componentsManager.createGroup(pGroup,pDefaultValue);
	}

	public schematicWithText(String pSVGGraphic,String pGroup,String pValueDescription,String pDefaultValue, float pX1,float pY1,float pX2,float pY2)
	{
		this(pSVGGraphic,pGroup,pValueDescription,pDefaultValue,null,pX1,pY1,pX2,pY2);
	}

	public void initialise()
	{
		IopenVBBProperty		p;

		p = getProperties().createProperty("Component");
		p.setDescription("Component Id");
		p.setValue(componentsManager.getNextComponentID(myGroupName));
		getProperties().add(p);

		p = getProperties().createProperty("Value");
		// Without an options array the Value property gets no choice list; among the shown
		// subclasses, only crystal passes one.
		if (myOptions != null)
			for (int i = 0; i < myOptions.length; i++)
			{
				p.getOptions().AddItem(myOptions[i]);
			}

		p.setDescription(myValueDescription);
		// The start value comes from getLastValue for the group, which propertyChanged feeds
		// through setLastValue, not directly from myDefaultValue.
		p.setValue(componentsManager.getLastValue(myGroupName));
		getProperties().add(p);
	}

	public void initSVGRenderer()
	{
		IopenVBBSVG svg = getSVG();

		myGroup = svg.createGroup(svg.getSVGPath()+ "\\SCHEMATICS.svg", mySVGGraphic);
		myId = svg.createText(myX1, myY1, componentsManager.getDefaultFontName(),componentsManager.getDefaultFontSize(),"black",getPropertyValueString("Component","RES"));

		myGroup.appendChild(myId);

		myValue = svg.createText(myX2, myY2, componentsManager.getDefaultFontName(),componentsManager.getDefaultFontSize(),"black",getPropertyValueString("Value","1K"));
		myGroup.appendChild(myValue);

		svg.setActiveGraphic(myGroup);
	}

	public void propertyChanged()
	{
		// Both updates are skipped until initSVGRenderer has created the text nodes.
		if (myId != null )
			myId.setNodeValue(getPropertyValueString("Component",myGroupName));

		if (myValue != null)
		{
			// The shown text is read back from componentsManager after being stored, with
			// myDefaultValue passed as the fallback when the property is read.
			componentsManager.setLastValue(myGroupName,getPropertyValueString("Value", myDefaultValue));
			myValue.setNodeValue(componentsManager.getLastValue(myGroupName));
		}
	}
}
