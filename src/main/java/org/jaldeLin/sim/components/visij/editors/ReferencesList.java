package org.jaldeLin.sim.components.visij.editors;

import java.io.FileInputStream;

import org.jaldeLin.interfaces.IopenVBBProperties;
import org.jaldeLin.interfaces.IopenVBBProperty;
import org.jaldeLin.interfaces.IopenVBBSVG;
import org.jaldeLin.interfaces.IopenVBBSVGFrame;
import org.jaldeLin.interfaces.IopenVBBXMLDOMNode;

/**
 * Editor that shows the name of the referenced logic sheet, its icon, and up to five parameter
 * properties.
 */
public class ReferencesList extends CustomEditor{

    //-----------------------------------------------------------------
    // it's often handy to keep local copies of owned properties
    // this allows you to do data converions as well as use the data
    // to manipulate the display
    //
    private String reference;

    IopenVBBProperties myProperties;
    IopenVBBProperty   ptyReference;

    IopenVBBSVGFrame     myImage;
    IopenVBBSVGFrame     myCountFrame ;
    ParameterVisualiser[] myParameters;
    IopenVBBXMLDOMNode   myText;

    IopenVBBSVG mySVG;

    String iconName = "";
    String loadedReferenceName = "";

    //-----------------------------------------------------------------
    // initialise() adds the owned properties to the properties object
    // passed in; this decides what is shown in the Properties dialog
    // and what is left out.
    //
    public void initialise( IopenVBBProperties properties ){
	// Keep a reference to the properties.
	myProperties = properties;

	// Add a Property for referencing the breadboard file.
	ptyReference = properties.createProperty ("Subroutine");
	ptyReference.setDescription("The logic sheet to use for the subroutine (breadboard)");
	properties.add(ptyReference);
    }

    //--------------------------------------------------------
    // update will update the graphical display to show the
    // given reference and the parameter properties.
    // Called from propertyChanged and createGraphics.
    //
    public void update( String tag ){
	// Nothing is drawn before createGraphics has made the text node, or while no reference is set.
	if ( myText != null && tag != null ){

	    // The icon comes from the reference field, not from tag.
	    setIcon(reference);

	    // the name ends at ']' or at an earlier '.'; a plain path, with no ']', is all name
	    int place = tag.indexOf(']');
	    if (place == -1){
		place = tag.length();
	    }
	    // For example, "[abc.x]file" cuts at the '.' and "[abc]file" cuts at the ']'. Both give
	    // "abc" before formatting, as does the plain path "abc.x".
	    int place2 = tag.indexOf('.');
	    if (place2 != -1 && place2 < place){
		place = place2;
	    }
	    tag = VisijDataTypes.formatName(tag.substring(tag.indexOf('[') + 1,place),13);
	    myText.setNodeValue(tag);

	    if (myParameters != null && myParameters != null){
		// parameter properties start after the first four properties
		for (int i = 0; i < myParameters.length; i ++){
		    // Parameters are properties 4 and up. With 6 properties, rows 0 and 1 show properties
		    // 4 and 5, and rows 2 to 4 are hidden.
		    if (i >= myProperties.getCount() - 4){
			myParameters[i].update(null);
		    } else {
			myParameters[i].update(myProperties.getProperty(i + 4));
		    }
		}
	    }

	}
    }

    // check out our update() description
    public void propertyChanged(){
	if (ptyReference != null){
	    reference = ptyReference.getValue();

	    // note value is set, update display
	    update(reference);
	}
    }



    /**
     * One parameter row: a grey "name=value" label next to a green square with a light green
     * circle. Rows start hidden.
     */
    private class ParameterVisualiser {
	IopenVBBSVGFrame     myFrame ;
	IopenVBBXMLDOMNode   myText;

