package org.jaldeLin.sim.components.robots.jobot;

import org.jaldeLin.interfaces.IopenVBBPortInterface;
import org.jaldeLin.interfaces.IopenVBBProperties;
import org.jaldeLin.interfaces.IopenVBBProperty;
import org.jaldeLin.interfaces.IopenVBBSVG;
import org.jaldeLin.interfaces.IopenVBBSVGFrame;
import org.jaldeLin.interfaces.IopenVBBVoltage;
import org.jaldeLin.interfaces.IopenVBBWiringErrors;
import org.jaldeLin.interfaces.IopenVBBXMLDOMNode;
import org.jaldeLin.sim.JaldeLinComponent;

/**
 * A continuous rotation servo with a wheel; the pulse width on pin 1 sets the
 * speed and direction of rotation.
 */
public class ServoWheel extends JaldeLinComponent {
    IopenVBBVoltage myDigitalInput;
    IopenVBBSVGFrame myWheel;

    //The angle that the wheel is offset from its starting point
    double myAngle = -15;
    double timeSinceDraw;
    double timeSinceSignal;
    double myPeriod;
    IopenVBBProperties properties;
    IopenVBBProperty  ptyOrientation;
    IopenVBBProperty  ptyMaxSpeed;
    boolean myRightOrientation;
    boolean recording;
    String myParentSVG;
    String myServoSVGTag;
    String myWheelTag;
    /**
     * At full speed the wheel makes half a turn per second, reached when the pulse is 1 ms away
     * from the 1.5 ms neutral.
     */
    private static double MAX_ROTATIONS_PER_SECOND = 0.5;


    public ServoWheel (String parentSvg, String servo, String wheel) {
        myParentSVG = parentSvg;
        myServoSVGTag = servo;
        myWheelTag = wheel;
    }

    public void initialise() {
        //Adds a property advertisement for the orientation
        //of the servo.
        properties = getProperties();
        ptyOrientation  = properties.createProperty("ServoOrientation");




        ptyOrientation .setDescription("Orientation of the Servo ");
        ptyOrientation .getOptions().AddItem("Left");
        ptyOrientation.getOptions().AddItem("Right");
        ptyOrientation.setValue("Left");

        properties.add(ptyOrientation);
    }

    public void propertyChanged() {
        if (ptyOrientation != null) {
            // Any value other than "Right", including "Left", selects the left orientation.
            myRightOrientation = ptyOrientation.getValue().equals("Right");
        }
    }


    /**
     * This is usually called to set whether pins are connected.
     *
     */
    public void wirePins(IopenVBBPortInterface portInterface, IopenVBBWiringErrors errors) {
        // If pin 1 is unwired, myDigitalInput stays null and sweepPins does nothing.
        if (portInterface.isAWiredPin(1)) {
            myDigitalInput = portInterface.getPin(1);
            myDigitalInput.RegisterAsVoltageSink(this);
        }
    }


    public void initSVGRenderer() {
        IopenVBBSVG svg = getSVG();
        IopenVBBXMLDOMNode housing, wheel;
        try {
            housing = svg.createGroup(svg.getSVGPath() + "/"+myParentSVG,myServoSVGTag );
            wheel = svg.createGroup(svg.getSVGPath() + "/"+myParentSVG,myWheelTag);
        } catch (Exception e) {
            svg.setActiveGraphic(svg.createGroup(
                    "<g id=\"ServoWheel\"><text>Error Loading PanelMeter Tutorial... files not found?</text></g>"));
            return;
        }
        svg.setActiveGraphic(housing);
        myWheel = svg.createFrame();
        myWheel.append(wheel);
        myWheel.rotate(10);
    }

    /**
     * Returns the number of pins on the component.
     *
     */
    public int getPinCount() {
        return 1;
    }

    public void draw() {
        // myPeriod stays 0 until a full pulse has been measured, so the wheel moves only after a
        // pulse. timeSinceDraw keeps growing until then.
        if ((myWheel != null) && (myPeriod != 0)) {
            //(P - 0.0015) / 0.001 is the offset of the pulse width from the
            // 1.5ms neutral position, in milliseconds
            double pulseOffsetMs = ((myPeriod - 0.0015) / 0.001 );
            // Example: a 2 ms pulse gives pulseOffsetMs = 0.5, so over 0.1 s the wheel turns 0.1 * 0.5 * 360
            // * 0.5 = 9 degrees. A 1 ms pulse gives -0.5 and turns the other way.
            double deltaAngle = ((timeSinceDraw * MAX_ROTATIONS_PER_SECOND) * 360 * pulseOffsetMs) ;
            myAngle +=  deltaAngle;
            // Java's % keeps the sign of the dividend, so the angle stays strictly between -360
            // and 360.
            myAngle %= 360;
            // A servo mounted on the other side turns the opposite way for the same pulse, so the
            // sign follows the orientation.
            if (myRightOrientation) {
                myWheel.rotate((int) myAngle);
            } else {
                myWheel.rotate((int) -myAngle);                                
            }
            // Clearing the period means each measured pulse is applied in one draw only.
            myPeriod = 0;
            timeSinceDraw = 0;
        }
    }
    /**
     * this is called to perform the tasks of the
     * components.
     *
     * @param   elapsedTime this is the simulation which has actually passed.
     *
     * @return  anticipatedPeriod, when the next event is expected to happen.
     */
    public double step(double elapsedTime) {
        timeSinceDraw += elapsedTime;
        timeSinceSignal += elapsedTime;
        // Asks to be stepped again after 0.1 s of simulated time.
        return 0.1;
    }


    public void sweepPins() {
        if (myDigitalInput != null) {
            // Pulse width is the simulated time from a rising edge to the next falling edge, as
            // accumulated by step.
            if (myDigitalInput.isRisingEdge()) {
                timeSinceSignal = 0;
                recording = true;
            }
            // recording makes sure a falling edge counts only if a rising edge came before it.
            if (recording && myDigitalInput.isFallingEdge()) {
                myPeriod = timeSinceSignal;
                recording = false;
            }
        }
    }
}
