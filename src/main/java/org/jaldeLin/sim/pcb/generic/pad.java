package org.jaldeLin.sim.pcb.generic;

import org.jaldeLin.interfaces.IopenVBBProperties;
import org.jaldeLin.interfaces.IopenVBBProperty;
import org.jaldeLin.interfaces.IopenVBBSVG;
import org.jaldeLin.interfaces.IopenVBBXMLDOMNode;
import org.jaldeLin.sim.JaldeLinComponent;
import org.jaldeLin.sim.pcb.pcbDefaults;

/*
 *  A fairly generic component that can be used to represent a through hole pad
 *  
 *  Should this model every signal level between each end?
 *  in invluded in siulation level?
 */
public class pad extends JaldeLinComponent {
	
	/**
	 * All sizes are in thousandths of an inch.
	 */
	int myOuterdiameter;
	int myDrillDiameter;
	boolean myDoubleSided;
	boolean myRound;
	int myPin;
	
	public pad()
	{
		this( pcbDefaults.PadOuterDiameter, pcbDefaults.PadDrillDiameter, pcbDefaults.PadRound, pcbDefaults.PadDoubleSided);
	}
	
	public pad(int outerDiameterThou, int drillDiameterThou, boolean round, boolean doubleSided)
	{
		super();
		myOuterdiameter = outerDiameterThou;
		myDrillDiameter = drillDiameterThou;
		myDoubleSided = doubleSided;
		myRound = round;
	}
	
	/**
	 * Allows pad shape to be overidden (eg for dip square end pad)
	 * 
	 * @param svg
	 * @param overRideShape
	 */
	public void createDef(IopenVBBSVG svg, boolean overRideShape) {
		
		boolean oldShape = myRound;
		myRound = overRideShape;
		createDef(svg);
		myRound = oldShape;
	}

	/**
	 * creates a single def entry for this pad using the current shape setting
	 * 
	 * @param svg
	 */

	public void createDef(IopenVBBSVG svg) {

		// A def is built once per name. Pads with equal diameter, drill and shape share one def.
		if ( !svg.defExists(defName()))
		{
				StringBuffer buf = new StringBuffer();

				if (this.myRound)
				{
					buf.append("<g id=\"dummy\" layer=\"top,bottom,drill\" >\n") ;

					buf.append("\t<g id=\"dummy\" layer=\"top,bottom\" >\n");
					// The radius is half the diameter, taken as a double, so 56 gives 28.0.
					buf.append( "\t<circle r=\"" + String.valueOf((double)myOuterdiameter/2) + "\" />" );

					buf.append("\t</g>\n");

					buf.append("\t<g id=\"dummy\" layer=\"drill\" >\n");
					buf.append( "\t<circle r=\"" + String.valueOf((double)myDrillDiameter/2) + "\" />" );
					buf.append("\t</g>\n");

					buf.append("</g>\n");

				}
				else
				{
					buf.append("<g id=\"dummy\" layer=\"top,bottom,drill\" >\n") ;

					buf.append("\t<g id=\"dummy\" layer=\"top,bottom\" >\n");
					// The square is centred on the origin, like the circle. 56 gives x = y = -28.0
					// and a width of 56.
					buf.append("\t<rect x=\"" + String.valueOf(-(double)myOuterdiameter/2) + "\" " +
							         "y=\"" + String.valueOf(-(double)myOuterdiameter/2) + "\" " +
							         "width=\"" + String.valueOf(myOuterdiameter) + "\" " +
							         "height=\"" + String.valueOf(myOuterdiameter) + "\" />" );

					buf.append("\t</g>\n");



					// The drill hole is round for both pad shapes.
					buf.append("\t<g id=\"dummy\" layer=\"drill\" >\n");
					buf.append( "\t<circle r=\"" + String.valueOf((double)myDrillDiameter/2) + "\" />" );
					buf.append("\t</g>\n");

					buf.append("</g>\n");

				}
				//In the deition the author sets layer of the parent group
				IopenVBBXMLDOMNode p = svg.createGroup(buf.toString()) ;

				//Create the def
				svg.appendDef(defName(),p);

		}
	}
	
