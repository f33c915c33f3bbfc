package org.jaldeLin.sim.components.uVM;

import java.io.PrintStream;

public class UARTPrintStream
	extends PrintStream {
	
		UART myUART;
		/**
		 * print holds this flag for a whole string, so characters from two print calls do not
		 * interleave.
		 */
		static boolean locked = false;
	
		public UARTPrintStream(UART uart) {
			super(uart);
			myUART = uart;
		}
		private synchronized void aquireLock() {
			while (locked) {
				try {
					wait();
				} catch (Exception e) {
				}
			}
			locked = true;
		}
		private synchronized void releaseLock() {
			locked = false;
			notifyAll();
		}
		public void print(String print) {
			aquireLock();
			for (int i = 0; i < print.length(); i++) {
				myUART.write(print.charAt(i));
				try {
					// Paces output at one character per 100 ms; only print(String) is paced.
					Thread.sleep(100);
				} catch (Exception e) {
				}
			}
			releaseLock();
		}
		
	}
