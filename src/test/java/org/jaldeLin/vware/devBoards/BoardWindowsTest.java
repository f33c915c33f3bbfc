/*
 * Each test writes a temporary config naming a board, device and firmware class, launches it with
 * Eltavan.launch and takes the newly shown frame. It reads the board's widgets by painting them
 * offscreen and sampling pixels for pure red, and drives them with mouse events sent on the event
 * thread. Readings go through waitFor because the firmware runs on its own and reaches the widgets
 * later. The frame and config fields are shared by the helpers and tearDown, which stops the
 * simulation and deletes the file.
 */
package org.jaldeLin.vware.devBoards;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import junit.framework.TestCase;

import org.jaldeLin.sim.rti.OpenVBBRTIImpl;

import com.eltavan.Eltavan;
import com.eltavan.dev.config.XMLConfigDocXMLImpl;

/**
 * Each registered board launched as a user does (a config naming it and a firmware), in a real
 * window: the test drives and reads the board's widgets. Needs a display (Xvfb in CI).
 */
public class BoardWindowsTest extends TestCase {

    /**
     * Opaque red in ARGB. Any other pixel value, including a blended edge, counts as unlit.
     */
    private static final int RED = 0xFFFF0000;
    private File config;
    private JFrame frame;

    protected void tearDown() throws Exception {
        // close stops the simulation before disposing, so the firmware loop does not keep running
        // into the next test.
        if (frame != null) close(frame);
        if (config != null) config.delete();
    }

    public void testGUI8720() throws Exception {
        checkLedsButtonAndPot("uVMDEM-GUI-8720", "uVM-8720");
    }

    public void testTQFP8720() throws Exception {
        checkLedsButtonAndPot("uVMDEM-TQFP-8720", "uVM-8720");
    }

    /** named by its class instead of its registry name */
    public void testHPC8722ByClassName() throws Exception {
        // Here the EMULATOR name is a fully qualified class, and the opened frame must be of
        // exactly that class.
        frame = launch(writeConfig("org.jaldeLin.vware.devBoards.microchip.UVMDEM_HPC_8722", "uVM-8722",
                BoardFirmware.class.getName(), ""));
        assertEquals("org.jaldeLin.vware.devBoards.microchip.UVMDEM_HPC_8722", frame.getClass().getName());
    }

    /** the LEDs follow port D; the pot (AN0) and the RB0 button reach the firmware */
    private void checkLedsButtonAndPot(String board, String device) throws Exception {
        frame = launch(writeConfig(board, device, BoardFirmware.class.getName(), ""));
        final JComponent leds = find("$LedSwing");
        JComponent pot = find("$POTSwing");
        JComponent button = find("$PushButtonSwing");
        Reading rd = new Reading() {
            int read() throws Exception {
                BufferedImage image = paint(leds);
                int value = 0;
                // The LED bank is read as eight 30-pixel cells with RD7 leftmost: bit 0 is sampled
                // at x 225, bit 7 at x 15, both at y 35.
                for (int bit = 0; bit < 8; bit++)
                    if (image.getRGB((7 - bit) * 30 + 15, 35) == RED) value |= 1 << bit;
                return value;
            }
        };
        assertEquals(0x00, waitFor(0x00, rd));
        // 0x7F is 1023 >> 3 in BoardFirmware, a full-scale 10-bit sample. Pressing the button then
        // adds RD7 to give 0xFF, and releasing it drops RD7 again.
        mouse(pot, MouseEvent.MOUSE_PRESSED, pot.getWidth() - 1, 35);
        assertEquals(0x7F, waitFor(0x7F, rd));
        mouse(button, MouseEvent.MOUSE_PRESSED, 15, 35);
        assertEquals(0xFF, waitFor(0xFF, rd));
        mouse(button, MouseEvent.MOUSE_RELEASED, 15, 35);
        assertEquals(0x7F, waitFor(0x7F, rd));
    }

    /** the six digits show the 123456 the firmware multiplexes on ports B and C */
    public void test7SegDIP40() throws Exception {
        frame = launch(writeConfig("uVMDEM-7SEG-DIP40", "uVM-452-TQFP44", SevenSegFirmware.class.getName(), ""));
        // Segment letters lit for digits 1 to 6 per SevenSegFirmware.DIGITS. For example, 0x60
        // sets only b (0x40) and c (0x20), giving "bc".
        String[] expected = {"bc", "abdeg", "abcdg", "bcfg", "acdfg", "acdefg"};
        Vector digits = new Vector();
        Component[] all = frame.getContentPane().getComponents();
        for (int i = 0; i < all.length; i++)
            if (all[i].getClass().getName().endsWith("$Seg7Swing")) digits.add(all[i]);
        assertEquals(6, digits.size());
        // the segments' centres in the Swing view
        String names = "abcdefg";
        int[][] centre = {{40, 5}, {62, 30}, {57, 80}, {30, 105}, {7, 80}, {12, 30}, {35, 55}};
        boolean[] seen = new boolean[6];
        int count = 0;
        // Only one digit is lit at a time, so each is marked seen once any paint catches exactly
        // its expected segments. The loop makes up to 2000 passes and ends when all 6 have been
        // seen.
        for (int pass = 0; pass < 2000 && count < 6; pass++) {
            for (int d = 0; d < 6; d++) {
                BufferedImage image = paint((JComponent) digits.get(d));
                String lit = "";
                for (int s = 0; s < 7; s++)
                    if (image.getRGB(centre[s][0], centre[s][1]) == RED) lit += names.charAt(s);
                if (!seen[d] && lit.equals(expected[d])) {
                    seen[d] = true;
                    count++;
                }
            }
            Thread.sleep(2);
        }
        assertEquals(6, count);
    }

