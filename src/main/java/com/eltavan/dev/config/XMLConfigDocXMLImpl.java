package com.eltavan.dev.config;

import java.io.File;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * <p>Title: XMLConfigDocXMLImpl </p>
 * <p>Description: An XMLConfigDoc held as a DOM of the configuration file. Each property is the
 * text of the first element of that name, e.g. &lt;DEVICE&gt;uVM-8720&lt;/DEVICE&gt;</p>
 */
public class XMLConfigDocXMLImpl implements XMLConfigDoc
{
  private String   filename;
  private Document document;

  /**
   * Load the configuration from the given file
   * @param configXML path of the configuration file
   */
  public XMLConfigDocXMLImpl(String configXML)
  {
    filename = configXML;
    try
    {
      document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(filename));
    }
    catch (Exception e)
    {
      throw new RuntimeException("Cannot read config " + filename + ": " + e.toString());
    }
  }

  /**
   * Evaluate a path; a single leading "/" names the children of the root element, whatever the
   * root is called
   */
  private Object evaluate(String xpath, QName type)
  {
    if (xpath.startsWith("/") && !xpath.startsWith("//"))
      xpath = "/*" + xpath;
    try
    {
      return XPathFactory.newInstance().newXPath().evaluate(xpath, document, type);
    }
    catch (Exception e)
    {
      throw new RuntimeException("Bad config path " + xpath + ": " + e.toString());
    }
  }

  /**
   * Get the text of the first element with the given name
   * @param name
   * @return the text, "" if there is no such element
   */
  public String getProperty(String name)
  {
    return ((String) evaluate("//" + name, XPathConstants.STRING)).trim();
  }

  public String getAttributeValue(String xpath, String attribute)
  {
    Element element = (Element) evaluate(xpath, XPathConstants.NODE);
    if (element == null)
      return "";
    return element.getAttribute(attribute);
  }

  /**
   * Get the live nodes a path finds; edits to them are written by save
   * @param xpath
   */
  public NodeList getNodes(String xpath)
  {
    return (NodeList) evaluate(xpath, XPathConstants.NODESET);
  }

  /**
   * Write the document back to the file it was read from
   */
  public void save()
  {
    try
    {
      TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(new File(filename)));
    }
    catch (Exception e)
    {
      throw new RuntimeException("Cannot save config " + filename + ": " + e.toString());
    }
  }

  /**
   * Get the path of the development kit, used to program a real device
   */
  public String getUVMDK() {return getProperty("UVMDK");}

  public String getDevice() {return getProperty("DEVICE");}

  public String getUVMRunnableClassname() {return getProperty("CLASSNAME");}

  public int getUartBaud() {return Integer.parseInt(getProperty("UARTBAUD"));}

  public String getGatewayPort() {return getProperty("GATEWAYPORT");}

  public String getDeviceIPAddress() {return getProperty("IPADDRESS");}

} /* XMLConfigDocXMLImpl */
