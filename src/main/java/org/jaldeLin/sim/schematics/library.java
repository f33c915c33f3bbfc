/*
 * Chip part whose drawing is picked from a separate SVG library file rather than SCHEMATICS.svg.
 * initialise numbers the part in the U group and fills the Part property with the id of each g
 * element in that file, selecting the first one. initSVGRenderer then draws the group named by
 * myPartNo and adds the component id and the part name as text. propertyChanged keeps the id text
 * in step and, when Part changes, stores the new name and draws again. initialise must run before
 * initSVGRenderer, because myPartNo is first set there.
 */
package org.jaldeLin.sim.schematics;

import org.jaldeLin.interfaces.IopenVBBProperty;
import org.jaldeLin.interfaces.IopenVBBSVG;
import org.jaldeLin.interfaces.IopenVBBXMLDOM;
import org.jaldeLin.interfaces.IopenVBBXMLDOMNode;
import org.jaldeLin.interfaces.IopenVBBXMLDOMNodeList;
import org.jaldeLin.sim.JaldeLinComponent;
import org.jaldeLin.sim.components.componentsManager;

public class library extends JaldeLinComponent
{
	IopenVBBXMLDOMNode myGroup;
	private IopenVBBXMLDOMNode myId;
	private IopenVBBXMLDOMNode myValue;
	String myPartNo;
	private String mySVGLibrary;

	public library()
	{
		this("microchip.svg");
	}

	public library(String pSVGLibrary)
	{
		super();

		mySVGLibrary = pSVGLibrary;

		// Registers group U, passing U1 as its default.
		componentsManager.createGroup("U", "U1");
	}

	public void initialise()
	{
		IopenVBBProperty		p;

		p = getProperties().createProperty("Component");
		p.setDescription("Component Id");
		p.setValue(componentsManager.getNextComponentID("U"));
		getProperties().add(p);

		p = getProperties().createProperty("Part");
		p.setDescription("Library Part");

		IopenVBBXMLDOM xml = createXMLDOM();
		// Builds the library path by joining the SVG folder and the file name with a backslash.
		String lib = getSVG().getSVGPath() + "\\" + mySVGLibrary;

		xml.load(lib);

		// each group in the library file is one selectable part; the first one is the default
		IopenVBBXMLDOMNodeList parts = xml.selectNodes("g");

		for (int i = 0; i < parts.getLength(); i++)
		{
			IopenVBBXMLDOMNode n = parts.getItem(i);
			String partName = n.getAttributeStringValue("id");

			p.getOptions().AddItem(partName);

			// If the file has no g elements, myPartNo stays null and Part gets no value.
			if (i== 0)
			{
				p.setValue(partName);
				myPartNo = partName;
			}
		}

		getProperties().add(p);
	}

	public void initSVGRenderer()
	{
		IopenVBBSVG svg = getSVG();

		myGroup = svg.createGroup(svg.getSVGPath()+"\\"+mySVGLibrary, myPartNo);

		// The id text node is made only once and reused on each redraw, so id updates from
		// propertyChanged carry over; the value text is made fresh each time.
		if (myId == null )
		{
			myId	=  svg.createText(42,14,componentsManager.getDefaultFontName(),componentsManager.getDefaultFontSize(),"black",getPropertyValueString("Component","U"));
		}
			
		myGroup.appendChild(myId);

		myValue = svg.createText(42,28,componentsManager.getDefaultFontName(),componentsManager.getDefaultFontSize(),"black",myPartNo);
		myGroup.appendChild(myValue);

		svg.setActiveGraphic(myGroup);
	}

	public void propertyChanged()
	{
		if (myId != null )
			myId.setNodeValue(getPropertyValueString("Component","U"));

		String newValue = getPropertyValueString("Part",myPartNo);
		// Redraws only when the part name really changes; initSVGRenderer builds a new group and
		// reattaches the existing id node.
		if (!newValue.equals(myPartNo))
		{
			myPartNo = newValue;

			initSVGRenderer();
		}
	}
}
