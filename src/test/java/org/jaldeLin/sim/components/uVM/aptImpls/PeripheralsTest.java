/*
 * Tests firmware peripherals by writing a temporary XML config that names a device and a
 * UVMRunnable firmware class, building a uVM from it, and giving every package pin its own RTI
 * voltage node. Each test calls boot, then wire for any peer components, then go, which wires the
 * cpu and starts the RTI. The firmware records what it saw in the static log, which setUp clears
 * and waitFor polls. Assertions compare the log, node voltages, or pulse widths collected by
 * listeners, and tearDown stops the RTI and the cpu.
 */
package org.jaldeLin.sim.components.uVM.aptImpls;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Vector;

import junit.framework.TestCase;

import org.jaldeLin.graphics.swing.TQFPPackage;
import org.jaldeLin.interfaces.IopenVBBVoltage;
import org.jaldeLin.robotKit.interfaces.ADCSampleListener;
import org.jaldeLin.robotKit.interfaces.MotionImageListener;
import org.jaldeLin.robotKit.interfaces.ServoPulseListener;
import org.jaldeLin.sim.JaldeLinComponent;
import org.jaldeLin.sim.adaptors.robotKit.ADCSampleAdaptor;
import org.jaldeLin.sim.adaptors.robotKit.DigitalPortAdaptor;
import org.jaldeLin.sim.adaptors.robotKit.ServoPulseAdaptor;
import org.jaldeLin.sim.components.opticalMouse.AgilentADNS_2051;
import org.jaldeLin.sim.components.uVM.footprints.PackagePinout;
import org.jaldeLin.sim.components.uVM.uVM;
import org.jaldeLin.sim.rti.JaldeLinPortInterfaceImpl;
import org.jaldeLin.sim.rti.JaldeLinWiringErrorsImpl;
import org.jaldeLin.sim.rti.OpenVBBRTIImpl;

import com.eltavan.UVMRunnable;
import com.eltavan.apt.MultiDCMotorController;
import com.eltavan.apt.MultiServoController;
import com.eltavan.apt.PWM;
import com.eltavan.apt.PeripheralFactory;
import com.eltavan.apt.PinEvent;
import com.eltavan.apt.PinListener;
import com.eltavan.apt.Port;
import com.eltavan.apt.PortEvent;
import com.eltavan.apt.PortListener;
import com.eltavan.apt.PulseEvent;
import com.eltavan.apt.PulseListener;
import com.eltavan.apt.PulseTrainGen;
import com.eltavan.apt.SPIMaster;
import com.eltavan.apt.Time;
import com.eltavan.apt.TimerEvent;
import com.eltavan.apt.TimerListener;
import com.eltavan.io.DataStore;
import com.eltavan.io.IPortIO;

/**
 * The firmware's peripherals: a firmware on a TQFP44 uVM (or the device a
 * case names) asks for each, and a component on the same nodes drives or reads the pins while the
 * RTI runs.
 */
public class PeripheralsTest extends TestCase {

    /** what the firmwares saw */
    static Vector log = new Vector();

    /**
     * Set by boot; tearDown does nothing while it is still null.
     */
    OpenVBBRTIImpl rti;
    uVM cpu;
    /**
     * Maps the configured device's port pin names to package pin numbers, which index pins.
     */
    PackagePinout p;
    /**
     * Indexed by package pin number from 1, so slot 0 stays null.
     */
    IopenVBBVoltage[] pins;
    /**
     * Device named in the config; a test may change it before boot to pick another package.
     */
    String device = "uVM-877A-TQFP44";

    /**
     * The log is static and shared by every firmware, so it is emptied before each test.
     */
    protected void setUp() {
        log.clear();
    }

    protected void tearDown() throws Exception {
        if (rti == null) return;
        rti.ripUp();
        rti.join(); // its last pass may start the firmware again: stop it before the next test
        cpu.ripUp();
    }

    /** a uVM running the firmware, a node on every pin; extra goes into the config */
    private void boot(Class firmware, String extra) throws Exception {
        // The uVM constructor reads the config by path, so it is written to a temp file; extra
        // goes inside XMLConfig, for example the CLASS elements some tests use to choose an
        // implementation and its pins.
        File f = File.createTempFile("periph", ".xml");
        f.deleteOnExit();
        FileWriter w = new FileWriter(f);
        w.write("<XMLConfig><DEVICE>" + device + "</DEVICE><CLASSNAME>" + firmware.getName()
                + "</CLASSNAME><UARTBAUD>9600</UARTBAUD><GATEWAYPORT>OFF</GATEWAYPORT>" + extra + "</XMLConfig>");
        w.close();
        rti = new OpenVBBRTIImpl();
        cpu = new uVM(null, f.getPath(), null);
        p = cpu.getPackagePinOut();
        // One slot larger than the pin count, so package pin numbers index the array directly.
        pins = new IopenVBBVoltage[cpu.getPinCount() + 1];
        for (int i = 1; i < pins.length; i++) pins[i] = rti.createVoltageNode();
        rti.add(cpu); // first: a peer that stops stepping (-1) makes the RTI skip the next one
    }

