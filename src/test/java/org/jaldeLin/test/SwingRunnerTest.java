/*
 * Both tests hand a main call to assertRunnerShows, which records the frames already open, runs
 * main and then polls for up to 20 seconds (200 sleeps of 100 ms) for a newly showing frame. It
 * reads that window's counter text through the recursive counters walk. The test passes only if
 * the text contains "Runs: 1/1 Errors: 0 Failures: 0", and the window is disposed either way.
 */
package org.jaldeLin.test;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTextField;

import junit.framework.TestCase;

/**
 * Starts TestAll and TestScheduler as a user does (their main opens the JUnit Swing runner)
 * and reads the runner's counters off the window. Needs a display (Xvfb in CI).
 */
public class SwingRunnerTest extends TestCase {

    public void testTestAllRunsInSwingRunner() throws Exception {
        assertRunnerShows(new Runnable() { public void run() { TestAll.main(new String[0]); } });
    }

    public void testTestSchedulerRunsInSwingRunner() throws Exception {
        assertRunnerShows(new Runnable() { public void run() { TestScheduler.main(new String[0]); } });
    }

    private void assertRunnerShows(Runnable main) throws Exception {
        Vector before = new Vector();
        Frame[] frames = Frame.getFrames();
        for (int i = 0; i < frames.length; i++) before.add(frames[i]);
        main.run();
        Frame runner = null;
        String counters = "";
        // The loop stops early once "Runs: 1/1" appears. Otherwise the last counters read become
        // the failure message at the assertion below.
        for (int i = 0; i < 200; i++) {
            Thread.sleep(100);
            frames = Frame.getFrames();
            for (int f = 0; f < frames.length; f++)
                if (!before.contains(frames[f]) && frames[f].isShowing()) runner = frames[f];
            if (runner != null) {
                counters = counters(runner, new StringBuffer()).toString();
                if (counters.indexOf("Runs: 1/1") >= 0) break;
            }
        }
        try {
            assertNotNull("no runner window", runner);
            assertTrue(counters, counters.indexOf("Runs: 1/1 Errors: 0 Failures: 0") >= 0);
        } finally {
            // Disposing in finally closes the runner even when an assertion fails.
            if (runner != null) runner.dispose();
        }
    }

    /** the label and field texts of the runner's counter panel, in order */
    private StringBuffer counters(Component c, StringBuffer text) {
        // Only labels ending in ':' and non-editable fields are kept, depth-first, so a "Runs:"
        // label followed by a " 1/1 " field yields "Runs: 1/1 ".
        if (c instanceof JLabel && ((JLabel) c).getText() != null && ((JLabel) c).getText().endsWith(":"))
            text.append(((JLabel) c).getText()).append(' ');
        if (c instanceof JTextField && !((JTextField) c).isEditable())
            text.append(((JTextField) c).getText().trim()).append(' ');
        if (c instanceof Container) {
            Component[] kids = ((Container) c).getComponents();
            for (int i = 0; i < kids.length; i++) counters(kids[i], text);
        }
        return text;
    }
}
