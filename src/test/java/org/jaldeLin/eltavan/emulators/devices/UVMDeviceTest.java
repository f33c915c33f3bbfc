/*
 * Runs PortFirmware on a uVM-877A-TQFP44 in three ways. The first uses Eltavan.launch and watches
 * the console, the second uses a JoBotJPBController and watches a digital output listener, and the
 * third uses a bare uVM with a PropertySheet and watches its writeStdOut callback. writeConfig
 * supplies a fresh config file for each test, and each test polls for up to about 5 s before
 * asserting.
 */
package org.jaldeLin.eltavan.emulators.devices;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;

import junit.framework.TestCase;

import org.jaldeLin.host.PropertySheet;
import org.jaldeLin.interfaces.IopenVBBExec;
import org.jaldeLin.interfaces.IopenVBBVoltage;
import org.jaldeLin.robotKit.controllers.JoBotJPBController;
import org.jaldeLin.robotKit.interfaces.DigitalOutputPinListener;
import org.jaldeLin.robotKit.interfaces.StepTimeListener;
import org.jaldeLin.sim.components.uVM.uVM;
import org.jaldeLin.sim.rti.JaldeLinPortInterfaceImpl;
import org.jaldeLin.sim.rti.JaldeLinWiringErrorsImpl;
import org.jaldeLin.sim.rti.OpenVBBRTIImpl;

import com.eltavan.Eltavan;

/**
 * The generic joBot emulator runs a user's firmware named in the config.
 */
public class UVMDeviceTest extends TestCase {

    static String writeConfig() throws Exception {
        // Each call makes a new temporary file, which is removed when the JVM exits.
        File f = File.createTempFile("joBot", ".xml");
        f.deleteOnExit();
        FileWriter w = new FileWriter(f);
        w.write("<XMLConfig><LAUNCHER>VIRTUAL</LAUNCHER><DEVICE>uVM-877A-TQFP44</DEVICE>"
                + "<CLASSNAME>" + PortFirmware.class.getName() + "</CLASSNAME>"
                + "<UARTBAUD>9600</UARTBAUD><GATEWAYPORT>OFF</GATEWAYPORT></XMLConfig>");
        w.close();
        return f.getPath();
    }

    public void testLaunchRunsFirmwareAndCountsTime() throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // System.out is swapped for the whole launch so the firmware line and the time lines land
        // in out; finally restores it before the asserts.
        System.setOut(new PrintStream(out, true));
        try {
            Eltavan.launch(writeConfig());
            // Stops as soon as three time lines have appeared, or after 50 polls.
            for (int i = 0; i < 50 && ticks(out.toString()) < 3; i++) Thread.sleep(100);
        } finally {
            System.setOut(old);
        }
        String console = out.toString();
        assertTrue(console, console.indexOf("firmware says hello") >= 0);
        assertTrue(console, ticks(console) >= 3);
    }

    /** the elapsed simulated times printed, one a second */
    private int ticks(String console) {
        String[] lines = console.split("\n");
        int n = 0;
        // A trimmed line counts if it is digits, a dot, then digits, E or minus, so "2.0" and
        // "1.5E-4" count and "firmware says hello" does not.
        for (int i = 0; i < lines.length; i++) if (lines[i].trim().matches("[0-9]+\\.[0-9E-]+")) n++;
        return n;
    }

    public void testFirmwarePortWritesReachTheWiredPins() throws Exception {
        final boolean[] red = new boolean[1];
        OpenVBBRTIImpl rti = new OpenVBBRTIImpl();
        JoBotJPBController controller = new JoBotJPBController(new StepTimeListener() {
            public void timeStep(double time, double duration) {}
        }, 1.0, rti, writeConfig());
        controller.registerDigitalOutputListener(new DigitalOutputPinListener() {
            // Only changes reported for pin 0 are recorded, and the test expects PortFirmware's
            // setOutputPinHigh call to show up there as high.
            public void digitalOutputPinChanged(boolean high, int pin) { if (pin == 0) red[0] = high; }
        }, 0);
        rti.start();
        for (int i = 0; i < 50 && !red[0]; i++) Thread.sleep(100);
        // The runtime is ripped up before the assert, so it stops whether or not the pin went
        // high.
        rti.ripUp();
        assertTrue(red[0]);
    }

    /** with System.out set to the terminal, the firmware's lines reach the simulator's writeStdOut */
    public void testFirmwareSystemOutOnTheTerminal() throws Exception {
        final StringBuffer terminal = new StringBuffer();
        PrintStream old = System.out;
        uVM cpu = new uVM(new IopenVBBExec() {
            public void writeSystemOut(String message) {}
            public void writeStdOut(String message) { terminal.append(message); }
            public void writeWebResponse(int[] webchars) {}
            public void writeWebResponse(String response) {}
            public void playTone(int freq) {}
        }, writeConfig(), null);
        // The properties are filled in only after initialise, and the values set below take effect
        // through propertyChanged. The test relies on the System.out value terminal to route the
        // firmware's printing to writeStdOut.
        cpu.setProperties(new PropertySheet());
        cpu.initialise();
        cpu.getProperties().getNamedProperty("System.out").setValue("terminal");
        cpu.getProperties().getNamedProperty("ClassFile").setValue(PortFirmware.class.getName());
        cpu.getProperties().getNamedProperty("Device").setValue("uVM-877A-TQFP44");
        cpu.getProperties().getNamedProperty("DevMode").setValue("vware");
        cpu.propertyChanged();
        OpenVBBRTIImpl rti = new OpenVBBRTIImpl();
        // The pin array is left all null, since this test only watches text output.
        cpu.wirePins(new JaldeLinPortInterfaceImpl(new IopenVBBVoltage[cpu.getPinCount() + 1]), new JaldeLinWiringErrorsImpl());
        rti.add(cpu);
        try {
            rti.start();
            for (int i = 0; i < 50 && terminal.indexOf("hello") < 0; i++) Thread.sleep(100);
        } finally {
            rti.ripUp();
            // System.out was saved before the run, so whatever the terminal setting did to it does
            // not carry over into later tests.
            System.setOut(old);
        }
        // The terminal text must begin with the firmware's line, not merely contain it.
        assertTrue(terminal.toString(), terminal.toString().startsWith("firmware says hello"));
    }
}
