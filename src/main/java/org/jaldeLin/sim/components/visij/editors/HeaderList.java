package org.jaldeLin.sim.components.visij.editors;

import org.jaldeLin.interfaces.IopenVBBProperties;
import org.jaldeLin.interfaces.IopenVBBProperty;
import org.jaldeLin.interfaces.IopenVBBSVG;
import org.jaldeLin.interfaces.IopenVBBSVGFrame;
import org.jaldeLin.interfaces.IopenVBBXMLDOMNode;

/**
 * Editor that shows the chosen "count" option as a single text node.
 */
public class HeaderList extends CustomEditor{

    //-----------------------------------------------------------------
    // it's often handy to keep local copies of owned properties
    // this allows you to do data converions as well as use the data
    // to manipulate the display
    private String counterValue;
    IopenVBBProperty ptyCount;
    IopenVBBSVGFrame myCountFrame ;
    IopenVBBXMLDOMNode myText;

    //-----------------------------------------------------------------
    // initialise() adds the owned properties to the properties object
    // passed in; this decides what is shown in the Properties dialog
    // and what is left out.
    //
    public void initialise( IopenVBBProperties properties ){
	// The four options are A to D, and A is the default. propertyChanged copies the selected value
	// into counterValue.
	ptyCount = properties.createProperty ("count");
	ptyCount.setDescription("The output port (CAPIndex) ");
	ptyCount.getOptions().AddItem("A");
        ptyCount.getOptions().AddItem("B");
        ptyCount.getOptions().AddItem("C");
        ptyCount.getOptions().AddItem("D");
	ptyCount.setValue("A");
	properties.add(ptyCount);
    }

    //--------------------------------------------------------
    // update will update the graphical display to show the
    // given text.  Called from propertyChanged.
    //
    public void update( String tag ){
	// update does nothing until createGraphics has built the text node.
	if (myText != null){
	    myText.setNodeValue(tag);
	}
    }

    // check out our update() description
    public void propertyChanged(){
	// This check skips the update when initialise has not yet created the property.
	if (ptyCount != null){
	    counterValue = ptyCount.getValue();

	    // note value is set, update display
	    update(counterValue);
	}
    }

    // builds the text node showing the current value
    public void createGraphics( IopenVBBSVG svg){
	myCountFrame= svg.createFrame();

	// The text starts from the last value that propertyChanged stored. Later changes reach it
	// through update.
	myText= svg.createText(15,-10,"rockwell",10,"black",counterValue);
	myCountFrame.append(myText);
    }
}
