/*
 * Thread subclass whose run method returns at once and does nothing.
 */
package org.jaldeLin.test.threadTests;

public class LongThread extends Thread {

  public void run() {
  }
  
}
