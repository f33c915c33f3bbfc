package org.jaldeLin.host;

import org.jaldeLin.interfaces.IopenVBBXMLDOMNode;
import org.jaldeLin.interfaces.IopenVBBXMLDOMNodeList;
import org.w3c.dom.NodeList;

/**
 * Stands in for a node list of the breadboard host's XML DOM (a stand-in, not this project's
 * own): read by index, or in turn through nextNode until it gives null.
 */
public class XMLDOMNodeList implements IopenVBBXMLDOMNodeList {

	private NodeList myNodes;
	private int myNext;

	XMLDOMNodeList(NodeList nodes) {
		myNodes = nodes;
	}

	public IopenVBBXMLDOMNode getItem(int i) {
		return new XMLDOMNode(myNodes.item(i));
	}

	public int getLength() {
		return myNodes.getLength();
	}

	public IopenVBBXMLDOMNode nextNode() {
		return myNext < getLength() ? getItem(myNext++) : null;
	}

	public void reset() {
		myNext = 0;
	}
}
