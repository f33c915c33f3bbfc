package com.eltavan;

import com.eltavan.dev.config.XMLConfigDocXMLImpl;
import com.eltavan.dev.icd.UVMICD;

import java.lang.reflect.Method;
import java.util.Enumeration;

import javax.swing.JFrame;

import org.jaldeLin.eltavan.emulators.devices.UVMDevice;

/**
 * Constructing an instance launches the target straight away; there is no separate start step.
 */
public class Eltavan
{
  private UVMICD icd;
  private String uvmdkPath;

  /**  * Constructor for the class  */
  public Eltavan(String configXML)
  {
    //----- load configuration information -----
    XMLConfigDocXMLImpl doc = new XMLConfigDocXMLImpl(configXML);

    // Read before the branch because launchReal needs the path.
    uvmdkPath = doc.getUVMDK();
    // Only the exact value "VIRTUAL" selects emulation; any other value goes to the physical
    // target.
    if (doc.getProperty("LAUNCHER").equals("VIRTUAL") == true)
    {
      //----- it's an emulator -----
      launchEmulator(configXML);
    }
    else
    {
      //----- use the physical target -----
      launchReal(configXML);
    }
  } /* Eltavan **/ 
  
  /** 
   * Launch the target described by the given configuration
   */
  public static void launch(String configXML)
  {
    //----- load configuration information -----
    new Eltavan(configXML);
  } /* launch **/  

  /**
   * Emulate the microprocessor
   * @param configXML
   */
  private void launchEmulator(String configXML)
  {
    //----- get access to the emulator information which will hold our platform or emulator
    System.out.println("Changed");
    XMLConfigDocXMLImpl doc = new XMLConfigDocXMLImpl(configXML);
    // Prefers the name attribute of the EMULATOR element and falls back to the EMULATOR property
    // when that attribute is empty.
    String emulator = doc.getAttributeValue("//EMULATOR", "name");
    if (emulator.equals(""))
      emulator = doc.getProperty("EMULATOR");
    System.out.println(emulator);

    // A known platform host name is replaced by its emulator class; otherwise the value itself is
    // used as the class name, so it must then be fully qualified.
    JVMTarget target = getPlatformHost(emulator);
    if (target != null)
      emulator = target.getEmulatorClass();
    System.out.println(emulator);

    //----- attempt to create the emulator -----
    try
    {
        System.out.println("Invoking");
        Class c = Class.forName(emulator);
        System.out.print("Created - ");
        System.out.println(emulator);
        // newInstance needs an accessible no-argument constructor; otherwise an exception sends
        // control to the fallback below.
        Object o = c.newInstance();
        System.out.println("instanced");
        Method[] methods = c.getMethods();
        // Every public method named init, inherited ones included, is invoked with configXML as
        // its only argument. An init with a different parameter list throws and ends in the
        // fallback.
        for (int i = 0; i < methods.length; i++)
        {
            Method method = methods[i];

            if (method.getName().equals("init"))
            {
                System.out.print("initiating - ");
                System.out.println(configXML);
                method.invoke(o, configXML);
                System.out.println("initiated");
            }
        }
        // The instance must be a JFrame; otherwise the cast throws ClassCastException and the
        // generic emulator starts instead.
        System.out.println("show");
        ((JFrame)o).show();
    }
    catch (Exception e)
    {
      // Any failure while loading, creating, initialising or showing ends up here, even after an
      // init has already run.
      System.out.println(e.toString());

      //----- default back to a generic emulator -----
      UVMDevice    uVM = new UVMDevice(configXML);
      uVM.start();
    }
  }

  /**
   * Load, run and monitor the real device
   * @param configXML
   */
  private void launchReal(String configXML)
  {
	System.out.println(new StringBuffer("Launch Real!").append(uvmdkPath).toString());
    // The steps must run in this order: the device is connected before bootmode, and the HEX file
    // is loaded before running.
    icd = new UVMICD (uvmdkPath, configXML);
    icd.connect();         // connect to real device
    icd.bootmode();        // enter bootmode if necessary
    icd.program();         // load HEX file
    icd.run();             // run the devices code, and monitor events
  }
  
  //-------------------- Interface to Hardware / Emulator Devices --------------------
  
  /**
   * Get all the devices we know we have
   */
  public static Enumeration getDevices()
  {
    return DeviceRegistry.getDevices();
  }
  
  /**
   * Get a particular device
   * @param deviceName
   * @return the device, null if unknown
   */
  public static JVMTarget getDevice(String deviceName)
  {
    return DeviceRegistry.getDevice(deviceName);
  }

  /**
   * Get the platform emulator / hardware hosts
   * @return an enumeration of JVMTarget objects which represent the emulator hosts
   */
  public static Enumeration getPlatformHosts()
  {
    return EmulatorRegistry.getPlatformHosts();
  }
  
  /**
   * Convenience function to find a platform host using it's name
   * @param name
   * @return the host reference, null if no referent
   */
  public static JVMTarget getPlatformHost(String name)
  {
    return EmulatorRegistry.getPlatformHost(name);
  }
  
  /**
   * Get all the emulator hosts for a given device
   * @param deviceFilter name of the device
   * @return an enumeration of JVMTargets
   */
  public static Enumeration getDeviceHosts(String deviceFilter)
  {
    // deviceFilter is used as the registry key; an unknown name gives an empty enumeration, not
    // null.
    return EmulatorRegistry.getEmulators(deviceFilter);
  }

  /**
   * Get a specific host device
   * @param hostName
   */
  public static JVMTarget getDeviceHost(String hostName)
  {
    //----- go find something for the moment -----
    return EmulatorRegistry.getEmulator(hostName);
  }

} /* end of class */
