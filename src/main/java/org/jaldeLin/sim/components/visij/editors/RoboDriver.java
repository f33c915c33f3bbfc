package org.jaldeLin.sim.components.visij.editors;

import org.jaldeLin.graphics.svg.event.MouseEvent;
import org.jaldeLin.interfaces.IopenVBBProperties;
import org.jaldeLin.interfaces.IopenVBBProperty;
import org.jaldeLin.interfaces.IopenVBBSVG;
import org.jaldeLin.interfaces.IopenVBBSVGFrame;
import org.jaldeLin.interfaces.IopenVBBXMLDOMNode;

/**
 * Cockpit editor for gear, speed and steering, set by clicking and dragging the gearbox,
 * speedometer needle and steering wheel.
 */
public class RoboDriver extends CustomEditor{

    /**
     * The leading digit of each name equals the matching GEAR_ constant.
     */
    private final static String GEAR_FORWARD_NAME   = "0 - Forward";
    private final static String GEAR_NEUTRAL_NAME   = "1 - Neutral";
    private final static String GEAR_REVERSE_NAME   = "2 - Reverse";

    /**
     * Steering wheel rotation range. A steering property of ±100 maps to ±150.
     */
    private final static int MAX_ANGLE_STEERING = 150;
    private final static int MIN_ANGLE_STEERING = -150;

    /**
     * These centres are in editor coordinates and are used for hit tests and drag angles.
     */
    private final static int CENTER_GEARBOX_X   = 72;
    private final static int CENTER_GEARBOX_Y   = 100;

    private final static int CENTER_STEERING_X   = 72;
    private final static int CENTER_STEERING_Y   = 65;

    private final static int CENTER_SPEEDO_X     = 72;
    private final static int CENTER_SPEEDO_Y = 46;



    private static final int DRAG_NONE =0;
    private static final int DRAG_STEERING=1;
    private static final int DRAG_SPEED=2;

    private static final int GEAR_FORWARD=0;
    private static final int GEAR_NEUTRAL=1;
    private static final int GEAR_REVERSE=2;

    int myGear;

    IopenVBBSVGFrame myCockpit;
    IopenVBBSVGFrame mySteeringWheel;
    IopenVBBSVGFrame myNeedle;
    IopenVBBSVGFrame myForwardGear;
    IopenVBBSVGFrame myReverseGear;
    IopenVBBSVGFrame myNeutralGear;

    IopenVBBXMLDOMNode myMaxTag;
    IopenVBBXMLDOMNode myMinTag;

    //------------------------------------------
    // keeps an internal version of the gear
    // and returns its property name.
    //
    private String getGear(){
	// Turns myGear back into an option name for mouseReleased. Any other value falls through to
	// "Forward".
	switch(myGear){
	case GEAR_FORWARD: return GEAR_FORWARD_NAME;
	case GEAR_NEUTRAL: return GEAR_NEUTRAL_NAME;
	case GEAR_REVERSE: return GEAR_REVERSE_NAME;
	}
	return "Forward";
    }

    // local copies of properties
    IopenVBBProperties properties;
    IopenVBBProperty ptyGear;
    IopenVBBProperty ptySpeed;
    IopenVBBProperty ptySteering;


