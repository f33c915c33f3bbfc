package org.jaldeLin.host;

import java.io.PrintStream;

import org.jaldeLin.interfaces.IJaldeLinCollection;
import org.jaldeLin.interfaces.IopenVBBExec;
import org.jaldeLin.interfaces.IopenVBBVoltage;
import org.jaldeLin.interfaces.IopenVBBWiringErrors;
import org.jaldeLin.sim.JaldeLinComponent;
import org.jaldeLin.sim.rti.JaldeLinPortInterfaceImpl;
import org.jaldeLin.sim.rti.OpenVBBRTIImpl;

/**
 * Stands in for the breadboard host's run of one component (a stand-in, not this project's own):
 * it creates the component by class name, gives it an SVGCanvas, a PropertySheet and this console
 * as exec, initialises it, wires the pins named on the command line to voltage nodes of an
 * OpenVBBRTIImpl and runs that RTI. Being in the RTI itself, it drives the pins one step of the
 * command line at a time and prints the time and every wired pin after each; at the end it prints
 * the component's SVG.
 *
 *   RunComponent class [config.xml] [pins] step...
 *
 * A container with a uVM inside takes its config file. pins is a list such as 1,2,3 (- for
 * none). A step is a list of items: pin=volts drives the pin, Name=value sets a property, @x:y
 * clicks there, +seconds is how long the step runs (1 ms if not given).
 */
public class RunComponent extends JaldeLinComponent implements IopenVBBExec, IopenVBBWiringErrors {

	private JaldeLinComponent myComponent;
	private IopenVBBVoltage[] myNodes;
	private String[] mySteps;
	private int myStep;
	private double myUntil;
	private boolean myDrawn;
	private PrintStream myOut;

	public static void main(String[] args) throws Exception {
		new RunComponent().run(args, System.out);
		// a firmware's thread may still be running
		System.exit(0);
	}

	/**
	 * Runs the command line and returns the component.
	 */
	public JaldeLinComponent run(String[] args, PrintStream out) throws Exception {
		myOut = out;
		int argIndex = 1;
		Class c = Class.forName(args[0]);
		if (args.length > 1 && args[1].endsWith(".xml")) {
			myComponent = (JaldeLinComponent) c.getConstructor(new Class[] { IopenVBBExec.class, String.class,
					IJaldeLinCollection.class }).newInstance(new Object[] { this, args[argIndex++], null });
		} else {
			myComponent = (JaldeLinComponent) c.newInstance();
		}
		// the views components draw from, in svg/ at the repository root (the working folder)
		SVGCanvas svg = new SVGCanvas(System.getProperty("user.dir") + "/svg");
		myComponent.setSVG(svg);
		myComponent.setProperties(new PropertySheet());
		myComponent.setExec(this);
		myComponent.setXMLDom(new XMLDOM());
		myComponent.initialise();
		try {
			myComponent.initSVGRenderer();
			myDrawn = true;
		} catch (Exception e) {
			out.println("no SVG: " + e);
		}
		myComponent.propertyChanged();

		OpenVBBRTIImpl rti = new OpenVBBRTIImpl();
		myNodes = new IopenVBBVoltage[myComponent.getPinCount() + 1];
		if (argIndex < args.length && args[argIndex].matches("[0-9,]+|-")) {
			String[] pins = args[argIndex++].split(",");
			for (int i = 0; i < pins.length; i++) {
				if (!pins[i].equals("-"))
					myNodes[Integer.parseInt(pins[i])] = rti.createVoltageNode();
			}
		}
		myComponent.wirePins(new JaldeLinPortInterfaceImpl(myNodes), this);
		mySteps = new String[args.length - argIndex];
		System.arraycopy(args, argIndex, mySteps, 0, mySteps.length);
		// first in the RTI, so each pass drives the pins before the component steps
		rti.add(this);
		rti.add(myComponent);
		rti.start();
		rti.join();
		if (myDrawn)
			out.println(svg);
		return myComponent;
	}

	/**
	 * Prints the pins once the step before has run its time, then does the next step.
	 */
	public double step(double elapsedTime) {
		if (getCurrentTime() < myUntil - 1e-9)
			return myUntil - getCurrentTime();
		if (myStep > 0)
			printPins();
		if (myStep == mySteps.length) {
			getRTI().notifyVoltageListener(this);
			return 0;
		}
		String[] items = mySteps[myStep++].split(",");
		double hold = 0.001;
		for (int i = 0; i < items.length; i++) {
			String item = items[i];
			int eq = item.indexOf('=');
			if (item.startsWith("+")) {
				hold = Double.parseDouble(item.substring(1));
			} else if (item.startsWith("@")) {
				String[] xy = item.substring(1).split(":");
				myComponent.mouseClick(1, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
			} else if (item.substring(0, eq).matches("[0-9]+")) {
				myNodes[Integer.parseInt(item.substring(0, eq))].RegisterAsVoltageSource(this,
						Double.parseDouble(item.substring(eq + 1)));
			} else {
				myComponent.getProperties().getNamedProperty(item.substring(0, eq)).setValue(item.substring(eq + 1));
				myComponent.propertyChanged();
			}
		}
		myUntil = getCurrentTime() + hold;
		return hold;
	}

	private void printPins() {
		if (myDrawn)
			myComponent.draw();
		StringBuffer line = new StringBuffer("t=").append((float) getCurrentTime());
		for (int i = 1; i < myNodes.length; i++) {
			if (myNodes[i] != null) {
				double v = myNodes[i].getVoltage();
				line.append(' ').append(i).append('=');
				if (v == IopenVBBVoltage.FLOATING_VOLTAGE)
					line.append('Z');
				else if (v == (int) v)
					line.append((int) v);
				else
					line.append(v);
			}
		}
		myOut.println(line);
	}

	/**
	 * Swept only once the steps are done, after every component has stepped in that pass, so
	 * none is stepped again after ripUp (a uVM would start its firmware again).
	 */
	public void sweepPins() {
		getRTI().ripUp();
	}

	public void initSVGRenderer() {
	}

	public void addCriticalError(String reason) {
		myOut.println("critical: " + reason);
	}

	public void addWarning(String reason) {
		myOut.println("warning: " + reason);
	}

	public void addSuggestion(String reason) {
		myOut.println("suggestion: " + reason);
	}

	public void writeSystemOut(String message) {
		myOut.println(message);
	}

	public void writeStdOut(String message) {
		myOut.print(message);
	}

	public void writeWebResponse(int[] webchars) {
		for (int i = 0; i < webchars.length; i++)
			myOut.print((char) webchars[i]);
	}

	public void writeWebResponse(String response) {
		myOut.print(response);
	}

	public void playTone(int freq) {
		myOut.println("tone " + freq);
	}
}
