package org.jaldeLin.sim.components.uVM;

import java.io.PrintStream;

public class UARTPrintStream
	extends PrintStream {
	
		UART myUART;
		/**
		 * print holds this flag for a whole string, so characters from two print calls do not
		 * interleave. The flag is shared by every stream, and so is the class monitor that guards it.
		 */
		static boolean locked = false;
	
		public UARTPrintStream(UART uart) {
			super(uart);
			myUART = uart;
		}
		private static synchronized void aquireLock() {
			while (locked) {
				try {
					UARTPrintStream.class.wait();
				} catch (Exception e) {
				}
			}
			locked = true;
		}
		private static synchronized void releaseLock() {
			locked = false;
			UARTPrintStream.class.notifyAll();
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
