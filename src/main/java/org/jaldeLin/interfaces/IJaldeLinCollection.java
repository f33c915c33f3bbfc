/*
 * Gives indexed access to a collection of simulated devices and its underlying Vector.
 */
package org.jaldeLin.interfaces;

import java.util.Vector;

public interface IJaldeLinCollection {
    int getCount();

    IopenVBBInterface getItem(int index);

    Vector getDevices();
}