	ParameterVisualiser( IopenVBBSVG svg, int dy){
	    myFrame = svg.createFrame();

	    myText= svg.createText(12,dy+2,"courier new",7,"grey","var1");
	    myFrame.append(myText);

	    myFrame.append(svg.createRectangle(0,dy-4,8,8,"green","green"));
	    myFrame.append(svg.createCircle(4,dy,3,"lightgreen"));

	    myFrame.setVisible(false);
	}

	public void update( IopenVBBProperty prop){
	    if (prop == null){
		myFrame.setVisible(false);
	    } else {
		String lhs = VisijDataTypes.formatName(prop.getName(),10);
		String rhs = VisijDataTypes.formatName(prop.getValue(),10);

		// Short names and values get one space on the side of the '='.
		if (lhs.length() < 8){ lhs = lhs + " "; }
		if (rhs.length() < 8){ rhs = " " + rhs; }
		myText.setNodeValue(lhs + "=" + rhs);
		myFrame.setVisible(true);
	    }
	}
    }

    // check out our update() description
    public void createGraphics( IopenVBBSVG svg){
	mySVG = svg;

	myCountFrame= svg.createFrame();
	// The number of rows is fixed at five, so parameters past the fifth are not shown.
	myParameters = new ParameterVisualiser[5];

	myText= svg.createText(0,-6,"courier new",7,"blue","");
	myCountFrame.append(myText);

	// Rows stack upward 12 units apart, at -22, -34, -46, -58 and -70.
	int y = -22;
	for (int i = 0; i < myParameters.length; i ++){
	    myParameters[i] = new ParameterVisualiser(svg,y);
	    y-=12;
	}

	// This applies a reference set before the graphics existed.
	update(reference);
    }

    // reads the icon name from the header of the referenced file and shows it
    private void setIcon( String param){
	// The file is read only once per reference, and only after createGraphics has stored mySVG.
	if (mySVG != null && !param.equals("") && !loadedReferenceName.equals(param)){
	    try{

		// The path is the text after ']'. With no ']', indexOf gives -1 and the whole string is
		// used.
		String filename = param.substring(param.indexOf(']') + 1);

		FileInputStream fin = new FileInputStream(filename);

		// Only the first 500 bytes are read, so the icon property must sit near the start of the
		// file.
		byte[] header = new byte[500];
		int r;
		try {
		    r = fin.read (header);
		} finally {
		    fin.close();
		}
		byte[] stripped = new byte[r];
		int pos = 0;

		// Bytes of 32 and below are dropped, so whitespace and line breaks cannot break the match.
		// Java bytes above 127 are negative and are dropped too.
		for (int i = 0; i < r; i ++){
		    byte stchar = header[i];

		    // Keep only characters above space; whitespace is dropped.
		    if (stchar > 32)
		    { stripped[pos ++] = stchar; }
		}

		String headerStr = new String(stripped);
		// The search string has no whitespace because the header has been stripped of it.
		String findMe = "<properties><property><name>icon</name><value>";
		int start = headerStr.indexOf(findMe);
		if (start != -1){
		    start += findMe.length();
		    int endPos = headerStr.indexOf('<',start);

		    String icon = headerStr.substring(start,endPos);

		    // The value "default" hides any custom image.
		    if (icon.equals("default")){
			if (myImage != null){
			    myImage.setVisible(false);
			}
		    } else {

			if ( !(icon.equals("")) && !icon.equals(iconName)){
			    if (myImage == null){
				myImage = mySVG.createFrame();
			    } else {
				myImage.setVisible(true);
			    }

			    IopenVBBXMLDOMNode img = mySVG.createGroup(
				"<image x=\"3\" y=\"3\" width=\"50\" height=\"50\" xlink:href=\"" +
				icon  +
				"\"/> "
				);
			    myImage.append(img);
			}
		    }
		    // These are recorded even for "default", so the same reference is not read again.
		    iconName = icon;
		    loadedReferenceName = param;
		}
	    } catch (Exception e){}
	}
    }
}
