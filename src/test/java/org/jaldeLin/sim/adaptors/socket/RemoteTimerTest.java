/*
 * Runs an Idle uVM in an OpenVBBRTIImpl, serves its peripherals through a PeripheralFactoryServer
 * on loopback, and starts a second JVM that runs this class's main as the client. The client
 * creates a periodic timer over the link, shortens its period and prints the span of six ticks.
 * The parent reads that line and checks the span, then closes the child's stdin and waits for the
 * PeriodicTimerProxy threads to end.
 */
package org.jaldeLin.sim.adaptors.socket;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;

import junit.framework.TestCase;

import org.jaldeLin.interfaces.IopenVBBVoltage;
import org.jaldeLin.sim.components.uVM.UVMScheduler;
import org.jaldeLin.sim.components.uVM.uVM;
import org.jaldeLin.sim.rti.JaldeLinPortInterfaceImpl;
import org.jaldeLin.sim.rti.JaldeLinWiringErrorsImpl;
import org.jaldeLin.sim.rti.OpenVBBRTIImpl;

import com.eltavan.UVMRunnable;
import com.eltavan.apt.PeriodicTimer;
import com.eltavan.apt.TimerEvent;
import com.eltavan.apt.TimerListener;

/**
 * Remote periodic timers: a uVM's timer, served on loopback, ticks a listener in
 * another JVM.
 */
public class RemoteTimerTest extends TestCase {

    /** the uVM's firmware: only tells that it has started */
    public static class Idle extends UVMRunnable {
        /**
         * It is volatile because the firmware thread writes it and the test thread polls it.
         */
        static volatile boolean started;
        public void run() { started = true; }
    }

    public void testTicksReachAClientInAnotherJVM() throws Exception {
        File f = File.createTempFile("remote", ".xml");
        f.deleteOnExit();
        FileWriter w = new FileWriter(f);
        w.write("<XMLConfig><DEVICE>uVM-877A-TQFP44</DEVICE><CLASSNAME>" + Idle.class.getName()
                + "</CLASSNAME><UARTBAUD>9600</UARTBAUD><GATEWAYPORT>OFF</GATEWAYPORT></XMLConfig>");
        w.close();
        OpenVBBRTIImpl rti = new OpenVBBRTIImpl();
        uVM cpu = new uVM(null, f.getPath(), null);
        cpu.wirePins(new JaldeLinPortInterfaceImpl(new IopenVBBVoltage[cpu.getPinCount() + 1]),
                new JaldeLinWiringErrorsImpl());
        rti.add(cpu);
        rti.start();
        for (int i = 0; i < 50 && !Idle.started; i++) Thread.sleep(100);
        // Port 0 lets the system choose a free port, which is handed to the child as its argument.
        ServerSocket server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        new PeripheralFactoryServer(server, cpu).start();
        // The child lives until its stdin closes.
        ProcessBuilder pb = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), RemoteTimerTest.class.getName(),
                "" + server.getLocalPort());
        // Merging stderr into stdout lets the loop below read everything the child prints, so
        // neither pipe is left unread.
        Process child = pb.redirectErrorStream(true).start();
        BufferedReader in = new BufferedReader(new InputStreamReader(child.getInputStream()));
        String line;
        while ((line = in.readLine()) != null && !line.startsWith("ticks")) ;
        rti.ripUp();
        assertNotNull(line);
        // five periods of 100 ms after setPeriod; without it the ticks would be 2 s apart
        long ms = Long.parseLong(line.substring(6));
        // Six ticks span five gaps, so at 100 ms the span is about 500 ms, and the range 400 to
        // 999 ms allows for jitter; at 2000 ms it would be near 10000.
        assertTrue(line, ms >= 400 && ms < 1000);
        // once the client has gone, the server's end of its link ends too
        child.getOutputStream().close();
        child.waitFor();
        // Polls for up to about 5 s for the server-side proxy threads to finish.
        for (int i = 0; i < 50 && proxies() > 0; i++) Thread.sleep(100);
        assertEquals(0, proxies());
    }

    private int proxies() {
        int n = 0;
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t instanceof PeripheralFactoryServer.PeriodicTimerProxy && t.isAlive()) n++;
        return n;
    }

    /** the client JVM: a 2 s timer set to 100 ms, started; prints the span of six ticks,
     * or exits after 10 s without them */
    public static void main(String[] args) throws Exception {
        // The guard ends the child with status 1 after 10 s unless it is interrupted, and as a
        // daemon it does not keep the JVM alive.
        final Thread guard = new Thread() {
            public void run() { try { sleep(10000); System.exit(1); } catch (InterruptedException e) {} }
        };
        guard.setDaemon(true);
        guard.start();
        // One-element arrays let the anonymous listener store the tick times and the count.
        final long[] times = new long[6];
        final int[] n = new int[1];
        PeripheralFactoryClient factory = new PeripheralFactoryClient("127.0.0.1", Integer.parseInt(args[0]));
        factory.setEventListener(new UVMScheduler(50, new Runnable() { public void run() {} }));
        PeriodicTimer timer = factory.createPeriodicTimer(new TimerListener() {
            public void Timer(TimerEvent e) { if (n[0] < times.length) times[n[0]++] = System.currentTimeMillis(); }
        }, 2000, 5);
        timer.setPeriod(100);
        timer.start();
        while (n[0] < times.length) Thread.sleep(10);
        guard.interrupt();
        System.out.println("ticks " + (times[times.length - 1] - times[0]));
        while (System.in.read() >= 0) ;
        System.exit(0);
    }
}
