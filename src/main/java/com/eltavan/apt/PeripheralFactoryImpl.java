/*
 * Holds one static PeripheralFactory that any caller can set and read.
 */
package com.eltavan.apt;

public class PeripheralFactoryImpl {
	public static PeripheralFactory factory;

	public static PeripheralFactory getPeripheralFactory() {
		return factory;
	}
}
