package com.eltavan.gui;

/**
 * A closed outline of npoints vertices.
 */
public class Polygon {

	public int[] xpoints;
	public int[] ypoints;
	public int npoints;
}
