package org.jaldeLin.sim.components.userio;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;

import org.jaldeLin.interfaces.IopenVBBPortInterface;
import org.jaldeLin.interfaces.IopenVBBVoltage;
import org.jaldeLin.interfaces.IopenVBBWiringErrors;
import org.jaldeLin.sim.JaldeLinComponent;

/**
 * A board potentiometer with one pin, its wiper: the pin is a voltage source from VSS (slider
 * at the left) to VDD (slider at the right), e.g. for an ADC input. Swing only; the three pin
 * breadboard part is SlidePOT.
 */
public class POT extends JaldeLinComponent {

    private int myPinCount = 1;
    IopenVBBVoltage myOutputPin;
    // wiper position 0.0 to 1.0, which is also the voltage on the pin
    private double myPosition = 0;
    POTSwing myGUI;

    public POT() {
    }

    public JComponent getComponent() {
        myGUI = new POTSwing(this);
        return myGUI;
    }

    /**
     * Swing view: a 90 wide slot with the slider on it; pressing or dragging the mouse moves the
     * slider to the pointer.
     */
    static class POTSwing extends JComponent implements MouseListener, MouseMotionListener {

        protected final static int WIDTH = 90;
        protected final static int HEIGHT = 50;
        protected final static int TEXT_OFFSET = 20;
        final POT owner;

        POTSwing(POT pot) {
            owner = pot;
            setPreferredSize(new Dimension(WIDTH, HEIGHT));
            addMouseListener(this);
            addMouseMotionListener(this);
        }

        public void paint(Graphics g) {
            g.setColor(Color.white);
            g.fillRect(0, TEXT_OFFSET, WIDTH, HEIGHT - TEXT_OFFSET);
            g.setColor(Color.black);
            g.drawRect(0, TEXT_OFFSET, WIDTH - 1, HEIGHT - TEXT_OFFSET - 1);
            g.setFont(new Font("Courier New", Font.PLAIN, 11));
            g.drawString("POT " + (int) (owner.myPosition * 100) + "%", 0, TEXT_OFFSET - 1);
            // the slot, then the slider centred on the wiper position
            g.fillRect(5, TEXT_OFFSET + 13, WIDTH - 10, 4);
            g.setColor(Color.gray);
            g.fillRect(5 + (int) (owner.myPosition * (WIDTH - 10)) - 4, TEXT_OFFSET + 5, 8, 20);
        }

        public void mousePressed(MouseEvent evt) {
            owner.setPosition((evt.getX() - 5) / (double) (WIDTH - 10));
            repaint();
        }

        public void mouseDragged(MouseEvent evt) {
            mousePressed(evt);
        }

        public void mouseClicked(MouseEvent evt) {}
        public void mouseReleased(MouseEvent evt) {}
        public void mouseEntered(MouseEvent evt) {}
        public void mouseExited(MouseEvent evt) {}
        public void mouseMoved(MouseEvent evt) {}
    }

    /**
     * Moves the wiper, clamped to 0.0 .. 1.0, and drives the pin with it.
     */
    private void setPosition(double position) {
        myPosition = Math.max(0, Math.min(1, position));
        if (myOutputPin != null)
            myOutputPin.setVoltage(myPosition);
    }

    public void wirePins(IopenVBBPortInterface portInterface, IopenVBBWiringErrors errors) {
        myOutputPin = portInterface.getPin(1);
        if (myOutputPin != null)
            myOutputPin.RegisterAsVoltageSource(this, myPosition);
    }

    public void initSVGRenderer() {
    }

    public int getPinCount() {
        return myPinCount;
    }

    /**
     * The pin only changes with the mouse.
     */
    public double step(double elapsedTime) {
        return STEP_NEVER_CHANGES;
    }
}
