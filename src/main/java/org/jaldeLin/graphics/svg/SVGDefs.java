package org.jaldeLin.graphics.svg;

/**
 * The pin and chip drawing code uses a literal 14 rather than reading GRIDSIZE.
 */
public class SVGDefs {
    
    // The default size of a cell.
    public static final int GRIDSIZE = 14;
    
}
