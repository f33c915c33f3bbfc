/*
 * Models a three-pin slide potentiometer whose wiper position, from 0 to 100, is set either by the
 * "pot" property or by a mouse click. A click or property change records the new position and sets
 * myChanged. The next step call then recomputes Vout through sweepPins, but only if wirePins found
 * all three pins wired. draw moves the slider frame built in initSVGRenderer, and only when the
 * position differs from the last one drawn.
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

public class SlidePOT extends JaldeLinComponent {

    /**
     * Always 3, matching the pins 1 to 3 that wirePins reads and initSVGRenderer draws.
     */
    private int myPinCount = 3;
    IopenVBBXMLDOMNode myPinout;
    IopenVBBVoltage myOutputPin;
    IopenVBBVoltage myVin1;
    IopenVBBVoltage myVin2;
    IopenVBBSVGFrame mySlider;
    /**
     * Wiper position in percent; clicks keep it within 0 to 100, while propertyChanged takes
     * whatever number the property holds.
     */
    private int mySlidePosition = 0;
    /**
     * Starts at -1 so the first draw after the slider frame exists always translates, since no
     * click or listed option gives -1.
     */
    private int myLastDrawn = -1;
    // This flag is set when the potentiometer wiper is moved.
    private boolean myChanged = false;

    public void initialise() {
        IopenVBBProperty p = getProperties().createProperty("pot");
        p.setDescription("Potentiometer slide position");
        // The listed options are 0, 25, 50, 75 and 100, and the default is 0.
        p.getOptions().AddItem("0");
        p.getOptions().AddItem("25");
        p.getOptions().AddItem("50");
        p.getOptions().AddItem("75");
        p.getOptions().AddItem("100");
        p.setValue("0");
        getProperties().add(p);
    }

    public void propertyChanged() {
        // Integer.valueOf throws NumberFormatException if the property value is not a whole
        // number.
        mySlidePosition = Integer.valueOf(getProperties().getNamedProperty("pot").getValue()).intValue();
        myChanged = true;
    }

    public void wirePins(IopenVBBPortInterface portInterface, IopenVBBWiringErrors errors) {
        // If any pin is unwired, the pin fields stay null and step never calls sweepPins.
        if (portInterface.isAllWiredPins(new int[] {1, 2, 3})) {
            myVin1 = portInterface.getPin(1);
            myVin2 = portInterface.getPin(2);
            myOutputPin = portInterface.getPin(3);
            // Register pin 3 as the OUT on this device
            myOutputPin.RegisterAsVoltageSource(this, 0d);
            myVin1.RegisterAsVoltageSink(this);
            myVin2.RegisterAsVoltageSink(this);
        } else {
            errors.addSuggestion("The POT needs all it's pins to be wired to function correctly");
        }
    }

    public void draw() {
        if (mySlider != null) {
            // Update the screen.
            if (mySlidePosition != myLastDrawn) {
                // The x offset grows by 0.98 per percent, so position 0 gives -60.2, position 50
                // gives -11.2 and position 100 gives 37.8.
                mySlider.translate(-60.200005f + mySlidePosition * 98f / 100f, -7f);
                myLastDrawn = mySlidePosition;
            }
        }
    }

    public void initSVGRenderer() {
        IopenVBBSVG svg = getSVG();
        myPinout = svg.createGroup();

        myPinout.appendChild(svg.createRectangle(-70, -14, 140, 28, "black", "grey"));
        myPinout.appendChild(svg.createRectangle(-63, -8.400001f, 126, 16.800001f, "black", "black"));

        myPinout.appendChild(svg.createPinLine(-84, 00, -70, 00, 1));
        myPinout.appendChild(svg.createText(-91, -14, "arial", 6, "black", "Vin"));

        myPinout.appendChild(svg.createPinLine(84, 00, 70, 0, 2));
        myPinout.appendChild(svg.createText(77, -14, "arial", 6, "black", "Vin"));

        // The pin numbers passed here, 1 for left, 2 for right and 3 for bottom, are the numbers
        // wirePins asks the port interface for.
        myPinout.appendChild(svg.createPinLine(0, 28, 0, 14, 3));
        myPinout.appendChild(svg.createText(7, 22.4f, "arial", 6, "black", "Vout"));

        svg.setActiveGraphic(myPinout);
        mySlider = svg.createFrame();
        mySlider.append(svg.createRectangle(0, 0, 21, 14, "white", "white"));
        mySlider.setVisible(true);
        // Places the new slider at the current position at once.
        draw();
    }

    public void sweepPins() {
        double vin1 = myVin1.getVoltage();
        double vin2 = myVin2.getVoltage();
        // Vout runs from vin2 at position 0 to vin1 at 100. For example, at 50 with vin1 = 5 and
        // vin2 = 0, Vout is 2.5.
        myOutputPin.setVoltage(vin2 + (mySlidePosition * (vin1 - vin2) / 100f));
    }

    public int getPinCount() {
        return myPinCount;
    }

    public double step(double elapsedTime) {
        // Vout is recomputed only after a mouse click or a pot property change has set myChanged,
        // and only once wirePins has wired all three pins. The method returns 0.1 on every call.
        if (myChanged && myOutputPin != null) {
            sweepPins();

            myChanged = false;
        }
        return 0.1;
    }

    public void mouseClicked(MouseEvent e) {
        // x is measured from 14 units into the component and clamped to 0 to 140; a click at 84
        // gives x = 70 and position 100 * 70 / 140 = 50.
        float x = e.getX() - 14;

        if (x < 0)
            x = 0;
        if (x > 140)
            x = 140;

        mySlidePosition = (int) (100.0f * x / 140.0f);
        myChanged = true;
    }
}
