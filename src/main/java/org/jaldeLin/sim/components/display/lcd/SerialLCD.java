/*
 * Empty class with no fields or methods.
 */
package org.jaldeLin.sim.components.display.lcd;

public class SerialLCD {

}
