package com.eltavan.dev.config;

import java.io.File;
import java.io.FileWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.eltavan.EmulatorRegistry;
import com.eltavan.JVMTarget;

import junit.framework.TestCase;

/**
 * The config reader's rules, and the shipped configs as the launcher reads them.
 */
public class XMLConfigDocXMLImplTest extends TestCase {

    private File file;

    protected void setUp() throws Exception {
        file = File.createTempFile("config", ".xml");
        FileWriter w = new FileWriter(file);
        w.write("<XMLConfig><LAUNCHER>VIRTUAL</LAUNCHER>"
            + "<EMULATOR name=\"DIP40 Mini-PCB\"><PARAM name=\"RA0\" value=\"1\"/></EMULATOR>"
            + "<CLASS name=\"com.eltavan.aptEltavan.MultiServoControllerDirectImpl\">"
            + "<PARAM name=\"ServoSignalPins\" value=\"D0,D1\"/></CLASS></XMLConfig>");
        w.close();
    }

    protected void tearDown() {
        file.delete();
    }

    public void testShippedConfigs() {
        XMLConfigDocXMLImpl joBot = new XMLConfigDocXMLImpl(System.getProperty("user.dir") + "/joBot.xml");
        assertEquals("VIRTUAL", joBot.getProperty("LAUNCHER"));
        // no emulator named: the launcher falls back to the generic joBot emulator
        assertEquals("", joBot.getAttributeValue("//EMULATOR", "name") + joBot.getProperty("EMULATOR"));
        assertEquals("*.class", joBot.getUVMRunnableClassname());
        assertEquals("OFF", joBot.getGatewayPort());
        assertTrue(joBot.getUartBaud() > 0);

        XMLConfigDocXMLImpl hello = new XMLConfigDocXMLImpl(System.getProperty("user.dir") + "/HelloWorld.xml");
        JVMTarget board = EmulatorRegistry.getPlatformHost(hello.getAttributeValue("//EMULATOR", "name"));
        assertEquals("org.jaldeLin.vware.devBoards.UVMDEM_GUI_8720", board.getEmulatorClass());
        assertEquals(hello.getDevice(), board.getDevices().nextElement());
        assertEquals("com.eltavan.eclipse.HelloWorld.HelloWorld", hello.getUVMRunnableClassname());
    }

    public void testMissingGivesEmpty() {
        XMLConfigDocXMLImpl doc = new XMLConfigDocXMLImpl(file.getPath());
        assertEquals("", doc.getProperty("UVMDK"));
        assertEquals("", doc.getAttributeValue("//NOTHERE", "name"));
        assertEquals("", doc.getAttributeValue("//EMULATOR", "nothere"));
        assertEquals("DIP40 Mini-PCB", doc.getAttributeValue("//EMULATOR", "name"));
    }

    public void testClassParamPathUnderRoot() {
        XMLConfigDoc doc = new XMLConfigDocXMLImpl(file.getPath());
        assertEquals("D0,D1", doc.getAttributeValue("/CLASS[@name = 'com.eltavan.aptEltavan.MultiServoControllerDirectImpl']/PARAM[@name = 'ServoSignalPins']", "value"));
        assertEquals("", doc.getAttributeValue("/CLASS[@name = 'com.eltavan.aptEltavan.PulseTrainGenImpl']/PARAM[@name = 'PulsePins']", "value"));
    }

    public void testSaveAndReload() {
        XMLConfigDocXMLImpl doc = new XMLConfigDocXMLImpl(file.getPath());
        Node parent = doc.getNodes("//EMULATOR").item(0);
        NodeList params = doc.getNodes("//EMULATOR/PARAM");
        for (int i = 0; i < params.getLength(); i++)
            params.item(i).getParentNode().removeChild(params.item(i));
        Element param = parent.getOwnerDocument().createElement("PARAM");
        param.setAttribute("name", "RB7");
        param.setAttribute("value", "0");
        parent.appendChild(param);
        doc.save();

        XMLConfigDocXMLImpl reloaded = new XMLConfigDocXMLImpl(file.getPath());
        assertEquals(1, reloaded.getNodes("//EMULATOR/PARAM").getLength());
        assertEquals("0", reloaded.getAttributeValue("//EMULATOR/PARAM[@name='RB7']", "value"));
        assertEquals("VIRTUAL", reloaded.getProperty("LAUNCHER"));
    }
}
