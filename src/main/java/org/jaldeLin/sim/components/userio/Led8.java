/*
 * Shows input pin levels as LEDs in two views. One is a set of SVG frames updated in draw; the
 * other is a Swing LedSwing component painted from the pin voltages. wirePins stores each pin and
 * registers the component as its voltage sink. sweepPins repaints the Swing view and sets
 * LedChanged, so the next draw refreshes the frames from the current voltages. step does no work,
 * because levels are read only when drawing.
 */
package org.jaldeLin.sim.components.userio;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JComponent;

import org.jaldeLin.interfaces.IopenVBBPortInterface;
import org.jaldeLin.interfaces.IopenVBBSVG;
import org.jaldeLin.interfaces.IopenVBBSVGFrame;
import org.jaldeLin.interfaces.IopenVBBVoltage;
import org.jaldeLin.interfaces.IopenVBBWiringErrors;
import org.jaldeLin.interfaces.IopenVBBXMLDOMNode;
import org.jaldeLin.sim.JaldeLinComponent;

/**
 * A bank of 8 LEDs. Useful for debugging the output from CPUs and such things.
 *
 */
public class Led8 extends JaldeLinComponent {

    private String colorOn = "red";
    private String colorOff = "darkred";
    private int myX = 0;
    private int myY = 0;
    int myPinCount = 8;
    /**
     * Each LED has an on frame and an off frame at the same spot; draw keeps exactly one of the
     * pair visible.
     */
    IopenVBBSVGFrame[] myLedON;
    IopenVBBSVGFrame[] myLedOff;
    IopenVBBXMLDOMNode myPinout;
    IopenVBBVoltage[] myInputPin;
    LedSwing myGUI;
    /**
     * Label prefix for the Swing view, so the default gives R0, R1 and so on.
     */
    String prefix = "R";
    /**
     * Starts true so the first draw syncs the frames with the pins.
     */
    private boolean LedChanged = true;

    public Led8(String colOn, String colOff, int x, int y, int pinCount) {
        colorOn = colOn;
        colorOff = colOff;
        myPinCount = pinCount;
        myX = x;
        myY = y;
    }
    
    public Led8() {
        myPinCount = 8;
    }

    public Led8(int pinCount) {
        myPinCount = pinCount;
    }

    public Led8(String portPrefix, int pinCount) {
        myPinCount = pinCount;
        prefix = portPrefix;
    }

    /**
     * Each call creates a new LedSwing and replaces myGUI, so sweepPins repaints only the most
     * recent one.
     */
    public JComponent getComponent() {
        myGUI = new LedSwing(this);
        return myGUI;
    }

    public static class LedSwing extends JComponent {

        protected final static int WIDTH = 30;
        protected final static int HEIGHT = 30;
        protected final static int OFFSET = 5;
        protected final static int TEXT_OFFSET = 20;
        private boolean buttonDown;
        final Led8 owner;

        LedSwing(Led8 led) {
            this.owner = led;
            // Each LED is 30 wide and the height adds room for its label, so 8 LEDs give 240 by
            // 50.
            this.setPreferredSize(new Dimension(WIDTH * led.myPinCount, HEIGHT + TEXT_OFFSET));
        }

        @Override
        public void paint(Graphics g) {
            int h = HEIGHT + TEXT_OFFSET;
            int dy = 20;
            int size = h - dy;

            for (int pin = 0; pin < owner.myPinCount; pin++) {
                // Reversed so the leftmost cell shows the highest index; with 8 pins cell 0 shows
                // index 7, labelled R7. The index is the pin number minus one.
                int index = owner.myPinCount - pin - 1;

                draw(g, pin * WIDTH, 20, owner.isPinHigh(index),
                        owner.prefix + index);
            }
        }
    };

    /**
     * Reads low for an unwired pin or before wirePins.
     */
    private boolean isPinHigh(int i) {
        if (myInputPin != null) {
            if (myInputPin[i] != null) {
                return myInputPin[i].getBooleanVoltage();
            }
        }
        return false;
    }

