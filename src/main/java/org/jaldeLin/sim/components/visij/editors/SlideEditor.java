package org.jaldeLin.sim.components.visij.editors;

import org.jaldeLin.graphics.svg.event.MouseEvent;
import org.jaldeLin.interfaces.IopenVBBProperties;
import org.jaldeLin.interfaces.IopenVBBSVG;
import org.jaldeLin.interfaces.IopenVBBSVGFrame;
import org.jaldeLin.interfaces.IopenVBBXMLDOMNode;

/**
 * Editor with three vertical sliders, one per motor property.
 */
public class SlideEditor extends CustomEditor{

    IopenVBBXMLDOMNode   myMaxTag;
    IopenVBBXMLDOMNode   myMinTag;
    VSlideWidget[] mySliders;

    //-----------------------------------------------------------------
    // initialise() creates three sliders that add their properties
    // to the properties object passed in.
    //
    public void initialise( IopenVBBProperties properties ){
	// mySliders is set only here, so the other methods assume initialise has run.
	mySliders = new VSlideWidget [3];
	for (int i = 0; i < 3; i ++) {
	    // Each slider adds its own property. The second argument steps by 35 from 21, giving 21,
	    // 56 and 91.
	    mySliders[i] = new VSlideWidget (100, 21 + (35 * i), 14, "motor-", i, properties);
	}

    }

    //--------------------------------------------------------------
    // propertyChanged will update the graphical display based on the
    // property values.
    //
    public void propertyChanged(){
	for(int i = 0; i < mySliders.length; i ++){
	    mySliders[i].propertyChanged();
	}
    }

    //-------------------------------------------------------
    // builds the graphics of each slider on a shared frame
    //
    public void createGraphics( IopenVBBSVG svg){
	// One frame is shared as the background for all sliders.
	IopenVBBSVGFrame back = svg.createFrame();
	for(int i = 0; i < mySliders.length; i ++){
	    mySliders[i].createGraphics(svg, back);
	}
    }

    //-----------------------------------------------------
    // passes the mouse press on to every slider.
    //
    public void mousePressed(MouseEvent e){
	// Each slider receives every event, and no hit test is made here.
	for(int i = 0; i < mySliders.length; i ++){
	    mySliders[i].mousePressed(e);
	}
    }

    //----------------------------------------------
    // passes the drag on to every slider.
    //
    public void mouseDragged(MouseEvent e){
	for(int i = 0; i < mySliders.length; i ++){
	    mySliders[i].mouseDragged(e);
	}
    }

    //----------------------------------------------
    // on release the sliders are handled as a final drag.
    public void mouseReleased(MouseEvent e){
	// Release is forwarded as a drag, so the final mouse position is applied.
	for(int i = 0; i < mySliders.length; i ++){
	    mySliders[i].mouseDragged(e);
	}
    }

    public void mouseMoved(MouseEvent e){}
    public void mouseClicked(MouseEvent e){}
    public void mouseExited(MouseEvent e){}
    public void mouseEntered(MouseEvent e){}
}
