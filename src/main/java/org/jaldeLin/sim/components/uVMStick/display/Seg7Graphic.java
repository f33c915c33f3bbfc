/*
 * Draws one seven-segment digit as paired on and off frames per segment, placed over shared SVG
 * definitions. Callers pass either a numeric value 0 to 9 through draw, or a bit pattern from
 * getSeg7 through drawSegments. Each segment shows exactly one of its two frames, so a lit segment
 * is red and an unlit one dark red.
 */
package org.jaldeLin.sim.components.uVMStick.display;

import org.jaldeLin.interfaces.IopenVBBSVG;
import org.jaldeLin.interfaces.IopenVBBSVGFrame;
import org.jaldeLin.interfaces.IopenVBBXMLDOMNode;

public class Seg7Graphic {
	/**
	 * Indexes 0 to 6 are the segments A to G: top, upper right, lower right, bottom, lower left,
	 * upper left, middle. Only indexes 0 to 6 are filled or used.
	 */
	IopenVBBSVGFrame[] myOn;
	IopenVBBSVGFrame[] myOff;
	
	public Seg7Graphic(IopenVBBSVG svg, int x, int y) {
		this(svg, x, y, 1.0f);
	}

	/**
	 * The digit is scaled about its own origin, then moved to x, y.
	 */
	public Seg7Graphic(IopenVBBSVG svg, int x, int y, float scale) {
		// Definitions must exist before the segments below reference them by name.
		createSegmentDefs(svg);
		myOn = new IopenVBBSVGFrame[8];
		myOff = new IopenVBBSVGFrame[8];
		// The vertical positions are slanted, e.g. upper right at x 75 but lower right at x 70.
		createHorizontalSegment(svg, 30, -105, 0);
		createVerticalSegment(svg, 75, -105, 1);
		createVerticalSegment(svg, 70, -65, 2);
		createHorizontalSegment(svg, 25, -60, 6);
		createVerticalSegment(svg, 10, -65, 4);
		createVerticalSegment(svg, 15, -105, 5);
		createHorizontalSegment(svg, 20, -20, 3);
		// Scaling comes before move, so it is about the digit's own origin.
		for (int i = 0; i < 7; i++) {
			myOn[i].scalor(scale);
			myOff[i].scalor(scale);
		}
		move(x, y);
	}

	/**
	 * Moves both frames of every segment so each on frame stays overlaid on its off frame.
	 */
	public void move(int x,int y) {
		for (int i = 0; i < 7; i++) {
			myOn[i].translate(x, y);
			myOff[i].translate(x, y);
		}
	}
	
	/**
	 * A value outside 0 to 9 maps to 0, which turns every segment off.
	 */
	public void draw(int c) {
		drawSegments(getBCDSegments(c));
	}

	/**
	 * Passes the character's numeric value, so the character '0' (value 48) blanks the digit
	 * rather than showing zero.
	 */
	public void drawCBD(char bcd) {
		draw(bcd);
	}

	/**
	 * Bits in the layout of getSeg7: segment A is bit 7 down to G at bit 1; bit 0, the point, is
	 * not drawn.
	 */
	public void drawSegments(int displayChar) {
		// Segment i reads bit 7 - i. For example, 252 sets bits 7 to 2, lighting A to F with the
		// middle off to show 0, and 96 sets bits 6 and 5, lighting B and C for 1.
		for (int i = 0; i < 7; i++) {
			boolean seg = ((displayChar >> (7 - i)) & 1) == 1;
			myOn[i].setVisible(seg);
			myOff[i].setVisible(!seg);
		}
	}
	
	private void createSegmentDefs(IopenVBBSVG svg) {
		float[] horpoints = { 0f, 5f, 5f, 10f, 45f, 10f, 50f, 5f, 45f, 0f, 5f, 0f};
		float[] verpoints = { 10f, 10f, 14f, 14f, 10f, 44f, 5f, 49f, 0f, 44f, 4f, 16f};
	    
		// Each definition is created once per SVG, and every digit drawn later reuses it.
		if (!svg.defExists("demo.Seg7.HorOn")) {
			IopenVBBXMLDOMNode g = svg.createGroup();
			g.appendChild(svg.createPolygon(horpoints, "red",2,"red"));
			svg.appendDef("demo.Seg7.HorOn",g);
		}
		if (!svg.defExists("demo.Seg7.HorOff")) {
			IopenVBBXMLDOMNode g = svg.createGroup();
			g.appendChild(svg.createPolygon(horpoints, "darkred",2,"darkred"));
			svg.appendDef("demo.Seg7.HorOff",g);
		}
		if (!svg.defExists("demo.Seg7.VerOn")) {
			IopenVBBXMLDOMNode g = svg.createGroup();
			g.appendChild(svg.createPolygon(verpoints, "red",2,"red"));
			svg.appendDef("demo.Seg7.VerOn",g);
		}
		if (!svg.defExists("demo.Seg7.VerOff")) {
			IopenVBBXMLDOMNode g = svg.createGroup();
			g.appendChild(svg.createPolygon(verpoints, "darkred",2,"darkred"));
			svg.appendDef("demo.Seg7.VerOff",g);
		}
	}
	
