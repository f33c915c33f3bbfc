/*
 * Describes one package pin by name, side id, position order and drawing style, and renders it as
 * an SVG group fragment through SVGStringBuilder, with attribute values delimited by | characters.
 * getOrientation and getStyle map text names to the integer ids the renderers switch on, falling
 * back to a default for unknown names. getSVGStyle1 places pins along the top or bottom edge of a
 * body of width w and height h, while getSVGStyle2 places them along the left or right edge as
 * horizontal leads labelled with the name and a small pin number.
 */
package org.jaldeLin.graphics.svg.utils;

public class Pin {
	
	public static final String ORIENTATION_TOP_RIGHT = "top-right";

	public static final String ORIENTATION_TOP_LEFT = "top-left";

	public static final String ORIENTATION_BOTTOM_LEFT = "bottom-left";

	public static final String ORIENTATION_BOTTOM_RIGHT = "bottom-right";

	public static final String ORIENTATION_TOP_CENTER = "top-center";

	public static final String ORIENTATION_BOTTOM_CENTER = "bottom-center";

	public static final int ORIENTATION_TOP_RIGHT_ID = 1;

	public static final int ORIENTATION_TOP_LEFT_ID = 2;

	public static final int ORIENTATION_BOTTOM_LEFT_ID = 3;

	public static final int ORIENTATION_BOTTOM_RIGHT_ID = 4;

	public static final int ORIENTATION_TOP_CENTER_ID = 5;

	public static final int ORIENTATION_BOTTOM_CENTER_ID = 6;

	/**
	 * Unknown orientation names fall back to this id, bottom-left.
	 */
	public static final int DEFAULT_ORIENTATION_ID = 3;

	public static final String[] styles = { "num-dot", "dot", "stick",
			"dot-stick" };

	public static final int STYLE_NUMBERED_DOT = 1;

	public static final int STYLE_DOT = 2;

	public static final int STYLE_STICK = 3;

	public static final int STYLE_DOT_STICK = 4;
	
	/**
	 * No text name maps to this style, so getStyle never returns it; it is reachable only through
	 * the four-argument constructor.
	 */
	public static final int STYLE_SCHEMATIC = 5;

	public static final int DEFAULT_STYLE = 1;

	/**
	 * Listed in a different order from the numeric ids, so an index into this array is not an
	 * orientation id.
	 */
	public static final String[] orientations = { "top-left", "top-right",
			"top-center", "bottom-left", "bottom-right", "bottom-center" };

	String myName;

	int myOrientation;

	int myOrder;

	int myStyle;

	/**
	 * Matching is case-sensitive through equals, and a null name throws NullPointerException.
	 */
	public static int getOrientation(String name) {
		if (name.equals(ORIENTATION_TOP_LEFT))
			return ORIENTATION_TOP_LEFT_ID;
		else if (name.equals(ORIENTATION_TOP_RIGHT))
			return ORIENTATION_TOP_RIGHT_ID;
		else if (name.equals(ORIENTATION_TOP_CENTER))
			return ORIENTATION_TOP_CENTER_ID;
		else if (name.equals(ORIENTATION_BOTTOM_LEFT))
			return ORIENTATION_BOTTOM_LEFT_ID;
		else if (name.equals(ORIENTATION_BOTTOM_RIGHT))
			return ORIENTATION_BOTTOM_RIGHT_ID;
		else if (name.equals(ORIENTATION_BOTTOM_CENTER))
			return ORIENTATION_BOTTOM_CENTER_ID;
		else
			return DEFAULT_ORIENTATION_ID;
	}

	/**
	 * Any unrecognised name yields STYLE_NUMBERED_DOT.
	 */
	public static int getStyle(String name) {
		if (name.equals("num-dot"))
			return STYLE_NUMBERED_DOT;
		else if (name.equals("dot"))
			return STYLE_DOT;
		else if (name.equals("stick"))
			return STYLE_STICK;
		else if (name.equals("dot-stick"))
			return STYLE_DOT_STICK;
		else
			return STYLE_NUMBERED_DOT;
	}

	/**
	 * Orientation is expected to be one of the *_ID constants and order is 1-based along that
	 * side.
	 */
	public Pin(String name, int orientation, int order, int style) {
		myName = name;
		myOrientation = orientation;
		myOrder = order;
		myStyle = style;
	}

	public Pin(String name, int orientation, int order) {
		this(name, orientation, order, STYLE_NUMBERED_DOT);
	}

