/*
 * Each test gets a fresh temporary XML config from setUp, reads it through XMLConfigDocXMLImpl and
 * checks what property and attribute lookups return, and tearDown deletes the file again.
 */
package com.eltavan.dev.config;

import java.io.File;
import java.io.FileWriter;

import junit.framework.TestCase;

/**
 * The config reader's rules.
 */
public class XMLConfigDocXMLImplTest extends TestCase {

    private File file;

    protected void setUp() throws Exception {
        file = File.createTempFile("config", ".xml");
        FileWriter w = new FileWriter(file);
        // There is no UVMDK element, so the property lookup below finds nothing, while EMULATOR
        // carries a name attribute and the CLASS holds one PARAM.
        w.write("<XMLConfig><LAUNCHER>VIRTUAL</LAUNCHER>"
            + "<EMULATOR name=\"DIP40 Mini-PCB\"><PARAM name=\"RA0\" value=\"1\"/></EMULATOR>"
            + "<CLASS name=\"com.eltavan.aptEltavan.MultiServoControllerDirectImpl\">"
            + "<PARAM name=\"ServoSignalPins\" value=\"D0,D1\"/></CLASS></XMLConfig>");
        w.close();
    }

    protected void tearDown() {
        file.delete();
    }

    public void testMissingGivesEmpty() {
        XMLConfigDocXMLImpl doc = new XMLConfigDocXMLImpl(file.getPath());
        // A missing element or a missing attribute both come back as the empty string, not null.
        assertEquals("", doc.getProperty("UVMDK"));
        assertEquals("", doc.getAttributeValue("//NOTHERE", "name"));
        assertEquals("", doc.getAttributeValue("//EMULATOR", "nothere"));
        assertEquals("DIP40 Mini-PCB", doc.getAttributeValue("//EMULATOR", "name"));
    }

    public void testClassParamPathUnderRoot() {
        XMLConfigDoc doc = new XMLConfigDocXMLImpl(file.getPath());
        // The path starts with one slash, yet it is expected to find the CLASS element that sits
        // inside XMLConfig.
        assertEquals("D0,D1", doc.getAttributeValue("/CLASS[@name = 'com.eltavan.aptEltavan.MultiServoControllerDirectImpl']/PARAM[@name = 'ServoSignalPins']", "value"));
        // A class name that is not in the file gives the empty string.
        assertEquals("", doc.getAttributeValue("/CLASS[@name = 'com.eltavan.aptEltavan.PulseTrainGenImpl']/PARAM[@name = 'PulsePins']", "value"));
    }
}