    /** the peer's pins 1.. are the given package pins */
    private void wire(JaldeLinComponent peer, int[] at) {
        // As the note above says, at[0] becomes the peer's pin 1; an entry of 0 picks the null
        // pins[0], which leaves that peer pin unwired.
        IopenVBBVoltage[] nodes = new IopenVBBVoltage[at.length];
        for (int i = 0; i < at.length; i++) nodes[i] = pins[at[i]];
        peer.wirePins(new JaldeLinPortInterfaceImpl(nodes, true), new JaldeLinWiringErrorsImpl());
        // Added after the cpu, which boot has already added first.
        rti.add(peer);
    }

    private void go() {
        // The cpu is wired only here, after the tests have replaced or nulled entries of pins, so
        // those changes reach its wiring.
        cpu.wirePins(new JaldeLinPortInterfaceImpl(pins), new JaldeLinWiringErrorsImpl());
        rti.start();
    }

    /**
     * Polls every 50 ms until the log holds at least the given number of entries, and gives up
     * after 100 tries (about 5 s) without failing; the assertions then report what was seen.
     */
    private void waitFor(int entries) throws Exception {
        for (int i = 0; i < 100 && log.size() < entries; i++) Thread.sleep(50);
    }

    /**
     * Compares with equals, so both String and Integer entries can be counted.
     */
    private int count(Object entry) {
        int n = 0;
        for (int i = 0; i < log.size(); i++) if (log.elementAt(i).equals(entry)) n++;
        return n;
    }

    /** records the latest pulse width each channel reported */
    private double[] widths(ServoPulseAdaptor adaptor, int channels) {
        // The array is returned before any pulse arrives, and the listeners fill it in later at
        // the pin index each report carries; a channel with no report reads 0, which the tests
        // poll on.
        final double[] w = new double[channels];
        for (int i = 0; i < channels; i++)
            adaptor.addListener(new ServoPulseListener() {
                public void servoPulseChanged(double width, int pin) { w[pin] = width; }
            }, i);
        return w;
    }

    /**
     * Starts a pin monitor on RB0 and a port monitor on port B and logs each event; "ready" is
     * logged only once both are running, and any exception is logged instead.
     */
    public static class Monitors extends UVMRunnable {
        public void run() {
            try {
                getPeripheralFactory().createPinMonitor(new PinListener() {
                    public void pinChanged(PinEvent e) { log.add("pin " + e.getLevel()); }
                }, 8, 200, 5).start(3); // RB0, both edges, 200 ms debounce
                getPeripheralFactory().createPortMonitor(new PortListener() {
                    public void portChanged(PortEvent e) { log.add("port"); }
                }, 0x04, 5).start(); // port B
                log.add("ready");
            } catch (Exception e) { log.add(e); }
        }
    }

    public void testPinAndPortMonitorEvents() throws Exception {
        boot(Monitors.class, "");
        DigitalPortAdaptor button = new DigitalPortAdaptor(1);
        // Only the adaptor's first pin reaches RB0; the zeros select the null pins[0], so its
        // other seven pins stay unwired.
        wire(button, new int[] { p.PORTB0, 0, 0, 0, 0, 0, 0, 0 }); // it wires eight pins
        go();
        // Waiting for "ready" ensures both monitors are running before the levels change.
        waitFor(1);
        int[] levels = { 1, 0, 1, 0 };
        // The sleeps set the levels high at 0, low at 50 ms, high at 100 ms and low at 500 ms; the
        // asserts expect all four port events, but from the pin monitor only the first rise and
        // the last fall.
        int[] ms = { 50, 50, 400, 200 }; // the first low and high fall within the debounce
        for (int i = 0; i < levels.length; i++) {
            button.setPort(levels[i]);
            Thread.sleep(ms[i]);
        }
        String seen = log.toString();
        assertEquals(seen, 4, count("port"));
        assertEquals(seen, 1, count("pin true"));
        assertEquals(seen, 1, count("pin false"));
        // The rise must be logged before the fall.
        assertTrue(seen, log.indexOf("pin true") < log.indexOf("pin false"));
    }

