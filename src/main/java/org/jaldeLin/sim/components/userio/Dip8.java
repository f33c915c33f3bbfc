/*
 * Simulates a row of on/off switches, each driving one output pin with a boolean voltage. wirePins
 * records the wired pins, and initSVGRenderer draws the housing and creates one movable knob per
 * switch. A mouse click toggles a switch, sets its pin at once and moves its knob. step re-drives
 * every wired pin from the switch states on each call. The mySwitch array is shared by drawing,
 * driving and click handling, and stays sized to the pin count given at construction.
 */
package org.jaldeLin.sim.components.userio;

import org.jaldeLin.graphics.svg.event.MouseEvent;
import org.jaldeLin.interfaces.IopenVBBPortInterface;
import org.jaldeLin.interfaces.IopenVBBProperty;
import org.jaldeLin.interfaces.IopenVBBSVG;
import org.jaldeLin.interfaces.IopenVBBSVGFrame;
import org.jaldeLin.interfaces.IopenVBBVoltage;
import org.jaldeLin.interfaces.IopenVBBWiringErrors;
import org.jaldeLin.interfaces.IopenVBBXMLDOMNode;
import org.jaldeLin.sim.JaldeLinComponent;

public class Dip8 extends JaldeLinComponent {

    private int myPinCount = 8;
    IopenVBBXMLDOMNode myPinout;
    IopenVBBVoltage[] myOutputPin;

    IopenVBBSVGFrame[] myDIPSwitch;

    /**
     * One entry per switch and pin, where true means on and the pin is driven high.
     */
    private boolean[] mySwitch;
    private float myX;
    private float myY;

    /**
     * x and y shift every drawn shape, and the click test measures from the same origin.
     */
    public Dip8(int pinCount, int x, int y) {
        this(pinCount);
        myX = x;
        myY = y;
    }

    public Dip8() {
        this(8);
    }

    public Dip8(int pinCount) {
        myPinCount = pinCount;
        mySwitch = new boolean[myPinCount];
    }

    /**
     * Packs the switches with index 0 as the most significant bit: for three switches on, off, on,
     * ret goes 1, 2, 5.
     */
    private int getSwitchArray() {
        int ret = 0;
        for (int i = 0; i < myPinCount; i++) {
            ret *= 2;
            if (mySwitch[i]) {
                ret++;
            }
        }
        return ret;
    }

    /**
     * Unpacks with bit i going to switch i, so 5 with three switches gives on, off, on; each knob
     * is repositioned as it is set.
     */
    private void setSwitchArray(int value) {
        for (int i = 0; i < myPinCount; i++) {
            mySwitch[i] = (((value >> i) & 1) == 1);
            positionDIP(i);
        }
    }

    @Override
    public void initialise() {
        // create a property which will be saved to/loaded from circuit.
        IopenVBBProperty p = getProperties().createProperty("DIP");
        p.setDescription("DIP Settings");
        p.getOptions().AddItem("1");
        p.getOptions().AddItem("3");
        p.getOptions().AddItem("10");
        getProperties().add(p);
    }

    @Override
    public void propertyChanged() {
    }

    public void wirePins(IopenVBBPortInterface portinterface, IopenVBBWiringErrors errorlist) {
        // create space to hold voltage
        myOutputPin = new IopenVBBVoltage[myPinCount];

        // Probe the pinlist and store the voltages from the pins into our array
        for (int i = 1; i <= myPinCount; i++) {
            // Unwired pins leave a null slot, which driveAll and mouseClicked check before
            // driving.
            if (portinterface.isAWiredPin(i)) {
                myOutputPin[i - 1] = portinterface.getPin(i);
                myOutputPin[i - 1].RegisterAsVoltageSource(this, 0);
            }
        }

    }

