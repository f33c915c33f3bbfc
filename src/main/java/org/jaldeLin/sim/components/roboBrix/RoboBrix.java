/*
 * Base for roboBrix modules: wires pin 1 as receive and pin 2 as transmit to a 2400 baud UART.
 * Each byte the UART reports is queued in a 100-byte FIFO, and the subclass's dataAvailable is
 * then called to consume it. Subclasses draw into the shared base group through the two-argument
 * initSVGRenderer and read bytes with peekRX and readRX. wirePins must run before data arrives,
 * since it creates the buffer.
 */
package org.jaldeLin.sim.components.roboBrix;

import com.eltavan.util.ByteFIFO;

import org.jaldeLin.interfaces.IopenVBBPortInterface;
import org.jaldeLin.interfaces.IopenVBBSVG;
import org.jaldeLin.interfaces.IopenVBBVoltage;
import org.jaldeLin.interfaces.IopenVBBWiringErrors;
import org.jaldeLin.interfaces.IopenVBBXMLDOMNode;
import org.jaldeLin.sim.JaldeLinComponent;
import org.jaldeLin.sim.components.uVM.IDataListener;
import org.jaldeLin.sim.components.uVM.UART;

public abstract class RoboBrix extends JaldeLinComponent implements
		IDataListener {

	private static final int PIN_RX = 1;
	private static final int PIN_TX = 2;

	IopenVBBVoltage myRX, myTX;
	private UART uart;
	private ByteFIFO myBuffer;
	/**
	 * Number of pins
	 */
	protected int myPinCount = 2;
	
	protected IopenVBBXMLDOMNode myPinout;

	private int myPreviousBufferLength = 0;

	public void wirePins(IopenVBBPortInterface portInterface,
			IopenVBBWiringErrors errors) {
		
		
		// The UART is created only when both pins are wired; otherwise uart stays null, which
		// sweepPins and step test for.
		if (portInterface.isAWiredPin(PIN_RX) && (portInterface.isAWiredPin(PIN_TX))) {
			myRX = portInterface.getPin(PIN_RX);
			myRX.RegisterAsVoltageSink(this);
			myTX = portInterface.getPin(PIN_TX);
			myTX.RegisterAsVoltageSource(this, 1);
			uart = new UART(myTX, myRX, 2400);
			uart.setListener(this);
		}

		// The buffer is created whether or not the pins are wired.
		myBuffer = new ByteFIFO(100);
	}

	public abstract void initSVGRenderer(IopenVBBSVG renderer, IopenVBBXMLDOMNode pinOut);
	
	
	public void initSVGRenderer() {
		IopenVBBSVG renderer = getSVG();

		String projectPath = renderer.getSVGPath();

		// Loads the roboBrixBase group from roboBrix.svg in the renderer's SVG path, then passes
		// it to the subclass to add its own parts.
		myPinout = renderer.createGroup(projectPath + "/roboBrix.svg", "roboBrixBase");
		
		initSVGRenderer(renderer, myPinout);
	}

	public int getPinCount() {
		return myPinCount;
	}

	
	
	public void dataArrived(byte dataInteger, Object source) {
		// The byte is queued before dataAvailable runs, so the subclass can peek or read it there.
		myBuffer.writeFifo(dataInteger);
		dataAvailable(); //call derived classes
	}
	
	abstract public void dataAvailable();
	
	public int receivedBytes() {
		return myBuffer.size();
	}

	
	public int peekRX() {
		return myBuffer.peekFifo();
	}


	public int readRX() {
		return myBuffer.readFifo();
	}

	public void TX(int anIn) {
		uart.write(anIn);
	}

	public void sweepPins() {
		if (uart != null)
			uart.sweepPins();
	}


	/**
	 * Passes on whatever the UART's Step returns; without a UART (RX or TX not wired) it asks for
	 * no more steps.
	 */
	public double step(double time) {
		if (uart == null)
			return STEP_NEVER_CHANGES;
		return uart.Step(time);
	}

}