    //-----------------------------------------------------------------
    // initialise() adds the owned properties to the properties object
    // passed in; this decides what is shown in the Properties dialog
    // and what is left out.
    //
    public void initialise( IopenVBBProperties properties ){


	//-----Add Gear Property
	ptyGear = properties.createProperty ("gear");
	ptyGear.setDescription("Driving Gear (int) ");
	ptyGear.getOptions().AddItem(GEAR_FORWARD_NAME);
	ptyGear.getOptions().AddItem(GEAR_NEUTRAL_NAME);
	ptyGear.getOptions().AddItem(GEAR_REVERSE_NAME);
	ptyGear.setValue(GEAR_FORWARD_NAME);
	properties.add(ptyGear);


	//-----Add Speed Property
	ptySpeed = properties.createProperty ("speed");
	ptySpeed.setDescription("Speed to drive robot  (int) ");
	ptySpeed.getOptions().AddItem("0   - Stop");
	ptySpeed.getOptions().AddItem("10 ");
	ptySpeed.getOptions().AddItem("20  - 1/5 Speed");
	ptySpeed.getOptions().AddItem("30 ");
	ptySpeed.getOptions().AddItem("40  - 2/5 Speed");
	ptySpeed.getOptions().AddItem("50  - Half Speed");
	ptySpeed.getOptions().AddItem("60  - 3/5 Speed");
	ptySpeed.getOptions().AddItem("70 ");
	ptySpeed.getOptions().AddItem("80  - 4/5 Speed");
	ptySpeed.getOptions().AddItem("90 ");
        ptySpeed.getOptions().AddItem("100 - Top Speed");
	ptySpeed.setValue      ("60 : 3/5 Speed");
	properties.add(ptySpeed);


	//-----Add SteeringProperty
	ptySteering = properties.createProperty ("steering");
	ptySteering.setDescription("Steering the robot  (int) ");
	ptySteering.getOptions().AddItem("0    - straight ahead");
	ptySteering.getOptions().AddItem("60   - right");
        ptySteering.getOptions().AddItem("100  - spin right");
	ptySteering.getOptions().AddItem("-60  - left");
	ptySteering.getOptions().AddItem("-100 - spin left");
	ptySteering.setValue      ("0 : straight ahead");
	properties.add(ptySteering);
    }

    //--------------------------------------------------------------
    // propertyChanged will update the graphical display based on the
    // property values.
    //
    public void propertyChanged(){
	// Speed 0..100 becomes a needle angle of -100..100, so 60 gives 20. Steering 60 gives
	// 150*60/100 = 90 degrees.
	int speed = clipSpeed(2*getPropertyInt(ptySpeed.getValue())-100);
	int gear  = clipGear(getPropertyInt(ptyGear.getValue()));
	int steering = clipSteering((MAX_ANGLE_STEERING *  getPropertyInt(ptySteering.getValue())/100));

	//------ check to see if we need to redraw the speedometer
	if (speed != speedAngle){
	    speedAngle  = speed;

	    //------ check to see if the needle is
	    //       constructed (i.e. graphics created );
	    if (myNeedle != null){
		myNeedle.rotate(speedAngle);
	    }
	}

	//------ check to see if we need to redraw the gear selector
	if ( gear != myGear){
	    myGear = gear;
	    // setGear has no effect until the gear graphics exist.
	    setGear();
	}

	//------ check redraw the steering wheel
	if ( steering != steeringAngle){
	    steeringAngle = steering;

	    //------ check to see if the wheel was
	    //       constructed (i.e. graphics created );
	    if (mySteeringWheel != null){
		mySteeringWheel.rotate(steeringAngle);
	    }

	}
    }

    //-------------------------------------------------------
    // this method should grab the svg file that
    // represents the editor and construct it
    //
    public void createGraphics( IopenVBBSVG svg){
	// All parts come from named groups in RoboDriver.svg. Any failure replaces the editor with an
	// error text.
	try{
	    myCockpit      = svg.createFrame();
	    myNeedle       = svg.createFrame();
	    mySteeringWheel= svg.createFrame();
	    myForwardGear  = svg.createFrame();
	    myReverseGear  = svg.createFrame();
	    myNeutralGear  = svg.createFrame();

	    IopenVBBXMLDOMNode cockpit =
		svg.createGroup(svg.getSVGPath() + "/RoboDriver.svg","visij-cockpit");

	    IopenVBBXMLDOMNode needle =
		svg.createGroup(svg.getSVGPath() + "/RoboDriver.svg","visij-speedo-needle");

	    IopenVBBXMLDOMNode steering =
		svg.createGroup(svg.getSVGPath() + "/RoboDriver.svg","visij-SteeringWheel");

	    IopenVBBXMLDOMNode fdgGear =
		svg.createGroup(svg.getSVGPath() + "/RoboDriver.svg","visij-gearbox-fwd");

	    IopenVBBXMLDOMNode revGear =
		svg.createGroup(svg.getSVGPath() + "/RoboDriver.svg","visij-gearbox-rev");

	    IopenVBBXMLDOMNode neutGear =
		svg.createGroup(svg.getSVGPath() + "/RoboDriver.svg","visij-gearbox-neutral");

	    myCockpit.append(cockpit);
	    myCockpit.translate(56,28);

	    myNeedle.append(needle);
	    // Angles set before the graphics existed are applied here.
	    myNeedle.rotate(speedAngle);
	    myNeedle.translate(56,28);

	    mySteeringWheel.append(steering);
	    mySteeringWheel.rotate((steeringAngle));
	    mySteeringWheel.translate(56,46);

	    myForwardGear.append(fdgGear);
	    myForwardGear.translate(62,78);

	    myReverseGear.append(revGear);
	    myReverseGear.translate(62,78);

	    myNeutralGear.append(neutGear);
	    myNeutralGear.translate(62,78);

	    // Shows only the frame for the current gear.
	    setGear();

	} catch (Exception e){
	    svg.setActiveGraphic(svg.createGroup ("<g id=\"PanelMeter\"><text>Error Loading PanelMeter Tutorial... files not found?</text></g>"));
	}
    }

