/*
 * An XML node that accepts children and exposes its value and string attributes.
 */
package org.jaldeLin.interfaces;

public interface IopenVBBXMLDOMNode {
    
    void appendChild(IopenVBBXMLDOMNode node);

    String getNodeValue();
    void setNodeValue(String newValue);

    String getAttributeStringValue(String attri);

}
