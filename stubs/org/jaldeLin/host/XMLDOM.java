package org.jaldeLin.host;

import java.io.File;
import java.io.StringReader;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.jaldeLin.interfaces.IopenVBBXMLDOM;
import org.jaldeLin.interfaces.IopenVBBXMLDOMNode;
import org.jaldeLin.interfaces.IopenVBBXMLDOMNodeList;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Stands in for the breadboard host's XML DOM (a stand-in, not this project's own): a document
 * read from a file or from text, searched with XPath.
 */
public class XMLDOM implements IopenVBBXMLDOM {

	Document myDocument;

	/**
	 * Components join paths with \ as well as /.
	 */
	public void load(String path) {
		try {
			myDocument = builder().parse(new File(path.replace('\\', '/')));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void loadXML(String xml) {
		try {
			myDocument = builder().parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public IopenVBBXMLDOMNodeList selectNodes(String match) {
		return new XMLDOMNodeList((NodeList) evaluate(match, XPathConstants.NODESET));
	}

	public IopenVBBXMLDOMNode selectSingleNode(String match) {
		Node n = (Node) evaluate(match, XPathConstants.NODE);
		return n == null ? null : new XMLDOMNode(n);
	}

	/**
	 * Paths are read from the document element, so "g" gives the groups at the top of an SVG file.
	 */
	private Object evaluate(String match, QName type) {
		try {
			return XPathFactory.newInstance().newXPath().evaluate(match, myDocument.getDocumentElement(), type);
		} catch (XPathExpressionException e) {
			throw new IllegalArgumentException(match, e);
		}
	}

	static DocumentBuilder builder() throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// SVG files name the W3C DTD; it is not fetched.
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return factory.newDocumentBuilder();
	}
}
