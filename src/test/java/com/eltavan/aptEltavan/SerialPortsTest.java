package com.eltavan.aptEltavan;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.Socket;

import junit.framework.TestCase;

import org.jaldeLin.host.PropertySheet;
import org.jaldeLin.interfaces.IopenVBBSVG;
import org.jaldeLin.interfaces.IopenVBBVoltage;
import org.jaldeLin.interfaces.IopenVBBXMLDOMNode;
import org.jaldeLin.sim.components.roboBrix.RoboBrix;
import org.jaldeLin.sim.components.uVM.UART;
import org.jaldeLin.sim.components.uVM.UARTPrintStream;
import org.jaldeLin.sim.components.uVM.aptImpls.SerialPortConnection;
import org.jaldeLin.sim.components.uVM.aptImpls.SocketSerialPortImpl;
import org.jaldeLin.sim.components.uVM.footprints.PackagePinout;
import org.jaldeLin.sim.components.uVM.uVM;
import org.jaldeLin.sim.rti.JaldeLinPortInterfaceImpl;
import org.jaldeLin.sim.rti.JaldeLinWiringErrorsImpl;
import org.jaldeLin.sim.rti.OpenVBBRTIImpl;

import com.eltavan.UVMRunnable;
import com.eltavan.apt.SerialPort;
import com.eltavan.apt.SerialPortEvent;
import com.eltavan.apt.SerialPortListener;

/**
 * The firmware's serial ports: a firmware greets through the port it asks for and echoes
 * what it receives; the other end is a 2400-baud roboBrix module on the pins, a pseudo-terminal or
 * a TCP client on loopback.
 */
public class SerialPortsTest extends TestCase {

    OpenVBBRTIImpl rti;
    uVM cpu;
    PackagePinout p;
    IopenVBBVoltage[] pins;
    PrintStream oldOut = System.out;
    InputStream oldIn = System.in;
    Process socat;

    protected void tearDown() {
        if (rti != null) rti.ripUp();
        if (socat != null) socat.destroy();
        System.getProperties().remove("javax.comm.COM1");
        System.setOut(oldOut);
        System.setIn(oldIn);
    }

    /** greets with "hi" through the port the flags name, then echoes what arrives */
    public static class Echo extends UVMRunnable implements SerialPortListener {
        static int flags;
        SerialPort port;

        public void run() {
            port = getPeripheralFactory().createSerialPort(this, 5, flags);
            try {
                port.start();
                port.getOutputStream().write("hi".getBytes());
            } catch (Exception e) { e.printStackTrace(); }
        }

        public void serialEvent(SerialPortEvent e) {
            try {
                InputStream in = port.getInputStream();
                OutputStream out = port.getOutputStream();
                while (in.available() > 0) out.write(in.read());
            } catch (Exception ex) { ex.printStackTrace(); }
        }
    }

    /** System.out and System.in on the UART: greets, then echoes two bytes */
    public static class Console extends UVMRunnable {
        public void run() {
            System.out.print("hi");
            try {
                for (int n = 0; n < 2; ) {
                    int c = System.in.read();
                    if (c < 0) Thread.sleep(1);
                    else { System.out.print((char) c); n++; }
                }
            } catch (Exception e) { e.printStackTrace(); }
        }
    }

    /** the module hears what arrives on its pin 1 and sends on its pin 2 */
    static class Brick extends RoboBrix {
        StringBuffer got = new StringBuffer();
        public void initSVGRenderer(IopenVBBSVG renderer, IopenVBBXMLDOMNode pinOut) {}
        public void dataAvailable() { got.append((char) readRX()); }
    }

    private void boot(Class firmware) throws Exception {
        File f = File.createTempFile("serial", ".xml");
        f.deleteOnExit();
        FileWriter w = new FileWriter(f);
        w.write("<XMLConfig><DEVICE>uVM-877A-TQFP44</DEVICE><CLASSNAME>" + firmware.getName()
                + "</CLASSNAME><UARTBAUD>2400</UARTBAUD><GATEWAYPORT>OFF</GATEWAYPORT></XMLConfig>");
        w.close();
        rti = new OpenVBBRTIImpl();
        cpu = new uVM(null, f.getPath(), null);
        p = cpu.getPackagePinOut();
        pins = new IopenVBBVoltage[cpu.getPinCount() + 1];
        for (int i = 1; i < pins.length; i++) pins[i] = rti.createVoltageNode();
    }

    private void go() {
        cpu.wirePins(new JaldeLinPortInterfaceImpl(pins), new JaldeLinWiringErrorsImpl());
        rti.add(cpu);
        rti.start();
    }

    private Brick brick(int hears, int sends) {
        Brick b = new Brick();
        b.wirePins(new JaldeLinPortInterfaceImpl(new IopenVBBVoltage[] { pins[hears], pins[sends] }, true),
                new JaldeLinWiringErrorsImpl());
        rti.add(b);
        return b;
    }

    /**
     * The module hears "hi", says "ok" and hears it back. A byte that arrives while the firmware's
     * handler still runs raises no event of its own, so the bytes go one at a time.
     */
    private void talk(Brick b) throws Exception {
        waitFor(b, 2);
        assertEquals("hi", b.got.toString());
        b.TX('o');
        waitFor(b, 3);
        b.TX('k');
        waitFor(b, 4);
        assertEquals("hiok", b.got.toString());
    }

    private void waitFor(Brick b, int n) throws Exception {
        for (int i = 0; i < 50 && b.got.length() < n; i++) Thread.sleep(100);
    }

