/*
 * A node list read by index and length, or walked with nextNode and reset.
 */
package org.jaldeLin.interfaces;

public interface IopenVBBXMLDOMNodeList {

    IopenVBBXMLDOMNode getItem(int i);
    
    int getLength();

	IopenVBBXMLDOMNode nextNode();
	
	void reset();

}
