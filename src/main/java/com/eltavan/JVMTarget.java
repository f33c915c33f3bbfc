package com.eltavan;

import java.util.Enumeration;

/**
 * <p>Title: JVMTarget </p>
 * <p>Description: A class to define the resources necessary to abstracting away
 * binding between Emulator / Hardware platform and the devices they
 * support.</p>
 */

public class JVMTarget
{
  /**
   * Neither constructor sets core, so getCore returns null. The two-argument constructor leaves
   * emulatorClass and image null and myDevices 0.
   */
  private String      name;
  private String      core;
  private String      description;
  private String      image;
  private String      emulatorClass;
  private int         myDevices;

  /**
   * Create a JVMTarget object
   * @param initName
   * @param initDescription
   */
  public JVMTarget(String initName, String initDescription)
  {
    name = initName;
    description = initDescription;
  }
  
  /**
   * Create a JVMTarget object describing an emulator host
   * @param initName
   * @param initDescription
   * @param initEmulatorClass
   * @param initImage
   * @param devices bit mask of the supported devices
   */
  public JVMTarget(String initName, String initDescription, String initEmulatorClass, String initImage, int devices)
  {
    name = initName;
    description = initDescription;
    emulatorClass = initEmulatorClass;
    image = initImage;
    // devices is a bit mask of DeviceRegistry types, such as DeviceRegistry.UVM_8720.
    myDevices = devices;
  }

  /**
   * Get the device name
   */
  public String getName() {return name;}

  /**
   * Get a short description of the device
   */
  public String getDescription() {return description;}

  /**
   * Get the core information for the device we're describing
   */
  public String getCore() {return core;}
  
  /**
   * Get the image for the device host (platform)
   */
  public String getImage() {return image;}
  
  /**
   * Get the devices this this host supports
   */
  public Enumeration getDevices()
  {
    // Returns device name Strings, not JVMTarget objects; a mask of 0 gives an empty enumeration.
    return DeviceRegistry.getDevices(myDevices);
  }
  
  /**
   * The Java Class for the emulator
   */
  public String getEmulatorClass() {return emulatorClass;}

} /* JVMTarget */
