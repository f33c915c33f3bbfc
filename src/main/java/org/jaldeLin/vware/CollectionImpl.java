/*
 * Vector-backed collection of device interfaces that starts with the single device given to the
 * constructor. getItem casts the element at an index, and getDevices returns the backing vector
 * itself.
 */
package org.jaldeLin.vware;

import java.util.Vector;

import org.jaldeLin.interfaces.IJaldeLinCollection;
import org.jaldeLin.interfaces.IopenVBBInterface;

public class CollectionImpl implements IJaldeLinCollection {
  Vector myDevices = new Vector();
  public CollectionImpl(IopenVBBInterface device) {
    myDevices.add(device);
  }
  public int getCount() {
    return myDevices.size();
  }
  public IopenVBBInterface getItem(int index) {
    return (IopenVBBInterface)myDevices.elementAt(index);  
  }
  public Vector getDevices() {
    return myDevices;
  }
}
