/*
 * Checks the fixed contents of the registries: the order in which hosts and devices enumerate,
 * lookup by name, null for unknown names, and which emulators host a given device.
 */
package com.eltavan;

import java.util.Enumeration;

import junit.framework.TestCase;

/**
 * The registry lookups behind Eltavan's getDevices, getDevice, getPlatformHost(s) and
 * getDeviceHost(s).
 */
public class EmulatorRegistryTest extends TestCase {

    public void testPlatformsAndDevices() {
        assertEquals("uVMDEM-GUI-8720 uVMDEM-HPC-8722 uVMDEM-TQFP-8720 DIP40 Mini-PCB uVMDEM-7SEG-DIP40 ",
            names(EmulatorRegistry.getPlatformHosts()));
        assertEquals("org.jaldeLin.vware.devBoards.GenericDIP40",
            EmulatorRegistry.getPlatformHost("DIP40 Mini-PCB").getEmulatorClass());
        assertNull(EmulatorRegistry.getPlatformHost("nothere"));
        assertEquals("uVM-877A uVM-452 uVM-8720 ", names(DeviceRegistry.getDevices()));
        assertEquals("uVM-452", DeviceRegistry.getDevice("uVM-452").getName());
    }

    public void testDeviceHosts() {
        assertEquals("uVMDEM-GUI-8720 uVMDEM-TQFP-8720 ", names(EmulatorRegistry.getEmulators("uVM-8720")));
        assertEquals("DIP40 Mini-PCB uVMDEM-7SEG-DIP40 ", names(EmulatorRegistry.getEmulators("uVM-452")));
        // A device that no emulator hosts gives an empty enumeration, which can still be iterated.
        assertFalse(EmulatorRegistry.getEmulators("uVM-877A").hasMoreElements());
        assertEquals("org.jaldeLin.vware.devBoards.microchip.UVMDEM_HPC_8722",
            EmulatorRegistry.getEmulator("uVMDEM-HPC-8722").getEmulatorClass());
        // getEmulator matches emulator names only, so passing a device name returns null.
        assertNull(EmulatorRegistry.getEmulator("uVM-8720"));
    }

    /**
     * Joins the enumerated targets' names, each followed by a space, so expected strings end in a
     * space; every element must be a JVMTarget.
     */
    private String names(Enumeration e) {
        StringBuffer s = new StringBuffer();
        while (e.hasMoreElements())
            s.append(((JVMTarget) e.nextElement()).getName()).append(' ');
        return s.toString();
    }
}
