package org.jaldeLin.sim.pcb;

import org.jaldeLin.interfaces.IopenVBBProperty;
import org.jaldeLin.interfaces.IopenVBBSVG;
import org.jaldeLin.interfaces.IopenVBBXMLDOMNode;
import org.jaldeLin.sim.JaldeLinComponent;
import org.jaldeLin.sim.components.componentsManager;

//This component is intended for use in implementing component footprints and graphics.
//For instance this class shoudl be used to provide a consistant base enclosure and labeling
//(Value and Component properties) for a resustor.  Only the graphic used to represent the
//component need vary between compoents and this can be implemented as a child of the 
//pcbfootprint sharing a common container <g> element
public class pcbfootprint extends JaldeLinComponent {

	IopenVBBXMLDOMNode myGroup;
	private IopenVBBXMLDOMNode myId;
	private IopenVBBXMLDOMNode myValue;
	private String mySVGGraphic;
	private String myGroupName;
	private String myValueDescription;
	private String myDefaultValue;
	private float myX1,myX2,myY1,myY2;
    private String[] myOptions;


    public pcbfootprint ()
	{
		// Builds a "RES" group with a "Dummy" value and both labels placed at the origin.
		this("RES", "RES", "Dummy", "Dummy", 0.0F, 0.0F, 0.0F, 0.0F);
	}

	/**
	 * options may be null, and then the Value property gets no option list. (x1,y1) places the id
	 * label and (x2,y2) the value label.
	 */
	public pcbfootprint(String svgBaseGraphic,
							   String groupName,
							   String valueDescription,
							   String defaultValue,
							   String [] options,
	                           float x1,
	                           float y1,
	                           float x2,
	                           float y2)
	{
		super();
		mySVGGraphic = svgBaseGraphic;
		myGroupName = groupName;
		myValueDescription = valueDescription;
		myDefaultValue = defaultValue;
		myX1 = x1;
		myX2 = x2;
		myY1 = y1;
		myY2 = y2;
		myOptions = options;
		// The group has to be registered before initialise asks componentsManager for this group's
		// next ID and last value.
		componentsManager.createGroup(groupName,defaultValue);

	}
    public pcbfootprint(String svgBaseGraphic,
                               String groupName,
                               String valueDescription,
                               String defaultValue,
                               float x1,
                               float y1,
                               float x2,
                               float y2)
    {
        this( svgBaseGraphic,
                             groupName,
                             valueDescription,
                             defaultValue,
                             null,
                             x1, y1, x2, y2);
    }
    /**
     * Component gets the group's next ID. Value is seeded from the group's last value, which
     * propertyChanged stores, so a new part starts with the value last set in its group.
     */
    public void initialise() {

		IopenVBBProperty p = this.getProperties().createProperty("Component");
		p.setDescription("Component Id");
		p.setValue(componentsManager.getNextComponentID(myGroupName));
		getProperties().add(p);

		p = this.getProperties().createProperty("Value");
        // myOptions is null when the eight-argument constructor is used.
        if (myOptions != null)
        {
            for (int i=0;i<myOptions.length;i++)
            {
                p.getOptions().AddItem(myOptions[i]);
            }
        }
        p.setDescription(myValueDescription);

		p.setValue(componentsManager.getLastValue(myGroupName));
		getProperties().add(p);

	}

	/**
	 * Loads the mySVGGraphic element from PCB.svg and appends the id and value text nodes to it,
	 * so all three share one container group.
	 */
	public void initSVGRenderer()
	{
		IopenVBBSVG svg = this.getSVG();
		// The file name is joined to the SVG path with a backslash.
		myGroup = svg.createGroup(svg.getSVGPath() + "\\PCB.svg",mySVGGraphic);
		myId = svg.createText(myX1,myY1,
			                  componentsManager.getDefaultFontName(),
			                  componentsManager.getDefaultFontSize(),
			                  "black",
			                  getPropertyValueString("Component","RES"));

		myGroup.appendChild(myId);


		myValue = svg.createText(myX2,myY2,
				                 componentsManager.getDefaultFontName(),
				                 componentsManager.getDefaultFontSize(),
				                 "black",
				                 getPropertyValueString("Value","1K"));
		myGroup.appendChild(myValue);

        //Add the creted id and value to the base SVG grphic
		svg.setActiveGraphic(myGroup);


	}

	/*
		This is where we take action based on changes to property values (eg change a circuits calculations)

		For more advanced components it is likely (and recommneded) that the models behaviour is
		calculated outside the scope of this method and that only best case minimal calculations are
		perforemd here.

		For instance if the simulation relies heavly on SPICE or other simulation tools, then the
		calculation process should ideally be calculated with a lower priority thread so that the user
		is free to configure and adjust other compoents parmateres.  Only when the simulation has completed
		should the model's state be updated.
	 */
	public void propertyChanged() {
		
		// Both text nodes stay null until initSVGRenderer has run. A change arriving before then
		// updates nothing and stores no group value.
		if (myId != null)
		  myId.setNodeValue(getPropertyValueString("Component",myGroupName));
		if (myValue != null)
		{
		  // The value is stored for the group first and then read back for display, so the label
		  // shows what the group now holds.
		  componentsManager.setLastValue(myGroupName, getPropertyValueString("Value",myDefaultValue));
		  myValue.setNodeValue(componentsManager.getLastValue(myGroupName));
		}

	}


}
