package com.eltavan.dev.icd;

import com.eltavan.dev.config.XMLConfigDocXMLImpl;

/**
 * Stand-in for the in-circuit debugger link to a physical board. No board can be reached from
 * here: each step reports what it was asked to do and that no device is attached.
 */
public class UVMICD
{
  private String uvmdk;
  private String device;
  private String runnable;

  /**
   * @param uvmdkPath path of the development kit
   * @param configXML path of the configuration file
   */
  public UVMICD(String uvmdkPath, String configXML)
  {
    XMLConfigDocXMLImpl doc = new XMLConfigDocXMLImpl(configXML);
    uvmdk = uvmdkPath;
    device = doc.getDevice();
    runnable = doc.getUVMRunnableClassname();
  }

  public void connect()
  {
    System.out.println("ICD connect: " + device + " using kit " + uvmdk + " - no device attached");
  }

  public void bootmode()
  {
    System.out.println("ICD bootmode: " + device + " - no device attached");
  }

  public void program()
  {
    System.out.println("ICD program: " + runnable + " into " + device + " - no device attached");
  }

  public void run()
  {
    System.out.println("ICD run: " + runnable + " on " + device + " - no device attached");
  }

} /* UVMICD */
