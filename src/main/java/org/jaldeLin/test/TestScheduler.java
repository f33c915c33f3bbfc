/*
 * JUnit test case whose scheduler test is empty; main runs it under the Swing test runner.
 */
package org.jaldeLin.test;

import junit.framework.TestCase;

public class TestScheduler extends TestCase {
    public TestScheduler(String name) {
        super(name);
    }

    public static void main(String args[]) {
        junit.swingui.TestRunner.run(TestScheduler.class);
    }

    public void testScheduler() {
    }
}
