package org.jaldeLin.interfaces;

/**
 * Contract every simulated device implements: initialisation, wiring, stepping, drawing, mouse
 * input and configuration.
 */
public interface IopenVBBInterface {

    /**
     * Negative sentinel returned from step, so it cannot be mistaken for a real interval.
     */
    int STEP_NEVER_CHANGES = -1;

    final float GRIDSIZE = 14.0f;
    /**
     * Half the grid size: 14.0 / 2 = 7.0.
     */
    final float GRIDSIZE_HALF = GRIDSIZE / 2.0f;
    /**
     * Set directly to 2.5 rather than derived from GRIDSIZE, so changing GRIDSIZE leaves this
     * value as it is.
     */
    final float GRIDSIZE_QUARTER = 2.5f;

    final double STEP_USER_INTERACTION_TIME = 0.1;
    final double STEP_UNKNOWN_NEXT_CHANGE = 1000;
    final double NEXT_CHANGE_UNKNOWN = 1.0;

    // initialise the device-specific variables and internal state
    void initialise();

    // called when a property of the device has changed
    void propertyChanged();

    // create the SVG elements required for the device graphic
    void initSVGRenderer();

    // draw the device
    void draw();

    // wire the device to the given ports; any wiring problems are
    // added to the wiringErrors list
    void wirePins(IopenVBBPortInterface ports, IopenVBBWiringErrors wiringErrors);

    // step is called every simulation time step and returns the interval
    // until the device needs to be stepped again; STEP_NEVER_CHANGES means
    // it never needs to be stepped again
    double step(double uIntervalSinceLastStep);

    // sense the voltages on the pins
    void sweepPins();

    // unregister all pin settings before the device is removed
    void ripUp();

    // return the number of pins that we are expecting
    int getPinCount();

    void reset();

    void halt();

    void resumeFromHalt();

    // mouse event handlers
    void mouseClick(int evtCode, float x, float y);

    void mouseDoubleClick(int evtCode, float x, float y);
 
    void mouseDown(int evtCode, float x, float y);
  
    void mouseUp(int evtCode, float x, float y);
    
    void mouseMoved(int evtCode, float x, float y);
    
    // get the current modelling time
    double getCurrentTime();

    void quit();

    // returns the XML configuration of this device
    String getConfigXML();

    void setRTI(IopenVBBRTI tRTI);

    IopenVBBRTI getRTI();
}
