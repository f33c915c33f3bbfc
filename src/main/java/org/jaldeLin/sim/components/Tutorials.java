/*
 * Declares an empty public class that has no fields, constructors or methods.
 */
package org.jaldeLin.sim.components;

public class Tutorials {}
