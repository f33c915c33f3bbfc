package com.eltavan.dev.config;

/**
 * <p>Title: XMLConfigDoc </p>
 * <p>Description: The configuration of an emulated or real device, as the uVM and its host read
 * it</p>
 */
public interface XMLConfigDoc
{
  /**
   * Get the fully qualified class name of the UVMRunnable to run, "*.class" when none is set
   */
  public String getUVMRunnableClassname();

  /**
   * Get the device name, which selects the package pinout
   */
  public String getDevice();

  /**
   * Get the baud rate of the on-chip UART
   */
  public int getUartBaud();

  /**
   * Get the port of the web gateway, "OFF" when there is none
   */
  public String getGatewayPort();

  /**
   * Get the IP address the web gateway serves on
   */
  public String getDeviceIPAddress();

  /**
   * Get the named attribute of the first node the path finds
   * @param xpath
   * @param attribute
   * @return the attribute value, "" if nothing matches
   */
  public String getAttributeValue(String xpath, String attribute);

} /* XMLConfigDoc */
