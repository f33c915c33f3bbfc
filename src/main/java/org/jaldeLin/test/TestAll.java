package org.jaldeLin.test;

import java.io.File;

import junit.framework.Assert;
import junit.framework.TestCase;

public class TestAll extends TestCase {
    public TestAll(String name) {
        super(name);
    }

    /**
     * Runs this test class in the Swing JUnit runner.
     */
    public static void main(String args[]) {
        junit.swingui.TestRunner.run(TestAll.class);
    }

    /** pass in a filename and it asserts that the file exists */
    private void isAValidFile(String filename) {
      File f = new File(filename);
      // exists() is also true for a directory, so a directory name passes too.
      Assert.assertTrue(f.exists());
    }
    /** assert is a non-null non-empty string */
    private void isANonEmptyString(String s) {
      Assert.assertTrue(s!=null);
      // Only reached when s is non-null, so equals cannot throw here.
      Assert.assertTrue(!s.equals(""));
    }
    
    public void testEltavan() {
    }
}
