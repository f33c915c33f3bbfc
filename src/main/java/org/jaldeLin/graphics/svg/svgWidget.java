package org.jaldeLin.graphics.svg;

/* SVGWidget is the base class for all jaldeLin Widgets.
 */
public class svgWidget {

}
