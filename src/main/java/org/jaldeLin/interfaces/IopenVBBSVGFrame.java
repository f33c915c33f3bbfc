/*
 * A transformable SVG container: appended nodes can be shown or hidden, translated, scaled and
 * rotated, and nested frames created from it.
 */
package org.jaldeLin.interfaces;

public interface IopenVBBSVGFrame {
	
	
	public abstract void setVisible(boolean bool);
	
	public abstract void translate(float pinhole_w, float pinhole_h); 
	
	public abstract void scalor(float pinsize);
	
	public abstract void rotate(int wiredir); 
	
	public abstract void append(IopenVBBXMLDOMNode info); 
	
	public abstract IopenVBBSVGFrame createFrame(); 

}