    //----------------------------------------------------
    // compute the distance from a point in SVG space
    // to some x,y coordinate
    //
    private double distance( MouseEvent e, int x, int y){
	int dx = x-e.getX();
	int dy = y-e.getY();
	return (Math.sqrt(dx*dx+dy*dy));
    }

    //-----------------------------------------------------
    // checks whether a mouse press is inside the gearbox
    // by its distance from the gearbox centre.
    //
    private  boolean isInGearbox(MouseEvent e){
	// A press counts as a gearbox hit within radius 19 of its centre.
	if (distance(e,CENTER_GEARBOX_X,CENTER_GEARBOX_Y) <19) { return true; }
	return false;
    }

    //-------------------------------------------------------
    // checks whether a mouse press is inside the speedometer
    //
    private boolean isInSpeedo(MouseEvent e) {
        // A press counts as a speedometer hit within radius 28 of its centre.
        if (distance(e,CENTER_SPEEDO_X,CENTER_SPEEDO_Y) <28) { return true; }
        return false;
    }

    //-------------------------------------------
    // set gear will change what gear is visible
    //
    private void setGear(){
	// All three gear frames are created together, so testing one is enough.
	if (myForwardGear!=null){
	    myForwardGear.setVisible(myGear==GEAR_FORWARD);
	    myReverseGear.setVisible(myGear==GEAR_REVERSE);
	    myNeutralGear.setVisible(myGear==GEAR_NEUTRAL);
	}
    }

    //----- properties for dragging the mouse
    private int dragMode;        // records whether user is dragging needle or steering
    private boolean previousLeft;   // records whether the last mouse position was left of the centre
    private int previousAngle;   // records angle for measuring mouse deltas - updated in mouseDragged and mousePressed

    private int steeringAngle        = 0; // records current angle of steering
    private int speedAngle       = 0; // records current angle of speeed

    //-----------------------------------------------------
    // check if click on g(Neutral, forward, reverse) and
    // then applies the appropriate animation.
    //
    public void mousePressed(MouseEvent e){
	// The gearbox is tested first, then the speedometer. Any other press starts a steering drag,
	// even far from the wheel.
	if (isInGearbox(e)){
	    int dy = CENTER_GEARBOX_Y - e.getY();
	    // There is a ±5 dead band for neutral. A press at y=90 gives dy=10, which selects forward.
	    if (dy > 5){ //pressed above the centre
		myGear = GEAR_FORWARD;

	    } else if (dy < -5) { //pressed below the centre
		myGear = GEAR_REVERSE;

	    } else {
		myGear = GEAR_NEUTRAL;

	    }
	    setGear();
	    // A gear press never starts a drag.
	    dragMode = DRAG_NONE;

	} else if (isInSpeedo(e)) {
	        // The needle jumps to the pressed angle, clipped to ±100.
	        previousAngle = clipSpeed(computeAngle(e,CENTER_SPEEDO_X,CENTER_SPEEDO_Y));
            speedAngle = previousAngle;
            myNeedle.rotate(speedAngle);
            dragMode = DRAG_SPEED;
            previousLeft = signSpeedo(e);


	}else {
	    previousLeft = signSteering(e);
	    dragMode = DRAG_STEERING;
	    previousAngle = computeAngle(e,CENTER_STEERING_X,CENTER_STEERING_Y);
	}
    }