	/**
	 * The name encodes all the geometry, e.g. "pad_56_35_RD" for the defaults and "pad_56_35_SQ"
	 * for the square form.
	 */
	public String defName() {
		if (myRound)
		  return "pad_"+String.valueOf(this.myOuterdiameter) + "_" + String.valueOf(this.myDrillDiameter) + "_RD";
		  else
		   return "pad_"+String.valueOf(this.myOuterdiameter) + "_" + String.valueOf(this.myDrillDiameter)+ "_SQ";
	}
	/**
	 * Override the current shape (eg allow a dip to draw a square pin 1 pad
	 * 
	 * @param overRideShape
	 * @return
	 */
	public String defName(boolean overRideShape) {
		
		// This is the same swap-and-restore as createDef(svg, overRideShape). The pad's shape is
		// unchanged afterwards.
		boolean oldShape = myRound;
		myRound = overRideShape;
		String ret = defName();
		myRound = oldShape;
		return ret;
		
	}

	
	/**
	 * Initialise or reinitalise the given property group
	 * 
	 * Allows collaboration between this pad and other modules to ensure a consistant set of options for the pad
	 * size and shape
	 * 
	 * @param props
	 */
	public void doInitialise(IopenVBBProperties props)
	{
		IopenVBBProperty p;
		p = props.createProperty("Pad Diameter");
		p.setDescription("Pad Diameter in thousands of inch");
		p.getOptions().AddItem("41");
		p.getOptions().AddItem("56");
		p.getOptions().AddItem("65");
		p.getOptions().AddItem("75");
		p.getOptions().AddItem("80");
		p.getOptions().AddItem("90");
		p.getOptions().AddItem("100");
		p.getOptions().AddItem("110");
		p.getOptions().AddItem("115");
		p.getOptions().AddItem("120");
		p.getOptions().AddItem("130");
		p.getOptions().AddItem("150");
		p.getOptions().AddItem("160");
		p.getOptions().AddItem("180");
		p.getOptions().AddItem("200");
		p.getOptions().AddItem("250");
		p.setValue(String.valueOf(this.myOuterdiameter));
		props.add(p);

		p = props.createProperty("Hole diameter");
		p.setDescription("Hole diameter in thousands of inch");

		p.getOptions().AddItem("26");
		p.getOptions().AddItem("35");
		p.getOptions().AddItem("42");
		p.getOptions().AddItem("52");
		p.getOptions().AddItem("60");
		p.getOptions().AddItem("86");
		p.getOptions().AddItem("132");
		p.getOptions().AddItem("157");
		p.setValue(String.valueOf(this.myDrillDiameter));
		props.add(p);
		
		p = props.createProperty("Shape");
		p.setDescription("Pad Shape");
		p.getOptions().AddItem("round");
		p.getOptions().AddItem("square");
		p.setValue("round");
		props.add(p);		
	}
	
	
	public void initialise() {
		doInitialise(getProperties());		
	}
	

	public void initSVGRenderer()
	{
		IopenVBBSVG svg = this.getSVG();
		createDef(svg);
		IopenVBBXMLDOMNode p = svg.createGroup();

		// The def is placed at the component origin.
		p.appendChild(svg.createUse(defName(),0.0F,0.0F,0));
		svg.setActiveGraphic(p);
	}

	public void propertyChanged() {

		if (doPropertyChanged(getProperties())) initSVGRenderer();
	}
	/**
	 * Allow this properties to be initiated and managed by other components
	 * 
	 * Has methods to add these properties too so there names are consistant across derived modules
	 * 
	 * @param props
	 * @return
	 */
	public boolean doPropertyChanged(IopenVBBProperties props)
	{
		
		int oldOuterdiameter = myOuterdiameter;
		int oldDrillDiameter = myDrillDiameter;
		boolean oldRound = myRound;
		
		
		// The current size is the fallback, so a missing property leaves it as it is.
		myOuterdiameter = getPropertyValueInteger(props,"Pad Diameter", myOuterdiameter);
		myDrillDiameter = getPropertyValueInteger(props, "Hole diameter", myDrillDiameter);
		// Any shape text other than "round" counts as square.
		myRound = getPropertyValueString(props, "Shape","round").equals("round");

		if ( (oldOuterdiameter != myOuterdiameter) ||
			 (oldDrillDiameter != myDrillDiameter)   ||
			 (myRound  || oldRound ) )
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	

}
