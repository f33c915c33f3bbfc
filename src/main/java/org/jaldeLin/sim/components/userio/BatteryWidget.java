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
 * A battery whose charge a board measures on an ADC pin. Pin 1 carries the battery's level in
 * volts, as a fraction of a 5V supply, times its charge; a click on the battery sets the charge,
 * full at the top of the 120 high region over it and flat at the bottom.
 */
public class BatteryWidget extends JaldeLinComponent {

    private static final double SUPPLY_VOLTS = 5.0;
    private int myPinCount = 1;
    IopenVBBXMLDOMNode myPinout;
    IopenVBBVoltage myOutputPin;
    IopenVBBSVGFrame myMarker;
    private float myX;
    private float myY;
    // volts on the pin when fully charged
    private double myLevel;
    // 0.0 (flat) to 1.0 (full)
    private double myCharge = 1.0;
    private boolean myChanged = true;

    public BatteryWidget(int x, int y, double level) {
        myX = x;
        myY = y;
        myLevel = level;
    }

    private double getVoltage() {
        return myLevel * myCharge / SUPPLY_VOLTS;
    }

    public void wirePins(IopenVBBPortInterface portInterface, IopenVBBWiringErrors errors) {
        myOutputPin = portInterface.getPin(1);
        if (myOutputPin != null)
            myOutputPin.RegisterAsVoltageSource(this, getVoltage());
    }

    /**
     * The battery body is 20 by 110 below a terminal cap, centred on x.
     */
    public void createStaticGraphic(IopenVBBSVG svg, IopenVBBXMLDOMNode pinout, boolean createPins) {
        pinout.appendChild(svg.createRectangle(myX - 4, myY - 25, 8, 5, "black", "grey"));
        pinout.appendChild(svg.createRectangle(myX - 10, myY - 20, 20, 110, "black", "black"));
        if (createPins) {
            pinout.appendChild(svg.createPinLine(myX, myY + 104, myX, myY + 90, 1));
        }
    }

    /**
     * A white marker on the body shows the charge; draw moves it.
     */
    public void createDynamicGraphic(IopenVBBSVG svg) {
        myMarker = svg.createFrame();
        myMarker.append(svg.createRectangle(0, 0, 20, 4, "white", "white"));
        myMarker.setVisible(true);
        myChanged = true;
        draw();
    }

    public void initSVGRenderer() {
        IopenVBBSVG svg = getSVG();
        myPinout = svg.createGroup();
        createStaticGraphic(svg, myPinout, true);
        svg.setActiveGraphic(myPinout);
        createDynamicGraphic(svg);
    }

    public void draw() {
        if (myMarker != null && myChanged) {
            myMarker.translate(myX - 10, (float) (myY + 86 - myCharge * 106));
            myChanged = false;
        }
    }

    public void mouseClicked(MouseEvent e) {
        myCharge = Math.max(0, Math.min(1, (myY + 93 - e.getY()) / 120.0));
        if (myOutputPin != null)
            myOutputPin.setVoltage(getVoltage());
        myChanged = true;
    }

    public int getPinCount() {
        return myPinCount;
    }

    public double step(double elapsedTime) {
        return STEP_NEVER_CHANGES;
    }
}