    /**
     * A negative gear becomes forward and a gear above 2 becomes reverse.
     */
    private int clipGear( int gear){
	if (gear < 0) return GEAR_FORWARD;
	if (gear > GEAR_REVERSE)  return GEAR_REVERSE;
        return gear;
    }



    private int clipSpeed( int speed) {
        if (speed > 100) return 100;
        if (speed < -100) return -100;
        return speed;
    }

    private int clipSteering(int steering){
        if (steering > MAX_ANGLE_STEERING) return MAX_ANGLE_STEERING;
        if (steering < MIN_ANGLE_STEERING) return MIN_ANGLE_STEERING;
        return steering;
    }

    //------ compute the angle of the mouse around the given centre, in degrees
    private int computeAngle(MouseEvent e, int x, int y){
        double dx = e.getX()-x;
        double dy = e.getY()-y;
        // A point level with the centre gives 90 on the right and -90 otherwise, including the
        // centre itself.
        if (dy == 0){
            if (dx > 0) return 90;
            else return -90;
        }
        int angle = (int)(180*Math.atan(dx/dy)/Math.PI);
        if (dy < 0){
            return -angle;
        } else {
            if (dx < 0){
                return -180 - angle;
            } else {
                return 180 - angle;
	    }
	}
    }

	 /**
	  * Returns true when the mouse is left of the centre.
	  */
	 private boolean signSpeedo(MouseEvent e) {
             if (CENTER_SPEEDO_X -e.getX()>0) return true;
	    return false;
	 }

    private boolean signSteering(MouseEvent e){
        if (CENTER_STEERING_X -e.getX()>0) return true;
        return false;
    }

    //----------------------------------------------
    // while dragged record the previous angle and
    // add the difference of before and after
    // (i.e. rotate the object)
    //
    public void mouseDragged(MouseEvent e){
	int angle;
	switch (dragMode){
	case DRAG_STEERING:
            angle =computeAngle(e,CENTER_STEERING_X,CENTER_STEERING_Y);
            if (angle != previousAngle){
                // A step that changes side is dropped. This avoids a jump of about 360 when the
                // angle wraps from 180 to -180 below the centre.
                if (previousLeft == signSteering(e)){
                    // The wheel turns by the change in angle and is clipped to ±150.
                    steeringAngle = clipSteering(steeringAngle + angle - previousAngle);
		    mySteeringWheel.rotate(steeringAngle);
                }
                previousAngle = angle;
                previousLeft = signSteering(e);
            }
  	    break;

     case DRAG_SPEED:
            angle = computeAngle(e,CENTER_SPEEDO_X ,CENTER_SPEEDO_Y);
        if (angle != previousAngle){
            if (previousLeft == signSpeedo(e)){
                speedAngle = clipSpeed(speedAngle+angle-previousAngle);
            myNeedle.rotate(speedAngle);
	    }
	    previousAngle = angle;
	    previousLeft = signSpeedo(e);
        }
            break;

	}
    }

    //----------------------------------------------
    // store the speed, gear and steering in the
    // properties when the mouse is released.
    public void mouseReleased(MouseEvent e){
         // This reverses propertyChanged with integer division. Angle 20 gives 60, and steering 90
         // gives 60.
         ptySpeed.setValue(String.valueOf((speedAngle+100)/2));
        ptyGear.setValue(getGear());
        ptySteering.setValue(String.valueOf(100*steeringAngle / MAX_ANGLE_STEERING));
    }

    /**
     * The other mouse events are not used.
     */
    public void mouseMoved(MouseEvent e){}
    public void mouseClicked(MouseEvent e){}
    public void mouseExited(MouseEvent e){}
    public void mouseEntered(MouseEvent e){}
}
