package org.jaldeLin.host;

import org.jaldeLin.interfaces.IopenVBBXMLDOMNode;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stands in for a node of the breadboard host's XML DOM and SVG canvas (a stand-in, not this
 * project's own), on an org.w3c.dom node.
 */
public class XMLDOMNode implements IopenVBBXMLDOMNode {

	Node myNode;

	XMLDOMNode(Node node) {
		myNode = node;
	}

	public void appendChild(IopenVBBXMLDOMNode node) {
		myNode.appendChild(((XMLDOMNode) node).myNode);
	}

	/**
	 * The value of an element is its text, so a label's words are read and changed here.
	 */
	public String getNodeValue() {
		return myNode.getTextContent();
	}

	public void setNodeValue(String newValue) {
		myNode.setTextContent(newValue);
	}

	public String getAttributeStringValue(String attri) {
		return ((Element) myNode).getAttribute(attri);
	}
}
