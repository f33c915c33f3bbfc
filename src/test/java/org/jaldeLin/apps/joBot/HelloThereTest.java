/*
 * Redirects System.out into a buffer while HelloThere.main runs, restores it in finally even if
 * main throws, and expects exactly Hello There once trimmed.
 */
package org.jaldeLin.apps.joBot;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import junit.framework.TestCase;

public class HelloThereTest extends TestCase {

    public void testPrintsHelloThere() {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            HelloThere.main(new String[0]);
        } finally {
            System.setOut(old);
        }
        assertEquals("Hello There", out.toString().trim());
    }
}
