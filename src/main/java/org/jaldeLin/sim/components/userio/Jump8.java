/*
 * Simulates a bank of jumpers, where jumper i joins bottom pin i to top pin i + n when closed. A
 * click only flips the jumper and raises two dirty flags. step then applies pending joins with
 * makeJoin or breakJoin, and draw moves the jumper graphics. A jumper takes part only if both of
 * its pins are wired.
 */
package org.jaldeLin.sim.components.userio;

import org.jaldeLin.graphics.svg.event.MouseEvent;
import org.jaldeLin.interfaces.IopenVBBPortInterface;
import org.jaldeLin.interfaces.IopenVBBSVG;
import org.jaldeLin.interfaces.IopenVBBSVGFrame;
import org.jaldeLin.interfaces.IopenVBBVoltage;
import org.jaldeLin.interfaces.IopenVBBWiringErrors;
import org.jaldeLin.interfaces.IopenVBBXMLDOMNode;
import org.jaldeLin.sim.JaldeLinComponent;

/**
 * User input - a bank of jumpers; each one toggles a connection between
 * a pin on the bottom row and the matching pin on the top row.
 */
public class Jump8 extends JaldeLinComponent {

    private int myPinCount = 8;
    IopenVBBXMLDOMNode myPinout;
    IopenVBBVoltage[] myPinA;
    IopenVBBVoltage[] myPinB;

    IopenVBBSVGFrame[] myjumpSwitch;

    /**
     * Closed state per jumper; myChanged marks a join still to be applied by step, myDrawDirty a
     * move still to be made by draw.
     */
    private boolean[] mySwitch;

    private boolean[] myChanged;
    private boolean[] myDrawDirty;
    private boolean[] myWired;


    public Jump8() {
        this(8);
    }

    /**
     * Every per-jumper array is sized here, so the pin count cannot change afterwards.
     */
    public Jump8(int pinCount) {
        this.myPinCount = pinCount;
        myWired = new boolean[myPinCount];
        myChanged = new boolean[myPinCount];
        mySwitch = new boolean[myPinCount];
        myDrawDirty = new boolean[myPinCount];
    }

    @Override
    public void wirePins(IopenVBBPortInterface portinterface, IopenVBBWiringErrors errorlist) {
        // create space to hold voltages
        myPinA = new IopenVBBVoltage[myPinCount];
        myPinB = new IopenVBBVoltage[myPinCount];

        for (int i = 1; i <= myPinCount; i++) {
            // Pins pair as i and n + i: with 4 jumpers, pin 2 pairs with pin 6. If either is
            // unwired, both slots stay null and myWired stays false.
            if (portinterface.isAWiredPin(i) && portinterface.isAWiredPin(myPinCount + i)) {
                myPinA[i - 1] = portinterface.getPin(i);
                myPinB[i - 1] = portinterface.getPin(i + myPinCount);
                myWired[i - 1] = true;
            }
        }
    }

    @Override
    public void draw() {
        // we dynamically move the jump switch.
        for (int i = 0; i < myPinCount; i++) {
            // Only dirty jumpers move, and the frames must already exist from initSVGRenderer.
            if (myDrawDirty[i]) {
                if (mySwitch[i]) {
                    myjumpSwitch[i].translate((i * 14) - 3.5f, -35);
                } else {
                    myjumpSwitch[i].translate((i * 14) - 3.5f, -21);
                }
                myDrawDirty[i] = false;
            }
        }
    }

    @Override
    public void initSVGRenderer() {
        IopenVBBSVG svg = getSVG();
        myPinout = svg.createGroup();
        myPinout.appendChild(svg.createRectangle(-7, -49, 14f * myPinCount, 49, "darkblue", "darkblue"));
        for (int i = 0; i < myPinCount; i++) {
            myPinout.appendChild(svg.createRectangle(-4.66666666f + (14 * i), -36.4f, 9.38f, 24.5f, "grey", "grey"));
            myPinout.appendChild(svg.createRectangle(-4.66666666f + (14 * i), -36.4f, 1, 24.5f, "darkgrey", "darkgrey"));
            // The bottom row, numbered 1 to n, hangs below the housing, and the top row, numbered
            // n + 1 to 2n, rises above it.
            myPinout.appendChild(svg.createPinLine((i * 14f), 14, (i * 14f), 0, i + 1));
            myPinout.appendChild(svg.createPinLine((i * 14f), -70, (i * 14f), -49, i + 1 + myPinCount));
        }
        myPinout.appendChild(svg.createText(-6, -38.5f, "arial", 6, "white", "ON"));
        svg.setActiveGraphic(myPinout);

        myjumpSwitch = new IopenVBBSVGFrame[myPinCount];
        for (int u = 0; u < myPinCount; u++) {
            // draw the moving jump switch part
            myjumpSwitch[u] = svg.createFrame();
            myjumpSwitch[u].append(svg.createRectangle(0, 0, 7f, 7f, "white", "white"));
            myjumpSwitch[u].setVisible(true);
            // Starts in the open position, which matches mySwitch being all false.
            myjumpSwitch[u].translate((u * 14) - 3.5f, -21);
        }

    }

    public void sweepPins() {
    }

    /**
     * Number of Pins exposed to the user on the component
     */
    @Override
    public int getPinCount() {
        // Two pins per jumper.
        return myPinCount * 2;
    }

    @Override
    public double step(double elapsedTime) {

        for (int i = 0; i < myPinCount; i++) {
            if (myWired[i]) {
                // For an unwired jumper myChanged is never cleared, so no join is made for it.
                if (myChanged[i]) {
                    if (mySwitch[i]) {
                        myPinA[i].makeJoin(myPinB[i]);
                    } else {
                        myPinA[i].breakJoin(myPinB[i]);

                    }
                    myChanged[i] = false;
                }

            }
        }
        return 0.1;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // Jumper i is centred on x = 14i, so dx runs from the housing's left edge, 7 units left of
        // the first pin, on a 14-unit pitch: a click at 30 toggles jumper 2.
        int dx = e.getX() + 7;
        if ((dx > 0) && (dx < (myPinCount * 14))) {
            int index = dx / 14;
            // Both dirty flags are raised, so the next step rejoins the pins and the next draw
            // moves the graphic.
            myChanged[index] = true;
            myDrawDirty[index] = true;
            mySwitch[index] = !mySwitch[index];
        }
    }


}
