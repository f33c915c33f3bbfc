package com.eltavan;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * <p>Title: EmulatorRegistry </p>
 * <p>Description: A representation of how microprocessor emulators may be registered</p>
 */

public class EmulatorRegistry
{
  /**
   * Each platform is described by a name, a description, the emulator class name later loaded by
   * reflection, and an image path.
   */
  private static final String UVMDEM_GUI_8720       = "uVMDEM-GUI-8720";
  private static final String UVMDEM_GUI_8720_DESCRIPTION 
                                                    = "128x64 Monochrome T6963c LCD with PS2 Mouse and Keyboard daughterboard for uVMDEM-8270 Board";
  private static final String UVMDEM_GUI_8720_CLASS = "org.jaldeLin.vware.devBoards.UVMDEM_GUI_8720";
  private static final String UVMDEM_GUI_8720_IMAGE = "emulators/uVMDEM-GUI-8720.jpg";

  private static final String UVMDEM_TQFP_8720      = "uVMDEM-TQFP-8720";
  private static final String UVMDEM_TQFP_8720_DESCRIPTION 
                                                    = "uVM-8720 Enabled Microchip PIC18FXX20 64/80L TQFP Demo Board";
  private static final String UVMDEM_TQFP_8720_CLASS
                                                    = "org.jaldeLin.vware.devBoards.microchip.UVMDEM_TQFP_8720";
  private static final String UVMDEM_TQFP_8720_IMAGE="emulators/uVMDEM-TQFP-8720.jpg";

  private static final String UVMDEM_HPC_8722       = "uVMDEM-HPC-8722";
  private static final String UVMDEM_HPC_8722_DESCRIPTION 
                                                    = "uVM-8722 Enabled Microchip HPC Demo Board";
  private static final String UVMDEM_HPC_8722_CLASS = "org.jaldeLin.vware.devBoards.microchip.UVMDEM_HPC_8722";
  private static final String UVMDEM_HPC_8722_IMAGE = "emulators/uVMDEM-HPC-8722.jpg";

  private static final String UVMDEM_7SEG_DIP40       = "uVMDEM-7SEG-DIP40";
  private static final String UVMDEM_7SEG_DIP40_DESCRIPTION 
                                                    = "DIP40 Host with Multiplexed 7 Segment Array";
  private static final String UVMDEM_7SEG_DIP40_CLASS = "org.jaldeLin.vware.devBoards.UVMDEM_7SEG_DIP40";
  private static final String UVMDEM_7SEG_DIP40_IMAGE = "emulators/uVMDEM-HPC-8722.jpg";


  private static final String IMAGE_DIP28     = "emulators/DIP28.bmp";
  private static final String IMAGE_DIP40     = "emulators/DIP40.bmp";
  private static final String IMAGE_TQFP44    =  "emulators/TQFP44.bmp";
  private static final String IMAGE_TQFP80    =  "emulators/TQF80.bmp";
  private static final String IMAGE_JBP       =  "emulators/JPB-PLCC44.bmp";
  private static final String IMAGE_PICDEM2   =  "emulators/PICDEM2.bmp";
  private static final String IMAGE_PICDEMTQFP80   =  "emulators/TQF80DEM.bmp";
  private static final String IMAGE_GUIDEM8720 = "emulators/uVMDEM-8720.jpg";

  private static final String EMULATOR_DIP28  =  "EMULATOR_DIP28";
  private static final String EMULATOR_DIP44  =  "EMULATOR_DIP44";
  private static final String EMULATOR_DIP40  =  "org.jaldeLin.vware.devBoards.GenericDIP40";
  private static final String EMULATOR_TQFP44 =  "EMULATOR_TQFP44";
  private static final String EMULATOR_TQFP80 =  "EMULATOR_TQFP80";
  private static final String EMULATOR_JBP    =  "EMULATOR_JBP";
  private static final String EMULATOR_PICDEM2=  "EMULATOR_PICDEM2";
  private static final String EMULATOR_PICDEMTQFP80=  "org.jaldeLin.vware.devBoards.microchip.TQFP80DEM";

  public static final String PICDEMTQF80="PICDEM TQF80 Dev Board";
  public static final String GENERIC_DIP40="DIP40 Mini-PCB";

  public static final String DEMO_7SEG_NAME="Demo7SegMultiPlex";
  public static final String DEMO_7SEG_CLASS="org.jaldeLin.vware.devBoards.Demo7SegMultiPlex";

  /**
   * registry maps a device key to a Vector of targets, lookup maps a target name to its target,
   * and platformRegister holds platforms in addPlatform order.
   */
  private static Hashtable    registry;
  private static Hashtable    lookup;
  private static Vector       platformRegister;

