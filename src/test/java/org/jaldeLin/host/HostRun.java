package org.jaldeLin.host;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Vector;

import org.jaldeLin.sim.JaldeLinComponent;

/**
 * Runs a component through RunComponent for the component tests and keeps what it printed.
 */
public class HostRun {

	public String out;
	public JaldeLinComponent component;
	private Vector mySteps = new Vector();

	public HostRun(String[] args) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		component = new RunComponent().run(args, new PrintStream(bytes, true));
		out = bytes.toString();
		String[] lines = out.split("\n");
		for (int i = 0; i < lines.length; i++) {
			if (lines[i].startsWith("t="))
				mySteps.addElement(lines[i] + " ");
		}
	}

	/**
	 * The pin's value printed after step n (from 0): 1, 0, Z or a voltage.
	 */
	public String pin(int step, int pin) {
		String line = (String) mySteps.elementAt(step);
		int at = line.indexOf(" " + pin + "=") + String.valueOf(pin).length() + 2;
		return line.substring(at, line.indexOf(' ', at));
	}

	/**
	 * The pin's values after the steps from..to, e.g. "1010".
	 */
	public String pins(int from, int to, int pin) {
		StringBuffer s = new StringBuffer();
		for (int i = from; i <= to; i++)
			s.append(pin(i, pin));
		return s.toString();
	}
}
