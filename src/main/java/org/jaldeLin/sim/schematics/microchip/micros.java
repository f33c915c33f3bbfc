/*
 * Subclass of library bound to the microchip.svg resource name.
 */
package org.jaldeLin.sim.schematics.microchip;

import org.jaldeLin.sim.schematics.library;

public class micros extends library {
  public micros() {
    super("microchip.svg");
  }
}
