package org.jaldeLin.apps.joBot;

import java.awt.Button;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import junit.framework.TestCase;

import org.jaldeLin.robotKit.robots.TwoWheeler;
import org.jaldeLin.robotKit.sensors.WallSegmentSensor;
import org.jaldeLin.robotKit.sim.RobotRTI;
import org.jaldeLin.robotKit.world.WallSegment;

/**
 * The robot simulation window, run through its own buttons with joBot.xml in a temporary
 * working folder, read off the screen. Needs a display (Xvfb in CI).
 */
public class JoBotSimMainTest extends TestCase {

    public void testStartDrivesTheRobotToTheWallZoomsAndStops() throws Exception {
        // the working folder the simulation reads joBot.xml from is a temporary one
        String cwd = System.getProperty("user.dir");
        File folder = Files.createTempDirectory("jobot").toFile();
        File config = new File(folder, "joBot.xml");
        System.setProperty("user.dir", folder.getPath());
        FileWriter w = new FileWriter(config);
        w.write("<XMLConfig><LAUNCHER>VIRTUAL</LAUNCHER><DEVICE>uVM-877A-TQFP44</DEVICE>"
                + "<CLASSNAME>" + WallFirmware.class.getName() + "</CLASSNAME>"
                + "<UARTBAUD>9600</UARTBAUD><GATEWAYPORT>OFF</GATEWAYPORT>"
                + "<CLASS name=\"com.eltavan.aptEltavan.MultiServoControllerDirectImpl\">"
                + "<PARAM name=\"ServoSignalPins\" value=\"D0D1\"/></CLASS></XMLConfig>");
        w.close();
        SimFrame frame = new SimFrame();
        try {
            frame.setVisible(true);
            click(frame, "Start");
            // at zoom 200 the top wall (y = 0 m) is canvas row 20; the robot's body is centred
            // on column 100, facing that wall
            int body = lowestBlue(waitForBlack(frame, 300, 20), 100);
            for (int i = 0; i < 100 && WallFirmware.last < 800; i++) Thread.sleep(100);
            assertTrue(WallFirmware.first + " " + WallFirmware.last,
                    WallFirmware.first > 0 && WallFirmware.first < 600 && WallFirmware.last >= 800);
            assertTrue(body + " " + lowestBlue(capture(frame), 100), lowestBlue(capture(frame), 100) < body - 20);

            click(frame, "Zoom In");
            waitForBlack(frame, 300, 40);
            click(frame, "Zoom Out");
            waitForBlack(frame, 300, 20);
            click(frame, "Stop");
            Thread.sleep(200);
            click(frame, "Zoom In"); // a stopped simulation draws no more
            Thread.sleep(500);
            assertEquals(0, capture(frame).getRGB(300, 20) & 0xFFFFFF);
        } finally {
            frame.dispose();
            System.setProperty("user.dir", cwd);
            config.delete();
            folder.delete();
        }
    }

    /**
     * The sensor and the chassis on a world of their own: no walls read 0, a wall 0.49 m straight
     * ahead reads (0.5 - 0.49) / 0.5; wheels of 0.1 m at 2 and -1 rad/s (0.1 and -0.05 m/s) turn a
     * 0.2 m wheel base in 100 steps of 0.01 s by 100 * 360 * 0.05 * 0.01 * (1 / (2 pi 0.2) + 1 /
     * (4 pi 0.2)) degrees, its rotation and pivot.
     */
    public void testSensorAndChassisOnTheirOwn() throws Exception {
        Frame frame = new Frame();
        Canvas canvas = new Canvas();
        frame.add(canvas);
        frame.setSize(200, 200);
        frame.setVisible(true);
        try {
            RobotRTI rti = new RobotRTI(canvas, 0, 0, 200, 0.01);
            WallSegmentSensor sensor = new WallSegmentSensor(rti, 0, 0, 0.5, 30);
            rti.add(sensor);
            rti.timeStep(0, 0);
            assertEquals(0, sensor.getADCSample(0), 0);
            new WallSegment(rti, -1, 0.49, 1, 0.49);
            rti.timeStep(0, 0);
            assertEquals(0.02, sensor.getADCSample(0), 1e-6);

            TwoWheeler bot = new TwoWheeler(rti, 0, 0, 0, 0.2, 0.1, 0.02, Color.blue) {{
                leftWheel.setAngularVelocity(2);
                rightWheel.setAngularVelocity(-1);
            }};
            for (int i = 0; i < 100; i++) bot.move(0.01);
            assertEquals(18 * 3 / (4 * Math.PI * 0.2), bot.getRobotBase().getOrientation(), 1e-6);
        } finally {
            frame.dispose();
        }
    }

    private void click(Container frame, final String label) throws Exception {
        final Button b = (Button) find(frame, label);
        EventQueue.invokeAndWait(new Runnable() {
            public void run() { b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, label)); }
        });
    }

    /** the button with the label, or with null the canvas */
    private Component find(Container c, String label) {
        Component[] kids = c.getComponents();
        for (int i = 0; i < kids.length; i++) {
            if (label == null ? kids[i] instanceof Canvas : kids[i] instanceof Button && label.equals(((Button) kids[i]).getLabel()))
                return kids[i];
            if (kids[i] instanceof Container && find((Container) kids[i], label) != null)
                return find((Container) kids[i], label);
        }
        return null;
    }

    private BufferedImage capture(Container frame) throws Exception {
        Component canvas = find(frame, null);
        return new Robot().createScreenCapture(new Rectangle(canvas.getLocationOnScreen(), canvas.getSize()));
    }

    private BufferedImage waitForBlack(Container frame, int x, int y) throws Exception {
        BufferedImage seen = capture(frame);
        for (int i = 0; i < 50 && (seen.getRGB(x, y) & 0xFFFFFF) != 0; i++) {
            Thread.sleep(100);
            seen = capture(frame);
        }
        assertEquals("canvas " + x + "," + y, 0, seen.getRGB(x, y) & 0xFFFFFF);
        return seen;
    }

    /** the lowest row of the column that is the robot's blue */
    private int lowestBlue(BufferedImage seen, int x) {
        for (int y = seen.getHeight() - 1; y >= 0; y--)
            if ((seen.getRGB(x, y) & 0xFFFFFF) == 0x0000FF) return y;
        return -1;
    }
}
