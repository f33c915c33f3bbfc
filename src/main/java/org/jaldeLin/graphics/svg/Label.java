/*
 * Empty label widget type with only a no-argument constructor.
 */
package org.jaldeLin.graphics.svg;

/**
 * Label Widget.
 * 
 * 
 */
public class Label {

	public Label() {
	}
}
