/*
 * Launches from a temporary config whose LAUNCHER is REAL and reads the captured System.out. It
 * checks that the launch first announces the UVMDK path, then issues ICD connect, bootmode,
 * program and run in that order, each naming the device.
 */
package com.eltavan;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;

import junit.framework.TestCase;

/**
 * A LAUNCHER other than VIRTUAL goes to the physical board through the ICD, in its order.
 */
public class EltavanTest extends TestCase {

    public void testRealLauncherConnectsBootsProgramsAndRuns() throws Exception {
        File f = File.createTempFile("real", ".xml");
        f.deleteOnExit();
        FileWriter w = new FileWriter(f);
        w.write("<XMLConfig><LAUNCHER>REAL</LAUNCHER><UVMDK>/opt/uvmdk</UVMDK><DEVICE>uVM-8720</DEVICE>"
                + "<CLASSNAME>my.Firmware</CLASSNAME></XMLConfig>");
        w.close();
        // The finally block restores System.out even if launch throws, so later tests still print
        // normally.
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            Eltavan.launch(f.getPath());
        } finally {
            System.setOut(old);
        }
        String[] lines = out.toString().split("\n");
        assertEquals("Launch Real!/opt/uvmdk", lines[0]);
        String[] steps = { "connect", "bootmode", "program: my.Firmware", "run: my.Firmware" };
        // Each step line must start with "ICD" and the step, and must contain the device name
        // somewhere after its first character.
        for (int i = 0; i < steps.length; i++)
            assertTrue(lines[i + 1], lines[i + 1].startsWith("ICD " + steps[i]) && lines[i + 1].indexOf("uVM-8720") > 0);
    }
}
