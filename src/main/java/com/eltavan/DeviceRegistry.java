package com.eltavan;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * <p>Title: DeviceRegistry </p>
 * <p>Description: A representation of how microprocessor devices may be registered</p>
 */

public class DeviceRegistry
{
  //----- define some device types -----
  public static final int UVM_876A = 0x01;
  /**
   * Each device type is a distinct single bit, so several can be OR'ed into one mask; UVM_452 |
   * UVM_8720 gives 0x28.
   */
  public static final int UVM_877A = 0x02;
  public static final int UVM_252  = 0x04;
  public static final int UVM_452  = 0x08;
  public static final int UVM_2620 = 0x10;
  public static final int UVM_8720 = 0x20;
  public static final int UVM_8722 = 0x40;

  //----- public device names
  public static final String DEVICE_UVM_876A = "uVM-876A";
  /**
   * These names are what getDevices(int) returns, while getDevice only finds names that initialise
   * registered: uVM-877A, uVM-452 and uVM-8720.
   */
  public static final String DEVICE_UVM_877A = "uVM-877A";
  public static final String DEVICE_UVM_252 = "uVM-252";
  public static final String DEVICE_UVM_452 = "uVM-452";
  public static final String DEVICE_UVM_2620 = "uVM-2620";
  public static final String DEVICE_UVM_8720 = "uVM-8720";
  public static final String DEVICE_UVM_8722 = "uVM-8722";

  //----- storage structures -----
  private static Vector    devices;
  private static Hashtable lookup;

  //----- first step, get all the devices together registered so we can use them
  /**
   * Stash the device information held within the given target
   * @param device
   */
  private static void register(JVMTarget device)
  {
    // The vector keeps registration order; the table is keyed by name, so a repeated name replaces
    // the earlier table entry while the vector holds both.
    devices.add(device);
    lookup.put(device.getName(), device);
  }

  /**
   * Initialise the repository of data structures, we should do this only once ...
   */
  private static void initialise()
  {
    //----- check if we've been called before -----
    if (devices == null)
    {
      // Both structures are built inside the one null check, so lookup is never used before it
      // exists.
      devices = new Vector<JVMTarget> ();
      lookup = new Hashtable();
      
      //----- Create references to actual hardware systems -----
      register(new JVMTarget(DEVICE_UVM_877A, "Eltavan enabled Microchip PIC16F877A"));
      register(new JVMTarget(DEVICE_UVM_452, "Eltavan enabled Microchip PIC18F452"));
      register(new JVMTarget(DEVICE_UVM_8720, "Eltavan enabled Microchip PIC18F8720"));
    }
  }

  //-------------------- public interfaces --------------------

  /**
   * Returns the names of the devices whose bits are set in the given mask
   * @param devices
   */
  public static Enumeration getDevices(int devices)
  {
    //----- setup the filter -----
    Vector filter = new Vector();
      // Walks all 32 bits with mask doubling each pass (1, 2, 4, ...), so names come out in
      // ascending bit order: 0x28 yields "uVM-452" then "uVM-8720". A mask of 0 gives an empty
      // enumeration.
      for (int mask = 1, i = 0; i < 32; i++)
    {
      if ((mask & devices) != 0)
      {
        // Only the known single-bit types match; any other set bit is skipped silently.
        switch (mask)
        {
          case UVM_876A : filter.add(DEVICE_UVM_876A); break;
          case UVM_877A : filter.add(DEVICE_UVM_877A); break;
          case UVM_252  : filter.add(DEVICE_UVM_252); break;
          case UVM_452  : filter.add(DEVICE_UVM_452); break;
          case UVM_2620 : filter.add(DEVICE_UVM_2620); break;
          case UVM_8720 : filter.add(DEVICE_UVM_8720); break;
          case UVM_8722 : filter.add(DEVICE_UVM_8722); break;
        }
      }

      mask *= 2;
    }

    //----- return the filtered devices -----
    return filter.elements();
  }

  /**
   * Get all the devices we know we have
   */
  public static Enumeration getDevices()
  {
    // Must run before devices is read, since the vector is only created here.
    initialise();

    return devices.elements();
  }

  /**
   * Get a particular device using it's name
   * @param deviceName
   */
  public static JVMTarget getDevice(String deviceName)
  {
    //----- ensure we've initialised -----
    initialise();

    //----- go find something for the moment -----
    if (lookup.containsKey(deviceName) == true)
      return (JVMTarget) lookup.get(deviceName);
    else
      return null;
  }

} /* DeviceRegistry */