	/**
	 * SVG for Style 1
	 */
	public String getSVGStyle1(int tabDepth, int h, int w, int pinNumber) {
		// cx,cy locate the pin marker, tx,ty the label baseline, and ly the body edge where a
		// stick ends.
		int cx = 0;
		int cy = 0;
		int tx = 0;
		int ty = 0;
		int ly = 0;

		SVGStringBuilder svg = new SVGStringBuilder();
		// An order of zero or less produces an empty string, so no group is written at all.
		if (myOrder > 0) {
			svg
					.add(tabDepth, new StringBuffer("<g id=|Pin-").append(
							String.valueOf(pinNumber)).append("|>").toString());
			switch (myOrientation) {
			case ORIENTATION_TOP_RIGHT_ID: {
				// Right-side pins count leftward from w, e.g. w=56 and order 3 gives cx = 56 - 28
				// = 28.
				cx = w - 14 * (myOrder - 1);
				// Top pins sit 14 units above the body edge at y=0, with the label 3 units above
				// that edge.
				cy = -14;
				ty = -3;
				ly = 0;
			}
				break;
			case ORIENTATION_TOP_LEFT_ID: {
				cx = 14 * (myOrder - 1);
				cy = -14;
				ty = -3;
				ly = 0;
			}
				break;
			case ORIENTATION_BOTTOM_LEFT_ID: {
				cx = 14 * (myOrder - 1);
				// Bottom pins sit 14 units below the body edge at h, and the label baseline at
				// h+10 falls between them.
				cy = h + 14;
				ty = h + 10;
				ly = h;
			}
				break;
			case ORIENTATION_BOTTOM_RIGHT_ID: {
				cx = w - 14 * (myOrder - 1);
				cy = h + 14;
				ty = h + 10;
				ly = h;
			}
				break;
			case ORIENTATION_TOP_CENTER_ID: {
				// Center pins ignore order and use w/2 with integer division, so w=55 gives 27.
				cx = w / 2;
				cy = -14;
				ty = -3;
				ly = 0;
			}
				break;
			case ORIENTATION_BOTTOM_CENTER_ID: {
				cx = w / 2;
				cy = h + 14;
				ty = h + 10;
				ly = h;
			}
				break;
			}
			// Two-character names shift 7 left and all others 3, roughly centring the label on cx;
			// a null name throws NullPointerException here.
			if (myName.length() == 2) {
				tx = cx - 7;
			} else
				tx = cx - 3;
			// Each style case writes its own closing group tag after its shapes.
			switch (myStyle) {
			case STYLE_NUMBERED_DOT:
				svg.add(tabDepth + 1, new StringBuffer("<circle cx=|").append(
						String.valueOf(cx)).append("| cy=|").append(
						String.valueOf(cy)).append("| r=|2| fill=|none|/>")
						.toString());
				svg.add(tabDepth + 1, new StringBuffer("<text x=|").append(
						String.valueOf(tx)).append("| y=|").append(
						String.valueOf(ty)).append("|>").append(myName).append(
						"</text>").toString());
				svg.add(tabDepth, "</g>");
				break;
			case STYLE_DOT:
				svg.add(tabDepth + 1, new StringBuffer("<circle cx=|").append(
						String.valueOf(cx)).append("| cy=|").append(
						String.valueOf(cy)).append("| r=|2| fill=|none|/>")
						.toString());
				svg.add(tabDepth, "</g>");
				break;
			// The stick is a vertical lead from the marker at cy to the body edge ly, e.g. a
			// bottom pin with h=70 runs from y=84 to y=70.
			case STYLE_STICK:
				svg.add(tabDepth + 1, new StringBuffer("<line x1=|").append(
						String.valueOf(cx)).append("| y1=|").append(
						String.valueOf(cy)).append("| x2=|").append(
						String.valueOf(cx)).append("| y2=|").append(
						String.valueOf(ly)).append("| stroke=|1| />")
						.toString());
				svg.add(tabDepth, "</g>");
				break;
			case STYLE_DOT_STICK:
				svg.add(tabDepth + 1, new StringBuffer("<circle cx=|").append(
						String.valueOf(cx)).append("| cy=|").append(
						String.valueOf(cy)).append("| r=|2| fill=|none|/>")
						.toString());
				svg.add(tabDepth + 1, new StringBuffer("<line x1=|").append(
						String.valueOf(cx)).append("| y1=|").append(
						String.valueOf(cy)).append("| x2=|").append(
						String.valueOf(cx)).append("| y2=|").append(
						String.valueOf(ly)).append("| stroke=|1| />")
						.toString());
				svg.add(tabDepth, "</g>");
				break;
			// Schematic pins draw the stick and the name label but no dot.
			case STYLE_SCHEMATIC:
				svg.add(tabDepth + 1, new StringBuffer("<line x1=|").append(
						String.valueOf(cx)).append("| y1=|").append(
						String.valueOf(cy)).append("| x2=|").append(
						String.valueOf(cx)).append("| y2=|").append(
						String.valueOf(ly)).append("| stroke=|1| />")
						.toString());
				svg.add(tabDepth + 1, new StringBuffer("<text x=|").append(
						String.valueOf(tx)).append("| y=|").append(
						String.valueOf(ty)).append("|>").append(myName).append(
						"</text>").toString());
				svg.add(tabDepth, "</g>");
				break;  
				
			}
		}
		return svg.toString();

	}

