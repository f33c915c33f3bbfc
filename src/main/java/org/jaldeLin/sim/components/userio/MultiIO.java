package org.jaldeLin.sim.components.userio;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;

import org.jaldeLin.interfaces.IopenVBBPortInterface;
import org.jaldeLin.interfaces.IopenVBBVoltage;
import org.jaldeLin.interfaces.IopenVBBWiringErrors;
import org.jaldeLin.sim.JaldeLinComponent;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.eltavan.dev.config.XMLConfigDoc;

/**
 * One control per pin: an LED that follows the level on the pin, and a switch that drives the
 * pin whenever nothing else (the chip's output) does. The switch setting is kept in the config as
 * &lt;PARAM name="RB0" value="1"/&gt; under the EMULATOR node.
 */
public class MultiIO extends JaldeLinComponent {

    private int myPinCount = 1;
    IopenVBBVoltage myPin;
    String myName;
    private boolean mySwitch;
    MultiIOSwing myGUI;

    public MultiIO(String name, boolean switchOn) {
        myName = name;
        mySwitch = switchOn;
    }

    public JComponent getComponent() {
        myGUI = new MultiIOSwing(this);
        return myGUI;
    }

    /**
     * Swing view: the pin name over a 40 by 28 cell with the LED on the left and the switch on the
     * right; a press anywhere flips the switch.
     */
    static class MultiIOSwing extends JComponent implements MouseListener {

        protected final static int WIDTH = 40;
        protected final static int HEIGHT = 40;
        protected final static int TEXT_OFFSET = 12;
        final MultiIO owner;

        MultiIOSwing(MultiIO multiIO) {
            owner = multiIO;
            setPreferredSize(new Dimension(WIDTH, HEIGHT));
            addMouseListener(this);
        }

        public void paint(Graphics g) {
            g.setColor(Color.white);
            g.fillRect(0, TEXT_OFFSET, WIDTH, HEIGHT - TEXT_OFFSET);
            g.setColor(Color.black);
            g.drawRect(0, TEXT_OFFSET, WIDTH - 1, HEIGHT - TEXT_OFFSET - 1);
            g.setFont(new Font("Courier New", Font.PLAIN, 11));
            g.drawString(owner.myName, 0, TEXT_OFFSET - 1);
            // LED: red while the pin is high
            if (owner.myPin != null && owner.myPin.isHigh()) {
                g.setColor(new Color(255, 0, 0));
            } else {
                g.setColor(new Color(96, 0, 0));
            }
            g.fillOval(4, TEXT_OFFSET + 4, 20, 20);
            // switch: the knob sits up when on
            g.setColor(Color.darkGray);
            g.fillRect(28, TEXT_OFFSET + 4, 8, 20);
            g.setColor(Color.white);
            g.fillRect(29, TEXT_OFFSET + (owner.mySwitch ? 5 : 14), 6, 9);
        }

        public void mousePressed(MouseEvent evt) {
            owner.mySwitch = !owner.mySwitch;
            owner.drive();
            repaint();
        }

        public void mouseClicked(MouseEvent evt) {}
        public void mouseReleased(MouseEvent evt) {}
        public void mouseEntered(MouseEvent evt) {}
        public void mouseExited(MouseEvent evt) {}
    }

    /**
     * The switch drives the pin unless another source (the chip's output) holds it.
     */
    private void drive() {
        if (myPin != null && (!myPin.isSourceSet() || myPin.isARegisteredVoltageSource(this)))
            myPin.RegisterAsVoltageSource(this, mySwitch ? 1.0 : 0.0);
    }

    public void wirePins(IopenVBBPortInterface portInterface, IopenVBBWiringErrors errors) {
        myPin = portInterface.getPin(1);
        if (myPin != null)
            myPin.RegisterAsVoltageSink(this);
        drive();
    }

    /**
     * Appends this pin's PARAM, its name and switch setting, to the given node.
     */
    public void save(XMLConfigDoc config, Node parent) {
        Element param = parent.getOwnerDocument().createElement("PARAM");
        param.setAttribute("name", myName);
        param.setAttribute("value", mySwitch ? "1" : "0");
        parent.appendChild(param);
    }

    /**
     * Called when the level on the pin changes.
     */
    public void sweepPins() {
        if (myGUI != null)
            myGUI.repaint();
    }

    public void initSVGRenderer() {
    }

    public int getPinCount() {
        return myPinCount;
    }

    public double step(double elapsedTime) {
        return STEP_NEVER_CHANGES;
    }
}
