/*
 * Declares a class in the roboBrix package with no members.
 */
package org.jaldeLin.sim.components.roboBrix;

public class Digital10 {
}
