/*
 * Simulated two line character display. getComponent builds the Swing panel and installs an
 * LCDImpl as the static LCDPrinter.printer, so println calls through that printer push the top
 * line down and repaint the panel. The two text fields are shared between the printer and the
 * panel. Pin wiring, sweeping and stepping do nothing, because the component reports no pins.
 */
package org.jaldeLin.sim.components.display.lcd;

import com.eltavan.driver.display.lcd.LCDPrinter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JComponent;

import org.jaldeLin.interfaces.IopenVBBPortInterface;
import org.jaldeLin.interfaces.IopenVBBWiringErrors;
import org.jaldeLin.sim.JaldeLinComponent;

public class CharacterLCD2Line extends JaldeLinComponent {
	
	LCDPanel myLCD;
	
	String line1 = "Hello";
	String line2 = "World";

	static class LCDImpl extends LCDPrinter {
		
		final CharacterLCD2Line owner;
		
		LCDImpl(CharacterLCD2Line owner) {
			this.owner = owner;
		}

		/* 
		 * shift the second line down and paint the new 
		 * one on the top line
		 * @see com.eltavan.driver.display.lcd.LCDPrinter#println(java.lang.String)
		 */
		@Override
		public void println(String print) {
			// The old top line moves to line two and the old line two is dropped, so only the
			// latest two printed lines remain; the panel reads these fields on its next paint.
			owner.line2 = owner.line1;
			owner.line1 = print;
			owner.myLCD.repaint();
		}

	}
	
	static class LCDPanel extends JComponent {
		
		final CharacterLCD2Line owner;
		
		LCDPanel (CharacterLCD2Line owner) {
			this.owner = owner;
			setPreferredSize(new Dimension(200,50));
		}
		
		/**
		 * Sizes are fixed in pixels: a 200 by 40 black border, a 194 by 34 green face inside it,
		 * and text baselines at 15 and 30. A null line is skipped.
		 */
		@Override
		public void paint(Graphics g) {
			// border
			g.setColor(Color.black);
			g.fillRect(0, 0, 200, 40);
			// background
			g.setColor(Color.green);
			g.fillRect(3, 3, 194, 34);
			// pixel
			g.setColor(new Color(0,64,0)); // a dark green
			g.setFont(new Font("Courier New", Font.PLAIN, 14));
			if (owner.line1!=null) {
				g.drawString(owner.line1, 5, 15);
			}
			if (owner.line2!=null) {
				g.drawString(owner.line2, 5, 30);
			}
		}
	}

	/**
	 * Each call makes a new panel and replaces the global printer, so only the last panel returned
	 * receives println output.
	 */
	public JComponent getComponent() {
		myLCD = new LCDPanel(this);
		LCDPrinter.printer = new LCDImpl(this);
		return myLCD;
	}

	public void wirePins(IopenVBBPortInterface portInterface,
			IopenVBBWiringErrors errors) {
		
	}

	public void draw() {
		
	}

	public void initSVGRenderer() {
		
	}

	public void sweepPins() {
		
	}

	public int getPinCount() {
		return 0;
	}

	/**
	 * Wakes every thread waiting on this component's monitor.
	 */
	public synchronized void release() {
		notifyAll();
	}

	public double step(double elapsedTime) {
		return STEP_NEVER_CHANGES;
	}
	
	public void print(String printMe) {
		
	}
	
	public static void printDirect(String [] lines) {
		
	}

}