    public void testUARTPort() throws Exception {
        Echo.flags = 0x1030; // UART 0, 2400 baud
        boot(Echo.class);
        Brick b = brick(p.PORTC6, p.PORTC7);
        go();
        talk(b);
    }

    /** after a rip-up and a new wiring the firmware's UART is the one on the new pins */
    public void testUARTPortAgainAfterARipUp() throws Exception {
        testUARTPort();
        rti.ripUp();
        rti.join(); // its last pass may start the firmware again
        cpu.ripUp();
        rti = new OpenVBBRTIImpl();
        for (int i = 1; i < pins.length; i++) pins[i] = rti.createVoltageNode();
        Brick b = brick(p.PORTC6, p.PORTC7);
        go();
        talk(b);
    }

    /** two print streams on the UART, printing at once from two threads, both finish */
    public void testUARTPrintStreamsWaitForEachOther() throws Exception {
        final UART uart = new UART(null, null, 2400);
        Thread first = new Thread() {
            public void run() { new UARTPrintStream(uart).print("ab"); }
        };
        Thread second = new Thread() {
            public void run() { new UARTPrintStream(uart).print("c"); }
        };
        first.start();
        Thread.sleep(50);
        second.start();
        second.join(2000);
        assertFalse(second.isAlive());
    }

    public void testSystemOutAndInOnTheUART() throws Exception {
        boot(Console.class);
        cpu.setProperties(new PropertySheet());
        cpu.initialise();
        cpu.getProperties().getNamedProperty("System.out").setValue("UART");
        cpu.getProperties().getNamedProperty("ClassFile").setValue(Console.class.getName());
        cpu.getProperties().getNamedProperty("Device").setValue("uVM-877A-TQFP44");
        cpu.getProperties().getNamedProperty("DevMode").setValue("vware");
        cpu.propertyChanged();
        Brick b = brick(p.PORTC6, p.PORTC7);
        go();
        talk(b);
    }

    public void testVirtualUARTOnPortB() throws Exception {
        Echo.flags = 0x2031; // virtual UART 1: sends on RB1, receives on RB5, 2400 baud
        boot(Echo.class);
        Brick b = brick(p.PORTB1, p.PORTB5);
        go();
        talk(b);
    }

    public void testHostSerialPortOnAPseudoTerminal() throws Exception {
        socat = new ProcessBuilder("socat", "-d", "-d", "pty,raw,echo=0", "pty,raw,echo=0").start();
        BufferedReader log = new BufferedReader(new InputStreamReader(socat.getErrorStream()));
        String[] pty = new String[2];
        for (int n = 0; n < 2; ) {
            String line = log.readLine();
            if (line.indexOf("PTY is ") >= 0) pty[n++] = line.substring(line.indexOf("PTY is ") + 7).trim();
        }
        System.setProperty("javax.comm.COM1", pty[0]);
        Echo.flags = 0x8001; // COM1, 9600 baud
        boot(Echo.class);
        go();
        InputStream in = new FileInputStream(pty[1]);
        OutputStream out = new FileOutputStream(pty[1]);
        assertEquals("hi", read(in, 2));
        out.write("ok".getBytes());
        assertEquals("ok", read(in, 2));
    }

    public void testTCPSerialPortOnLoopback() throws Exception {
        Echo.flags = 0x1000D; // port 8013
        boot(Echo.class);
        go();
        Socket s = connect(8013);
        s.setSoTimeout(5000);
        s.getOutputStream().write("ok".getBytes());
        // the greeting may have gone out before the client was there
        String got = "";
        while (got.length() < 4 && !got.endsWith("ok")) got += (char) s.getInputStream().read();
        s.close();
        assertTrue(got, got.endsWith("ok"));
    }

    /** with no client yet there is nothing to read; a stopped port starts again on its port */
    public void testTCPSerialPortStopsAndStartsAgain() throws Exception {
        SocketSerialPortImpl port = new SocketSerialPortImpl(14); // port 8014
        port.start();
        assertEquals(-1, port.getInputStream().read(new byte[2], 0, 2));
        Thread.sleep(200); // it waits for a client
        port.stop();
        port.start();
        Socket s = connect(8014);
        s.getOutputStream().write("ok".getBytes());
        assertEquals("ok", read(port.getInputStream(), 2));
        s.close();
        port.stop();
    }

    /** two ports back to back keep every byte written, 0xFF too, however many wait */
    public void testSerialPortConnectionKeepsEveryByte() throws Exception {
        OutputStream out = SerialPortConnection.getSerialPortA().getOutputStream();
        InputStream in = SerialPortConnection.getSerialPortB().getInputStream();
        byte[] b = new byte[2500];
        b[0] = (byte) 0xFF;
        out.write(b);
        assertEquals(255, in.read());
        assertEquals(2499, in.read(new byte[3000], 0, 3000));
    }

    private Socket connect(int tcpPort) throws Exception {
        for (int i = 0; i < 50; i++) {
            try {
                return new Socket("127.0.0.1", tcpPort);
            } catch (Exception e) { Thread.sleep(100); }
        }
        return null;
    }

    /** n bytes, waiting at most 5 s */
    private String read(InputStream in, int n) throws Exception {
        String got = "";
        for (int i = 0; i < 50 && got.length() < n; i++) {
            if (in.available() > 0) got += (char) in.read();
            else Thread.sleep(100);
        }
        return got;
    }
}