	/**
	 * Get SVG for Style 2
	 */
	public String getSVGStyle2(int tabDepth, int h, int w, int pinNumber) {
		// x1 is the lead's outer end, x2 where it meets the body, and y the shared height; dxText
		// and dxNum nudge the name and the number off x2 by DX in opposite directions.
		int x1 = 0;
		int x2 = 0;
		int y = 0;
		int dxNum = 0;
		int dxText = 0;
		int DX = 5;
		String textDirection = "";
		String numberDirection = "";

		SVGStringBuilder svg = new SVGStringBuilder();
		// As in getSVGStyle1, an order of zero or less produces an empty string.
		if (myOrder > 0) {
			svg
					.add(tabDepth, new StringBuffer("<g id=|Pin-").append(
							String.valueOf(pinNumber)).append("|>").toString());
			switch (myOrientation) {
			// Top ids put leads on the left side from x=-28 to 0; with h=56 and order 2, top-right
			// gives y = 56 - 14 = 42 while top-left gives y = 14.
			case ORIENTATION_TOP_RIGHT_ID: {
				x1 = -28;
				x2 = 0;
				y = h - 14 * (myOrder - 1);
				dxText = DX;
				// The number is drawn right-to-left at x=-5, outside the body over the lead, while
				// the name starts at x=5 inside the body.
				numberDirection = " writing-mode=|rl| ";
				dxNum = -DX;
			}
				break;
			case ORIENTATION_TOP_LEFT_ID: {
				x1 = -28;
				x2 = 0;
				y = 14 * (myOrder - 1);
				dxText = DX;
				numberDirection = " writing-mode=|rl| ";
				dxNum = -DX;
			}
				break;
			case ORIENTATION_BOTTOM_LEFT_ID: {
				// Bottom ids put leads on the right side from w+28 back to w, with the name
				// written right-to-left from w-5 into the body.
				x1 = w + 28;
				x2 = w;
				y = 14 * (myOrder - 1);
				textDirection = " writing-mode=|rl| ";
				dxText = -DX;
				dxNum = DX;
			}
				break;
			case ORIENTATION_BOTTOM_RIGHT_ID: {
				x1 = w + 28;
				x2 = w;
				y = h - 14 * (myOrder - 1);
				textDirection = " writing-mode=|rl| ";
				dxText = -DX;
				dxNum = DX;
			}
				break;
			}
			// Center ids match no case above, so for them x1, x2 and y stay 0 and the lead
			// collapses to the origin.
			svg.add(tabDepth + 1, new StringBuffer("<line x1=|").append(
					String.valueOf(x1)).append("| y1=|").append(
					String.valueOf(y)).append("| x2=|").append(
					String.valueOf(x2)).append("| y2=|")
					.append(String.valueOf(y)).append("| stroke=|1| />")
					.toString());

			svg.add(tabDepth + 1, new StringBuffer("<text x=|").append(
					String.valueOf(x2 + dxText)).append("| y=|").append(
					String.valueOf(y)).append("| ").append(textDirection)
					.append(">").append(myName).append("</text>").toString());

			// The pin number uses font size 7 and sits 2 units above the lead, on the side of x2
			// opposite the name.
			svg.add(tabDepth + 1, new StringBuffer(
					"<text font-size =|7| x=|").append(String.valueOf(x2+ dxNum))
					.append("| y=|").append(String.valueOf(y-2)).append("| ").append(numberDirection).append(">").append(
							String.valueOf(pinNumber)).append("</text>")
					.toString());

			svg.add(tabDepth, "</g>");
		}
		return svg.toString();
	}
}