    /**
     * The housing is 14 units per switch, starting 7 left of the first pin, so with 8 switches it
     * spans myX - 7 to myX + 105; pin i sits at myX + 14i and runs 14 units down from myY.
     */
    public void createStaticGraphic(IopenVBBSVG svg, IopenVBBXMLDOMNode pinout, boolean createPins) {
        // draw exterior of DIP housing
        pinout.appendChild(svg.createRectangle(myX + -7, myY + -49, 14 * myPinCount, 49, "darkred", "darkred"));
        // draw the interior rectangle switches
        for (int i = 0; i < myPinCount; i++) {
            // A grey slot per switch, with a 1-unit dark grey strip on its left edge.
            pinout.appendChild(svg.createRectangle(myX + -4.66666666f + (14 * i), myY + -36.4f, 9.38f, 24.5f, "grey", "grey"));
            pinout.appendChild(svg.createRectangle(myX + -4.66666666f + (14 * i), myY + -36.4f, 1, 24.5f, "darkgrey", "darkgrey"));
            if (createPins) {
                // Pin numbers are 1-based, matching the indices wirePins probes.
                pinout.appendChild(svg.createPinLine(myX + (i * 14f), myY + 14, myX + (i * 14f), myY, i + 1));
            }
        }
        pinout.appendChild(svg.createText(myX + -6, myY + -38.5f, "arial", 6, "white", "ON"));
    }

    public void createDynamicGraphic(IopenVBBSVG svg) {

        // Rebuilding the knobs also resets every switch to off, which is the starting state.
        myDIPSwitch = new IopenVBBSVGFrame[myPinCount];
        for (int u = 0; u < myPinCount; u++) {
            // draw the moving switch part
            myDIPSwitch[u] = svg.createFrame();
            myDIPSwitch[u].append(svg.createRectangle(myX + 0, myY + 00, 7f, 7f, "white", "white"));
            myDIPSwitch[u].setVisible(true);
            mySwitch[u] = false;
            positionDIP(u);
        }
    }

    public void initSVGRenderer() {
        IopenVBBSVG svg = getSVG();
        myPinout = svg.createGroup();
        createStaticGraphic(svg, myPinout, true);
        svg.setActiveGraphic(myPinout);

        createDynamicGraphic(svg);
    }

    public void sweepPins() {
    }

    /**
     * Number of Pins exposed to the user on the component
     */
    public int getPinCount() {
        return myPinCount;
    }

    /**
     * Wired pins follow their switch; null slots, and a call before wirePins, are skipped.
     */
    private void driveAll() {
        for (int i = 0; i < myPinCount; i++) {
            if (myOutputPin != null) {
                if (myOutputPin[i] != null) {
                    myOutputPin[i].setBooleanVoltage(mySwitch[i]);
                }
            }
        }
    }

    public double step(double elapsedTime) {
        driveAll();
        return STEP_NEVER_CHANGES;
    }

    /**
     * The knob is centred on its pin, since the 7-wide square at 14i - 3.5 spans 14i ± 3.5. It is
     * raised to -35 when on and sits at -21 when off, so switch 2 on is placed at 24.5, -35.
     * Nothing happens before createDynamicGraphic has built the frames.
     */
    private void positionDIP(int index) {

        if (myDIPSwitch != null) {
            if (myDIPSwitch[index] != null) {
                if (mySwitch[index]) {
                    myDIPSwitch[index].translate((index * 14) - 3.5f, -35);
                } else {
                    myDIPSwitch[index].translate((index * 14) - 3.5f, -21);
                }
            }
        }

    }

    public void mouseClicked(MouseEvent e) {
        int dx = e.getX();

        // x is made relative to the housing's left edge, 7 units left of the first pin. At x 100, a
        // click at 130 gives dx 37, which is switch 2.
        dx -= (int) (myX - 7);
        // Clicks at or left of the housing edge, or beyond its right end, are ignored.
        if (dx > 0 && dx < (myPinCount * 14)) {
            int index = dx / 14;
            // The pin is driven here so it changes without waiting for the next step.
            mySwitch[index] = !mySwitch[index];
            if (myOutputPin != null) {
                if (myOutputPin[index] != null) {
                    myOutputPin[index].setBooleanVoltage(mySwitch[index]);
                }
            }
            positionDIP(index);
        }
    }

    public void halt() {
    }
}
