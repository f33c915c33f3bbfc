/*
 * Simulates a push button that, once clicked, runs a timed cycle: clicked, make bounce, contact,
 * break bounce, then back to idle. In make mode the contact joins pins A and B; in break mode it
 * separates them. The bounce states toggle the join at random short intervals. mouseClicked starts
 * the cycle, step advances it and returns the time until its next call, and resetButton ends it.
 * Properties read in propertyChanged set the colour, the durations and the mode.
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

/**
 * User input - makes a connection between two nodes with a momentary contact
 * (like a doorbell button)
 *
 * Includes bounce generation states.
 */
public class Momentary extends JaldeLinComponent {

    private static final int STATE_CLICKED = 1;
    private static final int STATE_IDLE = 2;
    private static final int STATE_MAKEBOUNCE = 3;
    private static final int STATE_CONTACT = 4;
    private static final int STATE_BREAKBOUNCE = 5;

    private int myPinCount = 2;
    IopenVBBXMLDOMNode myPinout;
    IopenVBBSVGFrame myButtonOn;
    IopenVBBSVGFrame myButtonOff;
    IopenVBBVoltage myA;
    IopenVBBVoltage myB;

    private String myColor = "red";
    private double myBounceDurationTime = 0.1;
    private double myContactDurationTime = 0.1;
    private boolean myMakeNotBreak = true;
    /**
     * Set by initSVGRenderer; until then createColorButtons does nothing, so property changes only
     * record values.
     */
    private boolean initialised = false;

    public Momentary() {
    }

    @Override
    public void initialise() {

        IopenVBBProperty p;

        p = getProperties().createProperty("connect");
        p.setDescription("Makes or Breaks a connection");
        p.setValue("Make");
        p.getOptions().AddItem("Make");
        p.getOptions().AddItem("Break");
        getProperties().add(p);

        p = getProperties().createProperty("contact");
        p.setDescription("Contact Duration");
        p.setValue("100ms");
        p.getOptions().AddItem("10ms");
        p.getOptions().AddItem("20ms");
        p.getOptions().AddItem("50ms");
        p.getOptions().AddItem("100ms");
        p.getOptions().AddItem("200ms");
        p.getOptions().AddItem("500ms");
        p.getOptions().AddItem("1000ms");
        getProperties().add(p);

        p = getProperties().createProperty("bounce");
        p.setDescription("Bounce Duration");
        p.setValue("1ms");
        p.getOptions().AddItem("0us");
        p.getOptions().AddItem("100us");
        p.getOptions().AddItem("200us");
        p.getOptions().AddItem("500us");
        p.getOptions().AddItem("1ms");
        p.getOptions().AddItem("2ms");
        p.getOptions().AddItem("5ms");
        p.getOptions().AddItem("10ms");
        getProperties().add(p);

        p = getProperties().createProperty("color");
        p.setDescription("Button Color");
        p.setValue("red");
        p.getOptions().AddItem("red");
        p.getOptions().AddItem("green");
        p.getOptions().AddItem("blue");
        p.getOptions().AddItem("yellow");
        getProperties().add(p);

    }

    @Override
    public void propertyChanged() {
        // Each change builds new button frames in the new colour.
        myColor = getPropertyValueString("color", "red");
        createColorButtons();

        myBounceDurationTime = decodeTime(getPropertyValueString("bounce", "1ms"));
        myContactDurationTime = decodeTime(getPropertyValueString("contact", "100ms"));
        // Any value other than Make selects break mode.
        myMakeNotBreak = getPropertyValueString("connect", "Make").equals("Make");
    }

    @Override
    public void wirePins(IopenVBBPortInterface portinterface, IopenVBBWiringErrors errorlist) {

        // Both pins must be wired. Otherwise myA and myB stay unset and clicks are ignored.
        if (portinterface.isAWiredPin(1) && portinterface.isAWiredPin(2)) {
            myA = portinterface.getPin(1);
            myB = portinterface.getPin(2);
            // Puts the pins in their rest state, so this relies on initSVGRenderer having created
            // the button frames already.
            resetButton();
        }
    }

    /**
     * myOn is true from a click until resetButton, myTime holds what is left of the current state,
     * and myContact holds the bounce toggle.
     */
    private boolean myOn;
    private double myTime;
    private boolean myDrawDirty;
    private boolean myChanged;
    private boolean myStepDirty;
    private int myState = STATE_IDLE;
    private boolean myContact;
    private boolean mySwitch;

    /**
     * Restores the rest state: pins apart in make mode, joined in break mode, the button shown
     * released and clicks accepted again. Needs the button frames; unwired pins are left alone.
     */
    private void resetButton() {
        if (myA != null) {
            if (myMakeNotBreak) {
                myA.breakJoin(myB);
            } else {
                myA.makeJoin(myB);
            }
        }

        myOn = false;
        myState = STATE_IDLE;
        myButtonOn.setVisible(false);
        myButtonOff.setVisible(true);
    }

