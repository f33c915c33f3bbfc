/*
 * Loads XML from a path or a string and selects nodes by a match expression.
 */
package org.jaldeLin.interfaces;

public interface IopenVBBXMLDOM {

    void load(String path);

    void loadXML(String xml);

    IopenVBBXMLDOMNodeList selectNodes(String match);

	IopenVBBXMLDOMNode selectSingleNode(String title);
	
}