	/**
	 * Each segment starts unlit: the off frame is visible and the on frame hidden.
	 */
	private void createHorizontalSegment(IopenVBBSVG svg, float x, float y, int segmentIndex) {
		myOn[segmentIndex] = svg.createFrame();
		myOn[segmentIndex].append(svg.createUse("demo.Seg7.HorOn", x, y, 0));
		myOn[segmentIndex].setVisible(false);
		myOff[segmentIndex] = svg.createFrame();
		myOff[segmentIndex].append(svg.createUse("demo.Seg7.HorOff", x, y, 0));
		myOff[segmentIndex].setVisible(true);
	}

	private void createVerticalSegment(IopenVBBSVG svg, float x, float y, int segmentIndex) {
		myOn[segmentIndex] = svg.createFrame();
		myOn[segmentIndex].append(svg.createUse("demo.Seg7.VerOn", x, y, 0));
		myOn[segmentIndex].setVisible(false);
		myOff[segmentIndex] = svg.createFrame();
		myOff[segmentIndex].append(svg.createUse("demo.Seg7.VerOff", x, y, 0));
		myOff[segmentIndex].setVisible(true);
	}

	/**
	 * Returns the same patterns as getSeg7 does for the characters '0' to '9', keyed by numeric
	 * value.
	 */
	private int getBCDSegments(int index) {
		switch (index) {
			case 0x0: return 252;
			case 0x1: return 96;
			case 0x2: return 218;
			case 0x3: return 242;
			case 0x4: return 102;
			case 0x5: return 182;
			case 0x6: return 190;
			case 0x7: return 228;
			case 0x8: return 254;
			case 0x9: return 246;
			default:  return 0;
		}	
	}
	
	/**
	 * Upper- and lower-case letters give the same pattern. Any character not listed returns 0,
	 * which blanks the digit. '.' sets only bit 0, which drawSegments does not draw.
	 */
	public static int getSeg7(char character) {
		switch (character) {
		case '0': return 252;
		case '1': return 96;
		case '2': return 218;
		case '3': return 242;
		case '4': return 102;
		case '5': return 182;
		case '6': return 190;
		case '7': return 228;
		case '8': return 254;
		case '9': return 246;
		case 'a': return 238;
		case 'b': return 62;
		case 'c': return 156;
		case 'd': return 122;
		case 'e': return 158;
		case 'f': return 142;
		case 'g': return 188;
		case 'h': return 110;
		case 'i': return 96;
		case 'j': return 120;
		case 'k': return 94;
		case 'l': return 6;
		case 'm': return 170;
		case 'n': return 42;
		case 'o': return 58;
		case 'p': return 206;
		case 'q': return 230;
		case 'r': return 10;
		case 's': return 182;
		case 't': return 140;
		case 'u': return 124;
		case 'v': return 126;
		case 'w': return 216;
		case 'x': return 7;
		case 'y': return 118;
		case 'z': return 146;
		case 'A': return 238;
		case 'B': return 62;
		case 'C': return 156;
		case 'D': return 122;
		case 'E': return 158;
		case 'F': return 142;
		case 'G': return 188;
		case 'H': return 110;
		case 'I': return 96;
		case 'J': return 120;
		case 'K': return 94;
		case 'L': return 6;
		case 'M': return 170;
		case 'N': return 42;
		case 'O': return 58;
		case 'P': return 206;
		case 'Q': return 230;
		case 'R': return 10;
		case 'S': return 182;
		case 'T': return 140;
		case 'U': return 124;
		case 'V': return 126;
		case 'W': return 216;
		case 'X': return 7;
		case 'Y': return 118;
		case 'Z': return 146;
		
		case '(': return 26;
		case ')': return 50;
		case '+': return 98;
		case '-': return 2;
		case '_': return 16;
		case '.': return 1;
		
		default: return 0;
		}
	}	

}