    @Override
    public void wirePins(IopenVBBPortInterface portinterface, IopenVBBWiringErrors errorlist) {
        // create space to hold voltage
        myInputPin = new IopenVBBVoltage[myPinCount];

        // Probe the pinlist and store the voltages from the pins into our array
        for (int i = 1; i <= myPinCount; i++) {
            // Any pin the interface returns is kept, rather than testing isAWiredPin as the other
            // components here do.
            if (portinterface.getPin(i) != null) {
                myInputPin[i - 1] = portinterface.getPin(i);
                myInputPin[i - 1].RegisterAsVoltageSink(this);
            }
        }
    }

    /**
     * Paints a 30 by 30 white cell with its label just above, a border, and a 20-wide disc inset
     * 5. The disc colours are fixed; colorOn and colorOff apply only to the SVG frames.
     */
    public static void draw(Graphics g, int x, int y, boolean ledOn, String name) {
        Color ledOnColor = new Color(255, 0, 0);
        Color ledOffColor = new Color(96, 0, 0);            

                // clear background
                g.setColor(Color.white);
                g.fillRect(x, y, 30, 30);
                g.setFont(new Font("Courier New", Font.PLAIN, 11));
                g.drawString(name, x, y - 1);
                g.drawRect(x , y , 29, 29);
                if (ledOn) {
                    g.setColor(ledOnColor);
                } else {
                    g.setColor(ledOffColor);
                }
                int cell = 5;
                g.fillOval(x + cell, y + cell, 20, 20);
    }

    @Override
    public void draw() {
        // Skips work until sweepPins sets the flag again; it needs the frames from
        // createDynamicGraphic.
        if (LedChanged) {
            for (int i = 0; i < myPinCount; i++) {

                if (myInputPin != null) {
                    if (myInputPin[i] != null) {
                        myLedON[i].setVisible(myInputPin[i].getBooleanVoltage());
                        myLedOff[i].setVisible(!myInputPin[i].getBooleanVoltage());
                    }
                }
            }
            LedChanged = false;
        }
    }

    public void createStaticGraphic(IopenVBBSVG svg, IopenVBBXMLDOMNode pinout, boolean createPins) {
        // draw LED bank background
        pinout.appendChild(svg.createRectangle(myX - 7, myY - 14, myPinCount * 14, 14, "black", "black"));
        if (createPins) {
            // draw pins
            for (int i = 0; i < myPinCount; i++) {
                pinout.appendChild(svg.createPinLine(myX + (i * 14f), myY + 14, (i * 14f), 0, i + 1));
            }
        }
    }

    public void createDynamicGraphic(IopenVBBSVG svg) {
        myLedON = new IopenVBBSVGFrame[myPinCount];
        for (int i = 0; i < myPinCount; i++) {
            myLedON[i] = svg.createFrame();
            // A 10 by 10 square centred on pin i at myX + 14i.
            myLedON[i].append(svg.createRectangle(myX - 5 + (14f * i), myY - 12, 10, 10, colorOn, colorOn));
            myLedON[i].setVisible(false);
        }
        myLedOff = new IopenVBBSVGFrame[myPinCount];
        for (int i = 0; i < myPinCount; i++) {
            myLedOff[i] = svg.createFrame();
            myLedOff[i].append(svg.createRectangle(myX - 5 + (14f * i), myY - 12, 10, 10, colorOff, colorOff));
            // Every LED starts showing its off frame.
            myLedOff[i].setVisible(true);
        }
    }

    @Override
    public void initSVGRenderer() {
        IopenVBBSVG svg = getSVG();
        myPinout = svg.createGroup();
        createStaticGraphic(svg, myPinout, true);
        svg.setActiveGraphic(myPinout);
        createDynamicGraphic(svg);

    }

    @Override
    public void sweepPins() {
        if (myGUI != null) {
            myGUI.repaint();
        }

        LedChanged = true;
    }

    /**
     * Number of Pins exposed to the user on the component
     */
    @Override
    public int getPinCount() {
        return myPinCount;
    }

    @Override
    public double step(double elapsedTime) {
        return STEP_NEVER_CHANGES;
    }
}