    /**
     * The MultiIOs on RD follow the port, those on RA0 and RB0 drive the firmware's inputs; Save
     * writes the switches into the config and a relaunch reads them back.
     */
    public void testDIP40MiniPCB() throws Exception {
        // The config starts with RB0 set to 1, and the save below must turn it into 0.
        String path = writeConfig("DIP40 Mini-PCB", "uVM-452-TQFP44", BoardFirmware.class.getName(),
                "<PARAM name=\"RB0\" value=\"1\"/>");
        frame = launch(path);
        Reading rd = new Reading() {
            int read() throws Exception {
                int value = 0;
                for (int bit = 0; bit < 8; bit++)
                    if (paint(multiIO(450, 75 + bit * 42)).getRGB(14, 26) == RED) value |= 1 << bit;
                return value;
            }
        };
        assertEquals(0x00, waitFor(0x00, rd));
        mouse(multiIO(40, 25), MouseEvent.MOUSE_PRESSED, 20, 20);   // RA0 on
        assertEquals(0x7F, waitFor(0x7F, rd));
        mouse(multiIO(75, 400), MouseEvent.MOUSE_PRESSED, 20, 20);  // RB0 off
        // Switching RB0 off pulls the pin low, and BoardFirmware then sets RD7.
        assertEquals(0xFF, waitFor(0xFF, rd));

        // find returns the first content-pane child whose class name ends in JButton.
        // invokeAndWait makes the save finish before the file is reread.
        final JButton save = (JButton) find("JButton");
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { save.doClick(); } });
        XMLConfigDocXMLImpl saved = new XMLConfigDocXMLImpl(path);
        assertEquals(33, saved.getNodes("//EMULATOR/PARAM").getLength());
        assertEquals("1", saved.getAttributeValue("//EMULATOR/PARAM[@name = 'RA0']", "value"));
        assertEquals("0", saved.getAttributeValue("//EMULATOR/PARAM[@name = 'RB0']", "value"));

        // Relaunching the same path with no clicks must reach 0xFF, which shows the saved switch
        // states were read back. frame is reassigned so tearDown closes the new window.
        close(frame);
        frame = launch(path);
        assertEquals(0xFF, waitFor(0xFF, rd));
    }

    private String writeConfig(String board, String device, String firmware, String params) throws Exception {
        // Only the latest file is held, and that is the one tearDown deletes.
        config = File.createTempFile("board", ".xml");
        FileWriter w = new FileWriter(config);
        // params is inserted as raw XML inside EMULATOR.
        w.write("<XMLConfig><LAUNCHER>VIRTUAL</LAUNCHER><EMULATOR name=\"" + board + "\">" + params
                + "</EMULATOR><DEVICE>" + device + "</DEVICE><CLASSNAME>" + firmware + "</CLASSNAME>"
                + "<UARTBAUD>9600</UARTBAUD><GATEWAYPORT>OFF</GATEWAYPORT></XMLConfig>");
        w.close();
        return config.getPath();
    }

    /** launches the config and returns the board window it opened */
    private JFrame launch(String path) throws Exception {
        Vector before = new Vector();
        Frame[] frames = Frame.getFrames();
        for (int i = 0; i < frames.length; i++) before.add(frames[i]);
        Eltavan.launch(path);
        // The frames are read right after launch returns with no waiting, so the board window must
        // already be showing.
        frames = Frame.getFrames();
        for (int i = 0; i < frames.length; i++)
            if (!before.contains(frames[i]) && frames[i].isShowing()) return (JFrame) frames[i];
        fail("no board window opened");
        return null;
    }

    /** stops the board's simulation (and so its firmware) and closes the window */
    private void close(JFrame board) throws Exception {
        Class c = board.getClass();
        while (c.getSuperclass() != JFrame.class) c = c.getSuperclass();
        Field rti = c.getDeclaredField("vbbRTI");
        rti.setAccessible(true);
        ((OpenVBBRTIImpl) rti.get(board)).ripUp();
        board.dispose();
    }

    private JComponent find(String classNameEnd) {
        Component[] all = frame.getContentPane().getComponents();
        for (int i = 0; i < all.length; i++)
            if (all[i].getClass().getName().endsWith(classNameEnd)) return (JComponent) all[i];
        fail("no " + classNameEnd);
        return null;
    }

    /** the DIP40 board's MultiIO placed at x, y */
    private JComponent multiIO(int x, int y) {
        // The +1 offsets pick the child covering a point just inside its top-left corner.
        return (JComponent) frame.getContentPane().getComponentAt(x + 1, y + 1);
    }

    private BufferedImage paint(final JComponent c) throws Exception {
        // With ARGB, getRGB includes alpha, so a painted red pixel equals RED exactly.
        final BufferedImage image = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_ARGB);
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { c.paint(image.getGraphics()); } });
        return image;
    }

    private void mouse(final JComponent c, final int id, final int x, final int y) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // The event goes straight to the component, with modifiers 0 and a click count of
                // 1.
                c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, x, y, 1, false));
            }
        });
    }

    private abstract static class Reading {
        abstract int read() throws Exception;
    }

    private int waitFor(int value, Reading reading) throws Exception {
        // Polls up to 50 times, 100 ms apart (about 5 s). The final fresh read lets assertEquals
        // report the actual value on a timeout.
        for (int i = 0; i < 50 && reading.read() != value; i++) Thread.sleep(100);
        return reading.read();
    }
}
