/*
 * Exposes a single public double array, dVector3, with no methods.
 */
package com.eltavan.ode;

public class Vector3 {

	public double dVector3[];

}
