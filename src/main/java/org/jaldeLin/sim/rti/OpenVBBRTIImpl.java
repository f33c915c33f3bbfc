package org.jaldeLin.sim.rti;

import java.awt.Component;
import java.util.Enumeration;
import java.util.Vector;

import org.jaldeLin.interfaces.IopenVBBInterface;
import org.jaldeLin.interfaces.IopenVBBRTI;
import org.jaldeLin.interfaces.IopenVBBVoltage;
import org.jaldeLin.sim.components.uVM.uVM;

/**
 * Runs the simulation on its own thread. Each pass steps the components, sweeps those notified of
 * voltage changes, advances simulated time, then sleeps to keep pace with the wall clock.
 */
public class OpenVBBRTIImpl extends Thread implements IopenVBBRTI
{
    Vector voltageNodes;
    Vector components;
    Vector runtimeComponents;
    Vector notifyList = new Vector();

    double totalElapsedTime;

    Component myRedraw;
    int myRedrawEveryMs;
    
    boolean running;
    boolean halted;
    
    public OpenVBBRTIImpl ()
    {
	voltageNodes = new Vector();
	components = new Vector();
    }
    
    public OpenVBBRTIImpl (Component c, int redrawTimeMs)
    {
	this();
	myRedrawEveryMs = redrawTimeMs;
	myRedraw = c;
    }

    public IopenVBBVoltage createVoltageNode ()
    {
        IopenVBBVoltage v =  new JaldeLinVoltageImpl(this);
        voltageNodes.addElement(v);
        return v;
    }

    public void add (IopenVBBInterface component)
    {
        component.setRTI (this);
        components.addElement(component);
    }

    // can lead to a synch problem
    public synchronized void notifyVoltageListener(IopenVBBInterface changed) {
	// Duplicates are dropped, so a component notified by several nodes is swept once per pass.
	if (!notifyList.contains(changed)) {
	    notifyList.addElement(changed);
	}
    }

    public void draw ()
    {
        Enumeration e = components.elements();

        while (e.hasMoreElements())
        {
            IopenVBBInterface component = (IopenVBBInterface)e.nextElement();
            component.draw();
        }
    }
    
    public double getCurrentTime () {
	return totalElapsedTime;
    }

    private double stepComponents (double nextChange) {
	// The next step is the smallest any component asks for, capped at 1.0. With requests of 0.25
	// and 0.1 the clock advances by 0.1.
	double tNext = 1.0;

	Enumeration e = runtimeComponents.elements();
	
	while (e.hasMoreElements()) {
	    IopenVBBInterface component = (IopenVBBInterface)e.nextElement();
            double tStep = component.step(nextChange);

	    // a step of -1 means the component is finished
	    if (tStep == -1) {
		runtimeComponents.removeElement(component);
	    }
	    else {
		if (tStep < tNext)
		    tNext = tStep;
	    }
        }
	return tNext;
    }

    // can lead to a synch problem
    // need to do this in a threadsafe manner
    private synchronized Vector copyNotifyList () {
	// Swaps in a fresh list under the lock, so notifications that arrive during a sweep land in
	// the next pass instead of the list being read.
	Vector v = notifyList;
	notifyList = new Vector();
	return v;
    }
    
    private void sweepComponents () {
	Enumeration e = copyNotifyList().elements();
	
	while (e.hasMoreElements()) {
	    IopenVBBInterface component = (IopenVBBInterface)e.nextElement();
            component.sweepPins();
        }
    }
    
    public double step (double timeStep) {
	double minTimeStep = stepComponents(timeStep);

	// now run through notify list
	Enumeration e = copyNotifyList().elements();
	
	while (e.hasMoreElements()) {
	    IopenVBBInterface elt = (IopenVBBInterface)e.nextElement();
	    // Here uVM instances are skipped, while run() sweeps every notified component.
	    if (!(elt instanceof uVM))
		elt.sweepPins();
        }

	return minTimeStep;
    }

    // copy to prevent synch problems to make new ones
    public void cloneRuntimeComponents () {
	runtimeComponents = new Vector();
	Enumeration e = components.elements();

	while (e.hasMoreElements()) {
	    runtimeComponents.addElement(e.nextElement());
	}
    }
    
    public void run () {
	long startOfRealRealTime = System.currentTimeMillis();
	running = true;

	double minTimeStep = 0.0;
	int redrawEvery = myRedrawEveryMs;

	Component redrawMe = myRedraw;
	
	long markLastRedraw = System.currentTimeMillis();
	
	// Steps a snapshot of the components, so add() after start does not change the set being
	// stepped.
	cloneRuntimeComponents();
	
	while (running) {
	    // The first pass asks with 0.0. Later passes hand on the step the components chose last
	    // time.
	    minTimeStep = stepComponents (minTimeStep);
	    sweepComponents ();
	    
	    totalElapsedTime = totalElapsedTime + minTimeStep;

	    // now pause for rest time
	    
	    long dtms = ((long)(totalElapsedTime * 1000)) - (System.currentTimeMillis() - startOfRealRealTime);

	    // do the sleep just yielding
	    // note, if i wanted to i could adjust the step to accomodate some of the skipped time,
	    // and reduce this jitter
	    if (dtms > 0) {
		try {
		    Thread.sleep(dtms);
		}
		catch (Exception e) {
		}
	    }
	    
	    // it is around here i do the redraw
	    if (redrawMe != null &&
		System.currentTimeMillis() - markLastRedraw > redrawEvery) {
		// Advances by the interval rather than to now, so after a delay it repaints on each pass
		// until the mark catches up.
		markLastRedraw = markLastRedraw + redrawEvery;
		redrawMe.repaint();
	    }
	    
	    // wait here while suspended; the wall clock restarts from the simulated time already run
	    while (halted) {
		try {
		    System.out.println ("RTI Sleeping");
		    Thread.sleep(200);
		}
		catch (Exception e) {
		}
		startOfRealRealTime = System.currentTimeMillis() - (long)(totalElapsedTime * 1000);
	    }
	}
    }

    public void suspendRTI () {
	// halted is set before components halt, so the loop parks after its current pass.
	halted = true;
	Enumeration e = components.elements();
	while (e.hasMoreElements()) {
	    ((IopenVBBInterface)e.nextElement()).halt ();
	}
    }
    
    public void resumeRTI () {
	Enumeration e = components.elements();
	while (e.hasMoreElements()) {
	    ((IopenVBBInterface)e.nextElement()).resumeFromHalt ();
	}
	// Components resume before halted clears, so the loop restarts only once all have resumed.
	halted = false;
    }

    public void ripUp () {
	Enumeration e = components.elements();
	while (e.hasMoreElements()) {
	    ((IopenVBBInterface)e.nextElement()).ripUp ();
	}
	// The loop ends after its current pass and run() returns.
	running = false;
    }
}
