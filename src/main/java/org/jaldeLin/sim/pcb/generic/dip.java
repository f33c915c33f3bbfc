/*
 * Builds a dual in-line package footprint as SVG. initialise registers pin-count and row-spacing
 * properties, then the shared pad object adds its size and shape properties to the same set.
 * propertyChanged re-reads them all and, on any change, initSVGRenderer redraws two pad columns
 * with a square pin 1 and a notched silkscreen outline. initialise must run first, since the width
 * check writes through the property it stores.
 */
package org.jaldeLin.sim.pcb.generic;

import org.jaldeLin.interfaces.IopenVBBProperty;
import org.jaldeLin.interfaces.IopenVBBSVG;
import org.jaldeLin.interfaces.IopenVBBXMLDOMNode;
import org.jaldeLin.sim.JaldeLinComponent;

public class dip extends JaldeLinComponent {
	private int myPinCount = 8;
	private int myPackageWidth = 300;
	/**
	 * Fixed at 56 thou; only createOverlay reads it, for the outline margin and height.
	 */
	private int myPadDiameter = 56;
	pad  myPad = new pad();
	IopenVBBProperty myPackageWidthProperty;

	/**
	 * initialise properties
	 */
	public void initialise() {
		IopenVBBProperty p;
		p = this.getProperties().createProperty("footprint");
		p.setDescription("DIP Package Pin Count");
		p.getOptions().AddItem("DIP4");
		p.getOptions().AddItem("DIP8");
		p.getOptions().AddItem("DIP10");
		p.getOptions().AddItem("DIP12");
		p.getOptions().AddItem("DIP14");
		p.getOptions().AddItem("DIP16");
		p.getOptions().AddItem("DIP18");
		p.getOptions().AddItem("DIP20");
		p.getOptions().AddItem("DIP22");
		p.getOptions().AddItem("DIP24");
		p.getOptions().AddItem("DIP28");
		p.getOptions().AddItem("DIP32");
		p.getOptions().AddItem("DIP40");
		p.getOptions().AddItem("DIP48");
		p.getOptions().AddItem("DIP52");

		p.setValue("DIP8");
		getProperties().add(p);

		p = this.getProperties().createProperty("package width");
		p.setDescription("Spacing between pad rows in thousands of inch");
		p.getOptions().AddItem("300");
		p.getOptions().AddItem("400");
		p.getOptions().AddItem("500");
		p.getOptions().AddItem("600");
		p.setValue("300");
		getProperties().add(p);
		myPackageWidthProperty = p;

		//Allow the pad component to add its proeprties (eg same diameter and shape)
		myPad.doInitialise(getProperties());
	}

	public void initSVGRenderer()
	{
		IopenVBBSVG svg = this.getSVG();
		
		//Create pad defs for the normal pads and the square pin 1 pad
		myPad.createDef(getSVG());
		// Passing false selects the square def for pin 1; createDef skips names already defined,
		// so redraws add no duplicates.
		myPad.createDef(getSVG(),false);

		StringBuffer svgBuf = new StringBuffer();

		svgBuf.append("<g id=\"dip\" >\n");
		String y;
		int i;
		// DIP8 gives i = 0..3 and y = 0, 100, 200, 300; left pads sit at x = 0, right pads at the
		// package width.
		for (i=0;i<myPinCount/2;i++)
		{
			y = String.valueOf(100*i);//100 thou spacing
			// note startr pad is square
	      svgBuf.append( "<use y=\"" + y +"\" x=\"" + "0" + "\" xlink:href=\"#"  +
	    		  (i != 0 ? myPad.defName() : myPad.defName(false)) + "\"/>\n") ;
	      svgBuf.append( "<use y=\"" + y +"\" x=\"" + String.valueOf(myPackageWidth) + "\" xlink:href=\"#"  +
		    		  myPad.defName() + "\"/>\n") ;
		}

        svgBuf.append(createOverlay());

    	svgBuf.append("</g>\n");


    	IopenVBBXMLDOMNode p = svg.createGroup(svgBuf.toString()) ;

    	svg.setActiveGraphic(p);
	}

	public void propertyChanged() {

    	 // Every check runs (| does not stop at the first true one), so the footprint, width and pad
    	 // fields are all re-read in this call.
    	 if ( checkFootprintProperty() |  // return true if footprint changed
    	      checkPackageWidthProperty() |
    	      myPad.doPropertyChanged( getProperties())) initSVGRenderer();

	}

	private boolean checkFootprintProperty() {

		int oldPinCount = myPinCount;
		// Example: "DIP14" gives substring "14", so 14 pins; a value not starting with DIP, or
		// only three characters long, gives 8.
		String footprint = getPropertyValueString("footprint", "DIP8");
		myPinCount = 8;
		if (footprint.length() > 3)
		{
			String format = footprint.substring(0,3);
			if (format.equals("DIP"))
			{
				format = footprint.substring(3);
				myPinCount = Integer.valueOf(format);
			}
		}

		if (myPinCount != oldPinCount) return true;
		else return false;

	}
	private boolean checkPackageWidthProperty() {

		int oldPackageWidth = myPackageWidth;
		String packageWidth = this.getPropertyValueString("package width", "300");
		myPackageWidth = Integer.valueOf(packageWidth);
		// Out-of-range widths go back to 300 in both the field and the stored property.
		if ( (myPackageWidth < 300) || (myPackageWidth > 800 ))
		{
			myPackageWidth = 300;
			myPackageWidthProperty.setValue("300");
		}

		if (myPackageWidth != oldPackageWidth) return true;
		else return false;


	}
	private String createOverlay( ){

		int notch = 50;
		int margin = myPadDiameter;

		String w = String.valueOf(myPackageWidth - 2*margin) ;
		// For DIP8 at 300 wide: w = 300 - 112 = 188, h = 100*3 + 56 = 356, d1 = (300 - 50 - 112)/2
		// = 69.
		String h = String.valueOf(100*(myPinCount/2-1) + myPadDiameter) ;
		String d1 = String.valueOf((myPackageWidth-notch-2*margin)/2);
		String m = String.valueOf(margin);
		String mh = String.valueOf(myPadDiameter/2);
		String n = String.valueOf(notch);

		StringBuffer buf = new StringBuffer();

		//Mildy obscure silkscreen cutout for easy and intuitive visual identification
		//of pin 1
		  buf.append("<g  layer=\"silkscreen\">\n") ;
		  // Starting at (56, -28) the path runs 69 right, curves 50 wide for the notch, runs 69
		  // more to x = 244, then goes down h, back w and up h around the pads.
		  buf.append("\t<path d=\"" +
				     "M" + m + " -" + mh + " h "  + d1 +
				     " c0," + n +" " + n + "," + n + " " + n + ",0 h " + d1 +
                     " v " + h + " h -" + w + " v -" + h +
		    		  " \" stroke-width = \"10\"   />\n") ;
		  buf.append("</g>\n");


    	return buf.toString();

	}
}