    /**
     * ticks is raised by the timer callback and read by run on another path, hence volatile.
     */
    public static class Timers extends UVMRunnable implements TimerListener {
        volatile int ticks;
        public void run() {
            Time time = getPeripheralFactory().createTime();
            try {
                long start = time.currentTimeMillis();
                getPeripheralFactory().createPeriodicTimer(this, 50, 5).start();
                while (time.currentTimeMillis() < start + 525) Thread.sleep(5);
                log.add(Integer.valueOf(ticks));
            } catch (Exception e) { log.add(e); }
        }
        public void Timer(TimerEvent e) { ticks++; }
    }

    public void testPeriodicTimerTicksAtItsPeriodInSimulatedTime() throws Exception {
        boot(Timers.class, "");
        go();
        waitFor(1);
        // 525 ms holds ten whole 50 ms periods, so 10 ticks are expected.
        assertEquals("[10]", log.toString());
    }

    public static class Priorities extends UVMRunnable {
        public void run() {
            final Time time = getPeripheralFactory().createTime();
            try {
                getPeripheralFactory().createPeriodicTimer(new TimerListener() {
                    public void Timer(TimerEvent e) {
                        // Only the first tick of the low timer does any work; later ones return
                        // once the log is not empty.
                        if (log.size() > 0) return;
                        log.add("low");
                        // The low timer first fires at 100 ms and stays busy for 80 ms, to 180 ms;
                        // the 150 ms timer fires inside that window, so "high" must land between
                        // "low" and "low done".
                        long end = time.currentTimeMillis() + 80;
                        try { while (time.currentTimeMillis() < end) Thread.sleep(5); } catch (Exception x) {}
                        log.add("low done");
                    }
                }, 100, 1).start();
                getPeripheralFactory().createPeriodicTimer(new TimerListener() {
                    // The size check stops later high ticks from adding entries after the three
                    // the test expects.
                    public void Timer(TimerEvent e) { if (log.size() < 3) log.add("high"); }
                }, 150, 9).start();
            } catch (Exception e) { log.add(e); }
        }
    }

    /** a higher-priority timer's event runs at once, inside a lower one's handler */
    public void testHigherPriorityEventPreemptsALowerOne() throws Exception {
        boot(Priorities.class, "");
        go();
        waitFor(3);
        assertEquals("[low, high, low done]", log.toString());
    }

    /**
     * Reads AN0 once through an ADC reader, then reads two values from an ADC input stream on the
     * same channel.
     */
    public static class Adc extends UVMRunnable {
        public void run() {
            try {
                log.add(Integer.valueOf(getPeripheralFactory().createADCReader(0, 0x10).getSample()));
                InputStream in = getPeripheralFactory().createADCInputStream(0, 0x10);
                log.add(Integer.valueOf(in.read()));
                log.add(Integer.valueOf(in.read()));
            } catch (Exception e) { log.add(e); }
        }
    }

    public void testADCReaderAndStreamSampleThePinVoltage() throws Exception {
        boot(Adc.class, "");
        ADCSampleAdaptor pot = new ADCSampleAdaptor(1);
        pot.addListener(new ADCSampleListener() {
            public double getADCSample(int pin) { return 0.5; }
        }, 0);
        wire(pot, new int[] { p.PORTA0 }); // AN0
        go();
        waitFor(3);
        // 0.5 of full scale is 511 = 0x1FF; the stream gives the high byte, then the low one
        assertEquals("[511, 1, 255]", log.toString());
    }

    /**
     * Tris 0x7F clears only bit 7 of port A, making RA7 an output, and 0x80 drives it high; one
     * sample from ADC channel 2 is then logged.
     */
    public static class Packages extends UVMRunnable {
        public void run() {
            IPortIO io = getPeripheralFactory().getPortIO();
            io.setTris(0x7F, 0); // RA7 out
            io.setPort(0x80, 0);
            log.add(Integer.valueOf(getPeripheralFactory().createADCReader(2, 0x10).getSample()));
        }
    }

