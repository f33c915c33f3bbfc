package org.jaldeLin.graphics.svg.utils;

import org.jaldeLin.interfaces.IopenVBBSVG;

/**
 * Use beginSVG first, then addPin or addPins, then submitSVG. Calling addPin before beginSVG fails
 * because the pin array is still null.
 */
public class PassiveChip {

	public static final int STYLE_DIP = 1;

	public static final int STYLE_SCHEMATIC = 2;

	private Pin[] myPins;

	private String myName;

	private int myStyle;

	private int myPinCount;

	private int mydeviceFontSize;

	private int myPinFontSize;

	private int myExternalPinCount;

	public PassiveChip() {
	}

	/**
	 * Begin constructing a PassiveChip. When this method returns, use the
	 * addPin(s) method.
	 * 
	 * @param name
	 * @param Style
	 * @param pinCount
	 */
	public void beginSVG(String name, int Style, int pinCount) {
		// Defaults are pin font 14 and device font 7, with every pin counted as external.
		beginSVG(name, Style, pinCount, 14, 7, pinCount);
	}

	/**
	 * Begin a SVG Construction with pin and device font sizes
	 * @param name
	 * @param Style
	 * @param pinCount
	 * @param pinFontSize
	 * @param deviceFontSize
	 */
	public void beginSVG(String name, int Style, int pinCount, int pinFontSize,
			int deviceFontSize) {
		beginSVG(name, Style, pinCount, pinFontSize, deviceFontSize, pinCount);
	}

	/**
	 * Begin construction of a SVG Drawing.
	 * 
	 * @param name
	 *            Chip Name.
	 * @param Style
	 *            Drawing Style
	 * @param pinCount
	 *            Number of pins
	 * @param pinFontSize
	 *            SVG Font Size of pin label and numbers
	 * @param deviceFontSize
	 *            SVG Font Size of device label.
	 */
	public void beginSVG(String name, int Style, int pinCount, int pinFontSize,
			int deviceFontSize, int externalPins) {
		myName = name;
		myStyle = Style;
		// The extra slot lets pin numbers 1..pinCount index directly, and slot 0 is never drawn. A
		// number above pinCount throws ArrayIndexOutOfBoundsException.
		myPins = new Pin[pinCount + 1]; // Initial Size
		myPinCount = pinCount;
		myPinFontSize = pinFontSize;
		mydeviceFontSize = deviceFontSize;
		myExternalPinCount = externalPins;
	}

	/**
	 * Adds a Pin
	 * 
	 * @param pinName
	 * @param quadrant
	 * @param order
	 * @param pinNumber
	 */
	public void addPin(String pinName, int quadrant, int order, int pinNumber) {
		if (myStyle == STYLE_SCHEMATIC) {
			// Schematic chips give every pin the schematic pin style; others use numbered-dot.
			// Reusing a pin number replaces the earlier pin.
			myPins[pinNumber] = new Pin(pinName, quadrant, order, Pin.STYLE_SCHEMATIC);
		} else {
			myPins[pinNumber] = new Pin(pinName, quadrant, order);
		}
	}

	/**
	 * Add a list of pins
	 * 
	 * @param pins
	 *            Array of pin names
	 * @param quadrant
	 *            Side of the device
	 * @param startOrder
	 *            Starting Physical Order
	 * @param startPinNumber
	 *            Starting pin number.
	 */
	public void addPins(String[] pins, int quadrant, int startOrder,
			int startPinNumber) {
		for (int i = 0; i < pins.length; i++) {
			// Order and number step together: three names with startOrder 1 and startPinNumber 5
			// become pins 5, 6 and 7 at orders 1, 2 and 3.
			addPin(pins[i], quadrant, i + startOrder, i + startPinNumber);
		}
	}

	/**
	 * Submit Constructed SVG built up in memory.
	 */
	public void submitSVG(IopenVBBSVG svg) {
		// Any other style submits nothing.
		switch (myStyle) {
		case STYLE_DIP:
			this.submitDIP(svg);
			break;
		case STYLE_SCHEMATIC:
			this.submitSchematic(svg);
			break;
		}
	}

	/**
	 * Submit DIP Style
	 */
	public void submitDIP(IopenVBBSVG svg) {
		// The pin shape must exist first because the package definition refers to #pindip. Each
		// definition is added only once per svg.
		if (!svg.defExists("pindip")) {
			svg.appendDef("pindip", svg.createGroup(getDIPPinSVG()));
		}
		if (!svg.defExists(getDIPName())) {
			svg.appendDef(getDIPName(), svg.createGroup(getDIPSVG()));
		}
		svg.setPassiveGraphic(svg.createGroup(getDIPDeviceSVG()));
	}

	public void submitSchematic(IopenVBBSVG svg) {
		svg.setPassiveGraphic(svg.createGroup(getSchematicDeviceSVG()));
	}

	/**
	 * Get a Unique DIP Name.
	 */
	private String getDIPName() {
		// The name depends only on pin count, so all 16-pin chips share "dip16".
		return new StringBuffer("dip").append(String.valueOf(myPinCount))
				.toString();
	}

