/*
 * Builds a two-pin axial resistor footprint as SVG. The footprint property picks an index into
 * four parallel arrays (names, pad spacing, body width, body height), and that index drives both
 * pad placement and the silkscreen body. Pad size and shape properties are delegated to the shared
 * pad object. propertyChanged redraws when either the footprint or the pad settings change.
 */
package org.jaldeLin.sim.pcb.generic;

import org.jaldeLin.interfaces.IopenVBBProperty;
import org.jaldeLin.interfaces.IopenVBBSVG;
import org.jaldeLin.interfaces.IopenVBBXMLDOMNode;
import org.jaldeLin.sim.JaldeLinComponent;

public class resistor extends JaldeLinComponent {
	
	private pad myPad = new pad();
	/**
	 * Index into the arrays below; 2 selects "40 - 1/4 Watt".
	 */
	private int myCurrentFootPrint = 2;
	/**
	 * Entries double as the option strings, and decodeFootprint matches the chosen value against
	 * them exactly, so a renamed entry no longer matches values set earlier.
	 */
	private String [] myFootprints = { "25 - 1/8 Watt",
									 "35 - 1/4 Watt",
									 "40 - 1/4 Watt",
									 "50 - 1/2 Watt",
									 "60 - 1/2 Watt",
									 "70 - 1 Watt",
									 "90 - 2 Watt" };
	
	//package size in thousands of an inch
	private int [] myDecodeSpacing =
	{ 250, 350, 400, 500, 600, 700, 900 };
	private int [] myDecodeWidth =
	{ 75, 100, 100, 125, 125, 175, 200 };
	private int [] myDecodeHeight =
	{ 100, 200, 200, 300, 300, 400, 600 };
	
	IopenVBBProperty myPackageWidthProperty;
	
	public void initialise() {
		IopenVBBProperty p;
		p = this.getProperties().createProperty("footprint");
		p.setDescription("Resistor seperation in thousands and package outline");
		
		for (int i=0;i<myFootprints.length;i++)
		{
			p.getOptions().AddItem(myFootprints[i]);
		}
		p.setValue(myFootprints[myCurrentFootPrint]);
		getProperties().add(p);

		myPad.doInitialise(this.getProperties());	
	}	

	public void initSVGRenderer()
	{
		IopenVBBSVG svg = this.getSVG();
		
		//Create a pad defs for each end of the pins 
		myPad.createDef(getSVG());

		StringBuffer svgBuf = new StringBuffer();

		svgBuf.append("<g id=\"resistor\" >\n");
		
		svgBuf.append( "\t<use x=\"" + "0" + "\" y=\"" + "0" + "\" xlink:href=\"#"  +
	    		  myPad.defName() + "\"/>\n") ;
		
		// The second pad sits straight below the first; with the default index 2 that is y = 400.
		svgBuf.append( "\t<use x=\"" + "0" + "\" y=\"" + String.valueOf(myDecodeSpacing[myCurrentFootPrint])
				+ "\" xlink:href=\"#"  +
	    		  myPad.defName() + "\"/>\n") ;

        svgBuf.append(createOverlay());

    	svgBuf.append("</g>\n");


    	IopenVBBXMLDOMNode p = svg.createGroup(svgBuf.toString()) ;

    	svg.setActiveGraphic(p);
	}

	public void propertyChanged() {

    	 // The || short-circuits: when the footprint changed, the pad properties are not re-read
    	 // in this call.
    	 if ( decodeFootprint()  || myPad.doPropertyChanged( getProperties()))
    		   initSVGRenderer();

	}

	private boolean decodeFootprint() {

		
		String footprint =getPropertyValueString("footprint", myFootprints[myCurrentFootPrint]);
		// An unmatched name leaves the index unchanged and returns false.
		if ( !footprint.equals(myFootprints[myCurrentFootPrint]) )
			for (int i=0;i<myFootprints.length; i++)
			{
				if (myFootprints[i].equals(footprint))
				{
					myCurrentFootPrint = i;
					return true;
				}
			}
		
		
		return false;

	}
	
	private String createOverlay( ){

		String w = String.valueOf(myDecodeWidth[myCurrentFootPrint]) ;
		String w2 = String.valueOf(myDecodeWidth[myCurrentFootPrint]/2) ;
		String h = String.valueOf(myDecodeHeight[myCurrentFootPrint]) ;
		// Worked for index 2: spacing 400, body 100 by 200, so rect x = -50 and y = (400 - 200)/2
		// = 100, spanning y 100 to 300; dh = 100 gives lead lines from 100 to 50 and from 300 to
		// 350, toward the pads.
		String h2 = String.valueOf((myDecodeSpacing[myCurrentFootPrint]-myDecodeHeight[myCurrentFootPrint])/2);
		
		int dh = (myDecodeSpacing[myCurrentFootPrint]-myDecodeHeight[myCurrentFootPrint])/2;
		String y0 = String.valueOf(dh);
		String y1 = String.valueOf(dh/2);
		String y2 = String.valueOf(myDecodeSpacing[myCurrentFootPrint]-dh);
		String y3 = String.valueOf(myDecodeSpacing[myCurrentFootPrint]-dh/2);

		StringBuffer buf = new StringBuffer();

		  buf.append("<g  layer=\"silkscreen\"  >\n") ;
		  
		  buf.append("\t<rect x=\"-" + w2 + "\" y=\"" + h2 + "\" " +
						  "width = \"" + w + "\" " +
						  "height=\"" + h + "\" " +
		    		  "stroke-width = \"10\" fill=\"none\" />\n") ;
		  
		  buf.append("\t<line x1=\"0\" x2=\"0\" " + 
				     "y1=\"" + y0 + "\" " +
				     "y2=\"" + y1 + "\" " +       
		    		  "stroke-width = \"10\" />\n" ) ;

		  buf.append("\t<line x1=\"0\" x2=\"0\" " + 
				     "y1=\"" + y2 + "\" " +
				     "y2=\"" + y3 + "\" " +       
		    		  "stroke-width = \"10\" />\n" ) ;

		  
		  buf.append("</g>\n");


    	return buf.toString();

	}
	
}
