/*
 * Declares a class with no fields, constructors or methods.
 */
package org.jaldeLin.robotKit.robotParts.motors;

public class ServoActuator {

}