    /** Ports and ADC on other packages: RA7 of the TQFP80 is pin 49, AN2 of the RCX is RA2 */
    public void testTQFP80RA7AndRCXAN2ReachTheirPins() throws Exception {
        device = "uVM-8720";
        boot(Packages.class, "");
        go();
        waitFor(1);
        assertTrue(pins[49].isHigh());
        // Stops the first RTI before boot replaces rti and cpu, so tearDown deals only with the
        // second run.
        rti.ripUp();
        log.clear();
        device = "RCX";
        boot(Packages.class, "");
        ADCSampleAdaptor pot = new ADCSampleAdaptor(1);
        pot.addListener(new ADCSampleListener() {
            public double getADCSample(int pin) { return 0.5; }
        }, 0);
        // Feeds 0.5 to the RCX's RA2, which the firmware reads as channel 2, so the expected
        // sample is 511, as for AN0.
        wire(pot, new int[] { p.PORTA2 });
        go();
        waitFor(1);
        assertEquals("[511]", log.toString());
    }

    public static class Pulses extends UVMRunnable {
        public void run() {
            PeripheralFactory f = getPeripheralFactory();
            try {
                // After the frequency falls to 500 Hz the period is 2 ms, so duty 256 of 1023
                // gives a high time of about 500.5 us.
                PWM pwm = f.createPWM(1, 1000);
                pwm.setDuty(256);
                pwm.setFrequency(500); // the duty keeps its ratio of the new period
                pwm.start();
                // Each pulse is logged as ticks times resolution, which the test compares with the
                // PWM high time in nanoseconds.
                f.createPulseMonitor(new PulseListener() {
                    public void pulseArrived(PulseEvent e) { log.add(Integer.valueOf(e.getTicks() * e.getResolution())); }
                }, 1, 10000L, 5).start(); // CCP1, the PWM's own pin
                PulseTrainGen train = f.createPulseTrainGenerator(0);
                train.setFrequency(1000);
                train.start(new byte[][] { new byte[2] });
                byte[] b = train.popEmptyBuffer();
                b[0] = 1; // one pulse on the first pin of the map, none on the second
                train.pushFullBuffer(b);
                // Flushes the pushed buffer before the generator is stopped.
                train.flush();
                train.stop();
            } catch (Exception e) { log.add(e); }
        }
    }

    public void testPWMPulseTrainAndPulseMonitor() throws Exception {
        // The CLASS element picks the pulse train implementation and maps its pins to D0, D1 and
        // D2.
        boot(Pulses.class, "<CLASS name=\"com.eltavan.aptEltavan.PulseTrainGenImpl\">"
                + "<PARAM name=\"PulsePins\" value=\"D0D1D2\"/></CLASS>");
        pins[p.PORTD2] = null; // a pin of the map left unwired
        ServoPulseAdaptor scope = new ServoPulseAdaptor(3);
        // Channel order follows the wiring below: 0 is CCP1, 1 is RD0 and 2 is RD1.
        double[] w = widths(scope, 3);
        wire(scope, new int[] { p.CCP(1), p.PORTD0, p.PORTD1 });
        go();
        waitFor(1);
        // Polls up to 40 times 50 ms for the pulse train's pulse on RD0 to be reported.
        for (int i = 0; i < 40 && w[1] == 0; i++) Thread.sleep(50);
        // 2e-3 * 256 / 1023 is about 500.49e-6 s.
        double high = 2e-3 * 256 / 1023;
        assertEquals(high, w[0], 1e-9);
        // The train's one pulse is expected to be 1 us wide; RD1 got no pulse, so its width stays
        // 0.
        assertEquals(1e-6, w[1], 1e-9);
        assertEquals(0, w[2], 0);
        // The monitor's reading, about 500489 ns, must be within 200 ns of the PWM high time.
        assertEquals(log.toString(), high * 1e9, ((Integer) log.elementAt(0)).intValue(), 200);
    }

    public static class Motors extends UVMRunnable {
        public void run() {
            try {
                MultiServoController servos = getPeripheralFactory().createMultiServoController(2);
                servos.setPosition(0, 0);
                servos.setPosition(servos.getMaxPosition(), 1);
                servos.start();
                ((MultiServoControllerImpl) servos).setPowerOff(0);
                ((MultiServoControllerImpl) servos).setPowerOn(0);
                MultiDCMotorController dc = getPeripheralFactory().createMultiDCMotorController(0x61); // A3A4
                dc.start();
                // The asserts expect this call to leave RA3 at 1.0 and RA4 at -3/7, about -0.43.
                dc.setPower(7, -3);
                log.add("ready");
            } catch (Exception e) { log.add(e); }
        }
    }

