/*
 * Simulates a ten-LED bar fed by bytes from the serial link that RoboBrix sets up. dataAvailable
 * turns each byte into on/off flags for one half of the bar. draw shows each LED by making either
 * its red on frame or its dark red off frame visible. initSVGRenderer must run before draw, since
 * it builds both frame arrays.
 */
package org.jaldeLin.sim.components.roboBrix;

import org.jaldeLin.interfaces.IopenVBBSVG;
import org.jaldeLin.interfaces.IopenVBBSVGFrame;
import org.jaldeLin.interfaces.IopenVBBXMLDOMNode;

public class Led10 extends RoboBrix {

	
	int myLedCount = 10;

	IopenVBBSVGFrame[] myLedON;
	
	IopenVBBSVGFrame[] myLedOff;

	/**
	 * Indexes 0-4 are the lower half and 5-9 the upper; this works because field initialisers run
	 * in order, after myLedCount is set.
	 */
	boolean[]  myLedOnOff = new boolean[myLedCount];


	public void draw() {
		for(int i = 0; i < myLedCount; i++) {
			myLedON[i].setVisible(myLedOnOff[i]);
			myLedOff[i].setVisible(!myLedOnOff[i]);
		}	
	}
	
	
	
	public void initSVGRenderer(IopenVBBSVG renderer, IopenVBBXMLDOMNode pinOut) {
	 
		pinOut.appendChild(renderer.createRectangle(24, 10, 106, 28, "black", "black"));
		pinOut.appendChild(renderer.createText(28, 60, "arial", 10, "yellow", "roboBrix LED10"));
		renderer.setActiveGraphic(pinOut);

		myLedON = new IopenVBBSVGFrame[myLedCount];

		for(int i = 0; i < myLedCount; i++) {
			myLedON[i] = renderer.createFrame();

			// LEDs are 10 units apart from x 28, so LED 9 spans 118 to 126, inside the black strip
			// from 24 to 130.
			IopenVBBXMLDOMNode rectangle =  renderer.createRectangle(28 + (i * 10) , 14, 8, 20, "red", "red");
			myLedON[i].append(rectangle);
			myLedON[i].setVisible(false);
		}

		myLedOff = new IopenVBBSVGFrame[myLedCount];

		for(int i = 0; i < myLedCount; i++) {
			myLedOff[i] = renderer.createFrame();

			IopenVBBXMLDOMNode rectangle =  renderer.createRectangle(28 + (i * 10) , 14, 8, 20, "darkred", "darkred");
			myLedOff[i].append(rectangle);
			myLedOff[i].setVisible(true);
		}
	}
	
	
	/**
	 * Only the low five bits are used, least significant bit first; the command bits above them
	 * are shifted out unread.
	 */
	private void writeUpper(int input)
	{
		for(int i = 0; i < 5; i++)
		{
			myLedOnOff[i + 5] = ((input & 1) == 1);
			input = input >> 1;
		}
	}
	
	private void writeLower(int input)
	{
		for(int i = 0; i < 5; i++)
		{
			myLedOnOff[i] = ((input & 1) == 1);
			input = input >> 1;
		}
	}
	
	public void dataAvailable() {
		
		int command;
		// The byte is only peeked so the switch can inspect it; every branch then removes it with
		// readRX, so the buffer shrinks by one byte per call.
		command = peekRX();
		
		// The top three bits select the command: 0-31 sets LEDs 0-4 and 32-63 sets LEDs 5-9. For
		// example, 37 gives command 1 and lights LEDs 5 and 7. Bytes with other commands are read
		// and dropped.
		switch(command >> 5)
		{
		case 0: writeLower(readRX());break;
		case 1: writeUpper(readRX());break;
		default: readRX();break;
		}
	}
}