    @Override
    public void draw() {
    }

    @Override
    public void initSVGRenderer() {
        IopenVBBSVG svg = getSVG();
        myPinout = svg.createGroup();

        myPinout.appendChild(svg.createRectangle(-28, -28, 56f, 56, "darkgrey", "darkgrey"));
        myPinout.appendChild(svg.createPinLine(-14f, 42f, -14f, 28, 1));
        myPinout.appendChild(svg.createPinLine(14f, 42f, 14f, 28, 2));
        svg.setActiveGraphic(myPinout);
        initialised = true;
        createColorButtons();
    }

    private void createColorButtons() {
        if (initialised) {
            IopenVBBSVG svg = getSVG();
            myButtonOn = svg.createFrame();
            myButtonOn.append(svg.createRectangle(0, 0, 49f, 49, myColor, myColor));
            myButtonOn.translate(-24.5f, -24.5f);
            myButtonOn.setVisible(false);

            myButtonOff = svg.createFrame();
            myButtonOff.append(svg.createRectangle(0, 0, 49f, 49, "dark" + myColor, "dark" + myColor));
            myButtonOff.translate(-24.5f, -24.5f);
            myButtonOff.setVisible(true);
        }
    }

    public void sweepPins() {
    }

    /**
     * Number of Pins exposed to the user on the component
     */
    public int getPinCount() {
        return myPinCount;
    }

    public double step(double elapsedTime) {
        // While idle the state is left alone and 0.1 is returned.
        if (myState == STATE_IDLE) {
            return 0.1;
        }
        // The timer counts down from the duration of the current state, and the state ends once it
        // reaches zero.
        myTime -= elapsedTime;

        if (myTime <= 0) {
            // With a 1ms bounce and 100ms contact in make mode, the cycle runs: CLICKED, then
            // MAKEBOUNCE with toggling for 1ms, then CONTACT joined for 100ms, then BREAKBOUNCE
            // for 1ms, then reset.
            switch (myState) {
                case STATE_CLICKED:
                    // A zero bounce skips straight to contact, applying the make or break at once.
                    if (myBounceDurationTime == 0) {
                        myTime = myContactDurationTime;
                        myState = STATE_CONTACT;
                        if (myMakeNotBreak) {
                            myA.makeJoin(myB);
                        } else {
                            myA.breakJoin(myB);
                        }
                    } else {
                        myTime = myBounceDurationTime;
                        myState = STATE_MAKEBOUNCE;
                    }
                    break;
                case STATE_MAKEBOUNCE:
                    myTime = myContactDurationTime;
                    myState = STATE_CONTACT;
                    if (myMakeNotBreak) {
                        myA.makeJoin(myB);
                    } else {
                        myA.breakJoin(myB);
                    }
                    break;
                case STATE_CONTACT:
                    if (myBounceDurationTime == 0) {
                        resetButton();
                        // After reset the state is idle and 0.1 comes back as the next interval.
                        myTime = 0.1;
                    } else {
                        myTime = myBounceDurationTime;
                        myState = STATE_BREAKBOUNCE;
                    }
                    break;
                case STATE_BREAKBOUNCE:
                    resetButton();
                    myTime = 0.1;
                    break;
            }
        }
        // The toggle also runs on the step that entered a bounce state, so bouncing begins
        // immediately.
        switch (myState) {
            case STATE_MAKEBOUNCE:
            case STATE_BREAKBOUNCE:
                // resetButton does not clear myContact, so each bounce phase starts from wherever
                // the last one left it.
                myContact = !myContact;
                if (myContact) {
                    myA.makeJoin(myB);
                } else {
                    myA.breakJoin(myB);
                }
                break;

        }
        // During bounce, the next interval is random, between 0.02 and 0.22 of the bounce
        // duration; for a 1ms bounce that is 20us to 220us.
        if ((myState == STATE_MAKEBOUNCE) || (myState == STATE_BREAKBOUNCE)) {
            return (myBounceDurationTime / 5) * (Math.random() + 0.1);
        } else {
            // Outside bounce this is the time left in the state, so a 100ms contact asks for the
            // next step 100ms later.
            return myTime;
        }
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // Clicks while the cycle is running are ignored, because only resetButton clears myOn, and
        // so are clicks on a button whose pins are not both wired.
        if (!myOn && myA != null) {
            // we flip the switch and start the process of un-clicking.
            myOn = true;
            // The pressed look shows at once, before any join changes.
            myButtonOn.setVisible(true);
            myButtonOff.setVisible(false);
            myState = STATE_CLICKED;
            // Zero time makes the next step leave CLICKED straight away.
            myTime = 0;
        }
    }

    @Override
    public void halt() {
        // Stops a running cycle and restores the rest join and the released look.
        resetButton();
    }
}