  //----- slot the emulator into the non-device slot for it
  /**
   * Records both a listing and a reverse lookup. This latter may not be the correct
   * way to do things ...
   * @param key
   * @param registerMe
   */
  private static void register(String key, JVMTarget registerMe)
  {
    //----- the registerMe's icon should be added appropriately
    Vector  devices;

    //----- do we have a vector yet? -----
    if (registry.containsKey(key) == true)
    {
      //----- we have a vector - add to it
      devices = (Vector) registry.get(key);
    }
    else
    {
      //----- we're a first time thru, so create a new vector -----
      devices = new Vector();

      //----- slot in the deviceName into the table as well -----
      registry.put(key, devices);
    }

    //----- add an entry in the reverse lookup, if required -----
    if (lookup.contains(registerMe) == false)
    {
      // Hashtable.contains tests values, not keys, so only the same target object is skipped; a
      // different object with the same name replaces the earlier entry.
      lookup.put(registerMe.getName(), registerMe);
    }

    //----- add to the device register -----
    devices.addElement(registerMe);
  }

  /**
   * Creates the internal registry data structures, we should do this only once ...
   */
  private static void initialiseRegistry()
  {
    //----- check if we've been called before -----
    if (registry == null)
    {
      // All three structures are created under the one null check, so the platform list is built
      // only once.
      registry = new Hashtable();
      lookup = new Hashtable();
      platformRegister = new Vector();

      //----- Add platform emulators -----
      addPlatform(UVMDEM_GUI_8720, UVMDEM_GUI_8720_DESCRIPTION, UVMDEM_GUI_8720_CLASS, UVMDEM_GUI_8720_IMAGE, DeviceRegistry.UVM_8720);
      // The call order sets the order of getPlatformHosts and which entry getPlatformHost finds
      // first. Each platform here declares a single DeviceRegistry bit as its supported devices.
      addPlatform(UVMDEM_HPC_8722, UVMDEM_HPC_8722_DESCRIPTION, UVMDEM_HPC_8722_CLASS, UVMDEM_HPC_8722_IMAGE, DeviceRegistry.UVM_8722);
      addPlatform(UVMDEM_TQFP_8720, UVMDEM_TQFP_8720_DESCRIPTION, UVMDEM_TQFP_8720_CLASS, UVMDEM_TQFP_8720_IMAGE, DeviceRegistry.UVM_8720);
      addPlatform(GENERIC_DIP40, "Generic Development board hosting DIP40 device", EMULATOR_DIP40, IMAGE_DIP40, DeviceRegistry.UVM_452);
      addPlatform(UVMDEM_7SEG_DIP40, UVMDEM_7SEG_DIP40_DESCRIPTION, UVMDEM_7SEG_DIP40_CLASS, UVMDEM_7SEG_DIP40_IMAGE, DeviceRegistry.UVM_452);
    }

  }
  
  /**
   * Create the high level platform description
   * @param name
   * @param description
   * @param emulatorClass
   * @param image
   * @param devices
   */
  private static void addPlatform(String name, String description, String emulatorClass, String image, int devices)
  {
    // The devices mask is kept as given and only turned into names when JVMTarget.getDevices is
    // called.
    JVMTarget emulator = new JVMTarget(name, description, emulatorClass, image, devices);
    platformRegister.add(emulator);

    //----- list it as a host of each device it supports -----
    Enumeration e = emulator.getDevices();
    while (e.hasMoreElements() == true)
      register((String) e.nextElement(), emulator);
  }
  
  
  //-------------------- Interfaces to the outside world --------------------
  
  /**
   * Get the list of platform (hardware Host) devices
   */
  public static Enumeration getPlatformHosts()
  {
    initialiseRegistry();
    // The enumeration runs over the shared vector itself, not over a snapshot.
    return platformRegister.elements();
  }
  
  /**
   * Returns a JVMTarget reference for the given emulator host
   * @param name
   */
  public static JVMTarget getPlatformHost(String name)
  {
    // getPlatformHosts also initialises, and the null check makes the second call do nothing.
    initialiseRegistry();

    //----- get our device register enumerated
    Enumeration e = getPlatformHosts();
    
    //----- step thru looking for a match on deviceName -----
    while (e.hasMoreElements() == true)
    {
      //----- get the current device -----
      JVMTarget target = (JVMTarget)e.nextElement();
      
      //----- check for a match on the name -----
      if (target.getName().equals(name) == true)
        return target;
    }
    
    //----- no match, return no device -----
    return null;
  }

  /**
   * Get all emulators for a given device
   * @param  device
   * @return an enumeration of JVMTarget entries
   */
  public static Enumeration getEmulators(String device)
  {
    //----- first, ensure we've a setup -----
    initialiseRegistry();

    //----- go find whatever is available -----
    Vector emulators = (Vector) registry.get(device);
    // An unknown device key gives an empty enumeration rather than null, so callers can iterate
    // without checking. Only register fills registry.
    if (emulators == null)
      return new Vector().elements();
    return emulators.elements();
  }

  /**
   * Gets a specific emulator reference
   * @param emulator
   */
  public static JVMTarget getEmulator(String emulator)
  {
    //----- first, ensure we've a setup -----
    initialiseRegistry();

    //----- go find something for the moment -----
    if (lookup.containsKey(emulator) == true)
      return (JVMTarget) lookup.get(emulator);
    else
      return null;
  }

} /* EmulatorRegistry */