    public void testServoAndDCMotorControllersDriveTheirPins() throws Exception {
        boot(Motors.class, "<CLASS name=\"com.eltavan.aptEltavan.MultiServoControllerDirectImpl\">"
                + "<PARAM name=\"ServoSignalPins\" value=\"D0D1\"/></CLASS>");
        ServoPulseAdaptor wheels = new ServoPulseAdaptor(2);
        double[] w = widths(wheels, 2);
        wire(wheels, new int[] { p.PORTD0, p.PORTD1 });
        go();
        waitFor(1);
        for (int i = 0; i < 40 && w[1] == 0; i++) Thread.sleep(50);
        // Position 0 is expected as a 1 ms pulse and the maximum position as 2 ms.
        assertEquals(log.toString(), 1e-3, w[0], 1e-9);
        assertEquals(2e-3, w[1], 1e-9);
        assertEquals(1.0, pins[p.PORTA3].getVoltage(), 1e-9);
        assertEquals(-3 / 7.0, pins[p.PORTA4].getVoltage(), 1e-9);
    }

    /**
     * Each write sends a register address or value and each read clocks a byte back, so three
     * bytes from the sensor end up in the log.
     */
    public static class Spi extends UVMRunnable {
        public void run() {
            try {
                SPIMaster spi = getPeripheralFactory().createSPIMaster(0);
                spi.start();
                for (int r = 3; r <= 4; r++) { // the sensor's DELTA_X and DELTA_Y registers
                    spi.write((byte) r);
                    log.add(Integer.valueOf(spi.read()));
                }
                spi.write((byte) 8); // config: dump the pixels
                spi.write((byte) 8);
                spi.write((byte) 12); // the first pixel
                log.add(Integer.valueOf(spi.read()));
            } catch (Exception e) { log.add(e); }
        }
    }

