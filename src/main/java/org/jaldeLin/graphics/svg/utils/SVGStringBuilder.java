package org.jaldeLin.graphics.svg.utils;

/**
 * Builds SVG text a line at a time, each line indented by tab tabs. Lines are written with | for
 * a quote, and toString turns them into quotes, so built text can be added to another builder.
 */
public class SVGStringBuilder {

	private StringBuffer myText = new StringBuffer();

	public SVGStringBuilder() {
	}

	public void add(String line, int tab) {
		for (int i = 0; i < tab; i++) {
			myText.append('\t');
		}
		myText.append(line).append('\n');
	}

	public void add(int tab, String line) {
		add(line, tab);
	}

	public String toString() {
		return myText.toString().replace('|', '"');
	}
}
