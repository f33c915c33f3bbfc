package org.jaldeLin.host;

import java.io.StringWriter;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.jaldeLin.interfaces.IopenVBBSVG;
import org.jaldeLin.interfaces.IopenVBBSVGFrame;
import org.jaldeLin.interfaces.IopenVBBXMLDOMNode;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stands in for the breadboard host's SVG canvas (a stand-in, not this project's own): one SVG
 * document (org.w3c.dom) a component draws into; toString gives the drawing as SVG text.
 */
public class SVGCanvas implements IopenVBBSVG {

	private String mySVGPath;
	private Document myDocument;
	private Element myDefs;
	private Node myActive;
	private Node myPassive;

	/**
	 * svgPath is the folder of the SVG files components draw groups from.
	 */
	public SVGCanvas(String svgPath) {
		mySVGPath = svgPath;
		try {
			myDocument = XMLDOM.builder().newDocument();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		Element svg = myDocument.createElement("svg");
		svg.setAttribute("xmlns", "http://www.w3.org/2000/svg");
		svg.setAttribute("xmlns:xlink", "http://www.w3.org/1999/xlink");
		myDocument.appendChild(svg);
		myDefs = myDocument.createElement("defs");
		svg.appendChild(myDefs);
	}

	public void setActiveGraphic(IopenVBBXMLDOMNode node) {
		myActive = show(myActive, node);
	}

	public void setPassiveGraphic(IopenVBBXMLDOMNode node) {
		myPassive = show(myPassive, node);
	}

	/**
	 * A graphic set again takes the place of the one before, under the frames made since.
	 */
	private Node show(Node old, IopenVBBXMLDOMNode node) {
		Node n = ((XMLDOMNode) node).myNode;
		if (old == null) {
			myDocument.getDocumentElement().appendChild(n);
		} else {
			old.getParentNode().replaceChild(n, old);
		}
		return n;
	}

	public IopenVBBXMLDOMNode createGroup() {
		return new XMLDOMNode(myDocument.createElement("g"));
	}

	/**
	 * A group from SVG text.
	 */
	public IopenVBBXMLDOMNode createGroup(String svgText) {
		XMLDOM fragment = new XMLDOM();
		fragment.loadXML(svgText);
		return new XMLDOMNode(myDocument.importNode(fragment.myDocument.getDocumentElement(), true));
	}

	/**
	 * A copy of the element with the given id in the SVG file at path.
	 */
	public IopenVBBXMLDOMNode createGroup(String path, String id) {
		XMLDOM file = new XMLDOM();
		file.load(path);
		Node n = ((XMLDOMNode) file.selectSingleNode("//*[@id='" + id + "']")).myNode;
		return new XMLDOMNode(myDocument.importNode(n, true));
	}

	public String getSVGPath() {
		return mySVGPath;
	}

	public IopenVBBSVGFrame createFrame() {
		return new SVGFrame(myDocument.getDocumentElement());
	}

	public boolean defExists(String id) {
		for (Node n = myDefs.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (id.equals(((Element) n).getAttribute("id"))) {
				return true;
			}
		}
		return false;
	}

	public void appendDef(String id, IopenVBBXMLDOMNode node) {
		Element def = (Element) ((XMLDOMNode) node).myNode;
		def.setAttribute("id", id);
		myDefs.appendChild(def);
	}

	public IopenVBBXMLDOMNode createPolygon(float[] points, String stroke, int strokeWidth, String fill) {
		StringBuffer p = new StringBuffer();
		for (int i = 0; i + 1 < points.length; i += 2) {
			p.append(points[i]).append(',').append(points[i + 1]).append(' ');
		}
		return element("polygon", new Object[] { "points", p.toString().trim(), "stroke", stroke,
				"stroke-width", strokeWidth, "fill", fill });
	}

	public IopenVBBXMLDOMNode createCircle(float cx, float cy, float r, String fill) {
		return element("circle", new Object[] { "cx", cx, "cy", cy, "r", r, "fill", fill });
	}

	public IopenVBBXMLDOMNode createRectangle(float x, float y, float w, float h, String stroke, String fill) {
		return element("rect", new Object[] { "x", x, "y", y, "width", w, "height", h, "stroke", stroke,
				"fill", fill });
	}

	public IopenVBBXMLDOMNode createText(float x, float y, String font, int size, String color, String text) {
		IopenVBBXMLDOMNode t = element("text", new Object[] { "x", x, "y", y, "font-family", font,
				"font-size", size, "fill", color });
		t.setNodeValue(text);
		return t;
	}

	/**
	 * A use of the def with id href; vddstate, the host's colouring by voltage, is not drawn.
	 */
	public IopenVBBXMLDOMNode createUse(String href, float posx, float posy, int vddstate) {
		return element("use", new Object[] { "xlink:href", "#" + href, "x", posx, "y", posy });
	}

	/**
	 * Pin lines and circles carry their pin number in a pin attribute.
	 */
	public IopenVBBXMLDOMNode createPinLine(float x1, float y1, float x2, float y2, int pin) {
		return element("line", new Object[] { "x1", x1, "y1", y1, "x2", x2, "y2", y2, "stroke", "black",
				"pin", pin });
	}

	public IopenVBBXMLDOMNode createPinCircle(float cx, float cy, float r, int pin) {
		return element("circle", new Object[] { "cx", cx, "cy", cy, "r", r, "stroke", "black",
				"fill", "none", "pin", pin });
	}

	private IopenVBBXMLDOMNode element(String name, Object[] attributes) {
		Element e = myDocument.createElement(name);
		for (int i = 0; i < attributes.length; i += 2) {
			e.setAttribute((String) attributes[i], String.valueOf(attributes[i + 1]));
		}
		return new XMLDOMNode(e);
	}

	public String toString() {
		try {
			StringWriter out = new StringWriter();
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(myDocument),
					new StreamResult(out));
			return out.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