    /** the joBot's optical mouse sensor: with a listener, and still and blank without one */
    public void testSPIMasterReadsTheOpticalMouseSensor() throws Exception {
        boot(Spi.class, "");
        pins[p.SDO()] = pins[p.SDI()]; // one data line, as on the joBot
        AgilentADNS_2051 sensor = new AgilentADNS_2051();
        sensor.addListener(new MotionImageListener() {
            public int getMotionX() { return 42; }
            public int getMotionY() { return 7; }
            public int[] getPixelDump() { return new int[] { 9 }; }
        });
        // Sensor pins 1 to 3 go to RC2, the SPI clock and the shared data line.
        wire(sensor, new int[] { p.PORTC2, p.SCK(), p.SDI() });
        go();
        waitFor(3);
        // The listener's 42 and 7 come back from the two delta registers and 9 as the first pixel.
        assertEquals("[42, 7, 9]", log.toString());
        rti.ripUp();
        log.clear();
        // The second run captures standard output to check that nothing printed "PreCondition
        // Failed"; the finally block restores System.out even if boot or waitFor throws.
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(console, true));
        try {
            boot(Spi.class, "");
            pins[p.SDO()] = pins[p.SDI()];
            wire(new AgilentADNS_2051(), new int[] { p.PORTC2, p.SCK(), p.SDI() });
            go();
            waitFor(3);
        } finally { System.setOut(out); }
        // With no listener, the sensor answers 0 for both deltas and for the pixel.
        assertEquals("[0, 0, 0]", log.toString());
        assertEquals(-1, console.toString().indexOf("PreCondition Failed"));
    }

    public static class SpiConfig extends UVMRunnable {
        public void run() {
            try {
                SPIMaster spi = getPeripheralFactory().createSPIMaster(0);
                spi.start();
                spi.write((byte) 8); // config: dump the pixels
                spi.write((byte) 8);
                log.add("written");
            } catch (Exception e) { log.add(e); }
        }
    }

    /** the sensor takes the config value as input: the data line is its input again, not its output */
    public void testOpticalMouseSensorConfigWriteKeepsSdioAnInput() throws Exception {
        boot(SpiConfig.class, "");
        pins[p.SDO()] = pins[p.SDI()];
        AgilentADNS_2051 sensor = new AgilentADNS_2051();
        wire(sensor, new int[] { p.PORTC2, p.SCK(), p.SDI() });
        go();
        waitFor(1);
        assertEquals("[written]", log.toString());
        // Once the value is written, the sensor must remain registered as a sink, and not as a
        // source, on the shared data line.
        assertTrue(pins[p.SDI()].isARegisteredVoltageSink(sensor));
        assertFalse(pins[p.SDI()].isARegisteredVoltageSource(sensor));
    }

    public static class SpiClock extends UVMRunnable {
        public void run() {
            try {
                // Runs alongside the SPI transfer, so the clock is measured while the simulation
                // takes short steps.
                PWM pwm = getPeripheralFactory().createPWM(2, 100000); // steps of 5 us
                pwm.setDuty(512);
                pwm.start();
                SPIMaster spi = getPeripheralFactory().createSPIMaster(4); // the clock idles low
                spi.start();
                spi.write((byte) 0x55);
                log.add("sent");
            } catch (Exception e) { log.add(e); }
        }
    }

    /** Each clock pulse lasts half a bit (50 us), however short the steps */
    public void testSPIClockPulsesAtItsBaudRate() throws Exception {
        boot(SpiClock.class, "");
        ServoPulseAdaptor scope = new ServoPulseAdaptor(1);
        double[] w = widths(scope, 1);
        wire(scope, new int[] { p.SCK() });
        go();
        waitFor(1);
        // The expected high time is 50 us with a 6 us tolerance; the latest reported width is the
        // one compared.
        assertEquals(log.toString(), 50e-6, w[0], 6e-6);
    }

    public static class Ports extends UVMRunnable {
        public void run() {
            try {
                IPortIO io = getPeripheralFactory().getPortIO();
                // Tris 0xF0 makes RD0 to RD3 outputs and 0x05 drives RD0 and RD2; reading port D
                // back with RD7 high from the adaptor gives 0x85 = 133.
                io.setTris(0xF0, 3); // port D: low nibble out
                io.setPort(0x05, 3);
                Port c = getPeripheralFactory().createLocalPort(2);
                // Tris 0x0F makes RC4 to RC7 outputs and latch 0xA0 drives RC7 and RC5; read adds
                // RC0 from the adaptor, giving 0xA1 = 161, while the latch stays 160 and the tris
                // 15.
                c.setTris(0x0F); // port C: high nibble out
                c.setLatch(0xA0);
                log.add(io.getPort(3) + " " + c.read() + " " + c.getLatch() + " " + c.getTris());
            } catch (Exception e) { log.add(e); }
        }
    }

    /** The port I/O and a local port drive their pins and read back the pins wired in */
    public void testPortIOAndLocalPortDriveAndReadPins() throws Exception {
        boot(Ports.class, "");
        DigitalPortAdaptor in = new DigitalPortAdaptor(3);
        // Adaptor pin 1 goes to RD7 and pin 2 to RC0; its other pins stay unwired.
        wire(in, new int[] { p.PORTD7, p.PORTC0, 0, 0, 0, 0, 0, 0 });
        in.setPort(3); // RD7 and RC0 high
        go();
        waitFor(1);
        assertEquals("[133 161 160 15]", log.toString());
        assertTrue(pins[p.PORTD0].isHigh() && !pins[p.PORTD1].isHigh() && pins[p.PORTD2].isHigh());
        assertTrue(pins[p.PORTC7].isHigh() && !pins[p.PORTC6].isHigh() && pins[p.PORTC5].isHigh());
    }

    public static class Flash extends UVMRunnable {
        public void run() {
            try {
                // Writes 7, 8 and 9, seeks to offset 1 and reads two bytes, so "8 9" is expected.
                DataStore store = getPeripheralFactory().createFlashDataStore(8);
                store.getOutputStream().write(new byte[] { 7, 8, 9 });
                store.seek(1);
                InputStream in = store.getInputStream();
                log.add(in.read() + " " + in.read());
            } catch (Exception e) { log.add(e); }
        }
    }

    public void testFlashDataStoreKeepsWhatIsWritten() throws Exception {
        boot(Flash.class, "");
        go();
        waitFor(1);
        assertEquals("[8 9]", log.toString());
    }

    /** the breadboard host draws an 80-pin device as the 80-pin package its pins are */
    public void testTQFP80DeviceIsDrawnAsATQFP() throws Exception {
        // Builds only a uVM from a config, with no RTI or nodes; rti stays null, so tearDown
        // returns at once.
        File f = File.createTempFile("periph", ".xml");
        f.deleteOnExit();
        FileWriter w = new FileWriter(f);
        w.write("<XMLConfig><DEVICE>uVM-8720-TQFP80</DEVICE><CLASSNAME>*.class</CLASSNAME></XMLConfig>");
        w.close();
        uVM chip = new uVM(null, f.getPath(), null);
        assertEquals(80, chip.getPinCount());
        // The device name gives an 80-pin part, and the component drawn for it is a TQFPPackage.
        assertTrue(chip.getComponent() instanceof TQFPPackage);
    }
}
