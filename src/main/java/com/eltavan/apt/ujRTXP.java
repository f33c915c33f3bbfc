/*
 * Declares an empty abstract base class with no fields or methods.
 */
package com.eltavan.apt;

public abstract class ujRTXP {
}