	/**
	 * DIP Pin
	 */
	private String getDIPPinSVG() {
		SVGStringBuilder svg = new SVGStringBuilder();
		svg.add("<g id=|pindip|>", 0);
		svg.add(
				"<rect x=|0| y=|0| width=|6| height=|14| stroke=|black| stroke-width=|1| fill=|white|/>",
				1);
		svg.add("<rect x=|1| y=|1| width=|4| height=|2| stroke=|grey| stroke-width=|1| fill=|grey|/>",
						1);
		svg.add(
				"<rect x=|1| y=|4| width=|4| height=|2| stroke=|lightgrey| stroke-width=|1| fill=|lightgrey|/>",
				1);
		svg.add("</g>", 0);
		return svg.toString();
	}

	/**
	 * DIP Package with its Pins
	 */
	private String getDIPSVG() {
		SVGStringBuilder svg = new SVGStringBuilder();
		svg.add(new StringBuffer("<g id=|").append(getDIPName()).append(
				"| stroke=|black| fill=|black|>").toString(), 0);
		// Width is 14 per pin pair plus 7. For 16 pins that is 14*16/2+7 = 119, starting at x=-7.
		// Height 42 spans y=14 to 56.
		svg
				.add(
						new StringBuffer("<rect x=|-7| y=|14| width=|").append(
								String.valueOf(14 * myPinCount / 2 + 7))
								.append("| height=|").append(
										String.valueOf(14 + 14 * 2)).append(
										"| stroke=|black| fill=|grey|/>")
								.toString(), 1);
		svg.add("<circle cx=|2| cy=|47| r=|4| />",1);
		svg.add("<path d=|M-7,30 a5,5 1 1,1 0,10 z| fill=|lightgrey| />",1);
		// Only pinCount/2 pairs are drawn, so an odd count loses its last pin. rotate(180) flips
		// the 6x14 pin to x -6..0, y -14..0, and the translate then moves it to x 14*i..14*i+6, y
		// 0..14.
		for (int i = 0; i < myPinCount / 2; i++) {
			svg
					.add(
							new StringBuffer(" <use transform=|translate(")
									.append(String.valueOf(14 * i + 6)).append(
											",14) rotate(180)| xlink:href=|#pindip|/>")
									.toString(), 1);
			svg.add(new StringBuffer(" <use transform=|translate(").append(
					String.valueOf(14 * i)).append(",56)| xlink:href=|#pindip|/>")
					.toString(), 1);
		}
		svg.add("</g>", 0);
		return svg.toString();
	}

	/**
	 * DIP Device Drawing
	 */
	private String getDIPDeviceSVG() {
		SVGStringBuilder svg = new SVGStringBuilder();
		svg.add(0, new StringBuffer("<g id=|").append(myName).append(
				"| font-family=|Times New Roman|  font-size=|").append(
				String.valueOf(myPinFontSize)).append("| stroke=|black|>")
				.toString());
		svg
				.add(
						0,
						new StringBuffer("<use x=|0| y=|0| xlink:href=|#dip")
								.append(String.valueOf(myPinCount)).append(
										"|/>").toString());
		svg.add(0, new StringBuffer(
				"<text x=|3| y=|40| font-family=|Times New Roman| font-size=|")
				.append(String.valueOf(mydeviceFontSize)).append(
						"| stroke=|white| fill=|white|>").append(myName)
				.append("</text>").toString());
		// Appended after the package so that, in SVG paint order, pin labels appear over the body.
		svg.add(0, this.getDIPPinoutSVG());
		svg.add(0, "</g>");
		return svg.toString();
	}

	private String getSchematicDeviceSVG() {
		SVGStringBuilder svg = new SVGStringBuilder();
		svg.add(0, new StringBuffer("<g id=|").append(myName).append(
				"| font-family=|Times New Roman|  font-size=|").append(
				String.valueOf(myPinFontSize)).append("| stroke=|black|>")
				.toString());
		// Height is two rows plus one row per external pin pair: 8 external pins give 14*(2+4) =
		// 84. The box starts one row above 0.
		svg
				.add(
						0,
						new StringBuffer("<rect x=|0| y=|")
								.append(String.valueOf(-14)).append(
										"| width=|70| height=|").append(
										String.valueOf(14 * (2 + myExternalPinCount / 2)))
								.append("| stroke=|black| fill=|palegreen| />")
								.toString());
		svg
				.add(
						0,
						new StringBuffer("<text x=|0| y=|").append(
								String.valueOf(-14 - 14)).append(
								"| font-family=|Times New Roman| font-size=|")
								.append(String.valueOf(mydeviceFontSize))
								.append("| stroke=|black| fill=|black|>").append(
										myName).append("</text>").toString());
		svg.add(0, this.getSchematicPinoutSVG());
		svg.add(0, "</g>");
		return svg.toString();
	}

	/**
	 * DIP Pinout SVG.
	 */
	private String getDIPPinoutSVG() {
		SVGStringBuilder svg = new SVGStringBuilder();
		for (int i = 1; i <= myPinCount; i++) {
			if (myPins[i] != null)
				svg.add(myPins[i].getSVGStyle1(1, 70, 14 * myPinCount / 2, i), 1);
		}
		return svg.toString();
	}

	/**
	 * Schematic Pinout SVG.
	 */
	private String getSchematicPinoutSVG() {
		SVGStringBuilder svg = new SVGStringBuilder();
		for (int i = 1; i <= myPinCount; i++) {
			// Here h is 14 per external pin pair and w is the box width of 70.
			if (myPins[i] != null)
				svg.add(myPins[i].getSVGStyle2(1, 14 * myExternalPinCount / 2,70, i), 1);
		}
		return svg.toString();
	}
}
