/*
 * Builds device graphics as SVG DOM nodes: groups, frames, polygons, circles, rectangles, text,
 * uses and pin markers are created here, and one node is set as the active graphic and one as the
 * passive graphic.
 */
package org.jaldeLin.interfaces;

public interface IopenVBBSVG {

	public abstract void setActiveGraphic(IopenVBBXMLDOMNode node); 
    public abstract void setPassiveGraphic(IopenVBBXMLDOMNode node); 

    /**
     * The three overloads create a group with no arguments, with an href, or with an id and hint;
     * children are added through the returned node's appendChild.
     */
    public abstract IopenVBBXMLDOMNode createGroup();

    public abstract IopenVBBXMLDOMNode createGroup(String href); 

    public abstract IopenVBBXMLDOMNode createGroup(String id, String hint);

    public abstract String getSVGPath();

    /**
     * The returned frame can be translated, scaled, rotated, hidden and appended to, and can
     * create nested frames.
     */
    public abstract  IopenVBBSVGFrame createFrame();
    
    public abstract boolean defExists(String id);

    public abstract void appendDef(String id, IopenVBBXMLDOMNode node);

    public abstract IopenVBBXMLDOMNode createPolygon(float[] points, String style, int vdd, String hint);

    public abstract IopenVBBXMLDOMNode createCircle(float cx, float cy, float r, String hint);
 
    public abstract IopenVBBXMLDOMNode createRectangle(float x, float y, float w, float h, String style, String hint); 

    public abstract IopenVBBXMLDOMNode createText(float x, float y, String fillcolor, int textstyle, String hint, String font);
	
    public abstract IopenVBBXMLDOMNode createUse(String href, float posx, float posy, int vddstate); 
    
    public abstract IopenVBBXMLDOMNode createPinLine(float x1, float y1, float x2, float y2, int stroke); 
    
    public abstract IopenVBBXMLDOMNode createPinCircle(float cx, float cy, float r, int stroke);
}
