package org.jaldeLin.sim.rti;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.jaldeLin.contract.Contract;
import org.jaldeLin.interfaces.IopenVBBInterface;
import org.jaldeLin.interfaces.IopenVBBRTI;
import org.jaldeLin.interfaces.IopenVBBVoltage;
import org.jaldeLin.interfaces.IopenVBBVoltageSampleListener;

/**
 * One circuit node. A voltage of -100 means nothing drives it. A node joined to a supernode reads
 * and writes through the supernode.
 */
public class JaldeLinVoltageImpl implements IopenVBBVoltage
{
    Hashtable myPins;
    
    // Supernode support
    private IopenVBBVoltage mySuperNode;		/* pointer to supernode */
    private IopenVBBVoltage myOldSuperNode;    // need this for port merging, so you can recreate the table

    private Vector          myVoltageJoins;
    private Vector          myVoltageSinks;            /* tree of children */

    private IopenVBBInterface myVoltageSource;

    /* Various types when we get close to actual tests we can add back in the gui */
    private double myVoltage;
    private double myPullupResistance;
    private double myPullDownResistance;

    private boolean mySuperPullupOrPullDown;
    
    private double myVoltageDividerVoltage;
    private boolean  myMultipleSources;
    private boolean  myChangedAtTime;
    private double myPreviousVoltage;
    private boolean  myRisingEdge;

    private String   myName;
    private static int uniqueId;
    
    private IopenVBBVoltageSampleListener sampleSource;
    
    private IopenVBBRTI   myRTI;
    
    // simulation time of the last voltage change
    private double changedAtTime;

    private boolean getLocked = true;
    private boolean setLocked = false;

    private String myType = "voltage";

    public String getType () {
	return myType;
    }

    public void setType (String type) {
	myType = type;
    }
    
    public JaldeLinVoltageImpl (IopenVBBRTI rti)
    {
        myRTI = rti;
        // Names run V0, V1 and so on from a static counter shared by all nodes.
        myName = new StringBuffer("V").append(String.valueOf(uniqueId++)).toString();
        // -100 marks the node undriven, and edge checks ignore changes to or from it.
        myVoltage = -100;
        myPullupResistance = -1;
        myPullDownResistance = -1;
        myMultipleSources = false;
        myVoltageJoins = new Vector();
        myVoltageSinks = new Vector();
    }
  
    public void setBooleanVoltage (boolean v)
    {
        if (v)
        {
            setVoltage(1.0);
        }
        else
        {
            setVoltage(0.0);
        }
    }

    public boolean getBooleanVoltage ()
    {
        // Threshold 0.5: this method and isLow treat exactly 0.5 as low, while isHigh treats it as
        // high.
        if (getVoltage() > 0.5)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    public boolean isLow ()
    {
        if (getVoltage() < 0.5)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    public boolean isHigh ()
    {
        if (getVoltage() >= 0.5)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    public void setLow ()
    {
        setVoltage(0.0);
    }
    
    public void setHigh ()
    {
        setVoltage(1.0);
    }
    
    public boolean isRisingEdge ()
    {
        // A joined node has the edges of its supernode, which holds the joined voltage.
        if (mySuperNode != null)
            return getISuperNode().isRisingEdge();
        // An edge counts only while the RTI clock still equals the time of the last change,
        // compared as exact doubles.
        if (changedAtTime == myRTI.getCurrentTime())
        {
            if (myVoltage > myPreviousVoltage)
            {
                // A step from undriven -100 up to 0 is not reported as an edge.
                if (myVoltage != -100 && myPreviousVoltage != -100)
                    return true;
                else
                    return false;
            }
            else
            {
                return false;
            }
        }
        return false;
    }
    
    public boolean isFallingEdge ()
    {
        if (mySuperNode != null)
            return getISuperNode().isFallingEdge();
        if (changedAtTime == myRTI.getCurrentTime())
        {
            if (myVoltage < myPreviousVoltage)
            {
                if (myVoltage != -100 && myPreviousVoltage != -100)
                    return true;
                else
                    return false;
            }
            else
            {
                return false;
            }
        }

        return false;
    }
    
    public synchronized double getVoltageValue ()
    {
        return myVoltage;
    }

    public synchronized void setVoltageValue (double v) {
        myVoltage = v;
    }
    
    public double getVoltage ()
    {
        /* return the voltage on this node */
        if (mySuperNode != null)
            return getISuperNode().getVoltage();
        else if (sampleSource != null) {
	    // Calls the listener with this node before reading the stored value.
	    sampleSource.setSample(this);
	    return getVoltageValue();
	}
	else if (myVoltageSource != null) {
	    return getVoltageValue();
	}
        else if (mySuperPullupOrPullDown)
            return myVoltageDividerVoltage;
        
        return -100;
    }
    
    private IopenVBBVoltage getISuperNode ()
    {
        if (mySuperNode == null)
            return this;
        /* This is dangerous bad - is it ever possible to create circular tree */
        /* to be safe may want to pull in something we used in graphic scene */
        /* merge etc */

        /* follows at most two levels up the supernode chain */
        if (mySuperNode.getSuperNode() != null)
        {
            return mySuperNode.getSuperNode();
        }
        else
        {
            return mySuperNode;
        }
    }
    
    public void setVoltage (double v)
    {
        if (mySuperNode == null)
        {
            double currentVoltage = getVoltageValue();
            // Writing the same value does nothing: sinks are not notified and the previous voltage
            // kept for edge checks stays as it is.
            if (v != currentVoltage)
            {
                myPreviousVoltage = currentVoltage;
                setVoltageValue(v);
                notifyChanged();
            }
        }
        else
        {
            // Writes go to the node getISuperNode returns, not to this node.
            getISuperNode().setVoltage(v);
        }
    }
   
    /* We need to do error checking - if you are Setting a source but one is there */
    /* then if its the same, no error, if no error, you are the source, if error it fails - we could raise a true error to with a bool var */
    public void RegisterAsVoltageSource (IopenVBBInterface registerMe, double initialVoltage)
    {
        if (registerMe != null)
        {
            /* this will voluntarily just go ahead and do it no matter who is registering now, */
            /* there is no error checking for collisions */
            myVoltageSource = registerMe;
            // Any earlier source is replaced. The initial voltage notifies sinks only if it
            // differs from the current value.
            setVoltage(initialVoltage);
        }
    }

    /* We need to do error checking - if the device is already registered, then this must be an error, you are already registered */
    public void RegisterAsVoltageSink (IopenVBBInterface registerMe)
    {
        if (registerMe != null)
        {
            /* Just do a no dup add here, so that nobody registers twice */
            if (myVoltageSinks.contains(registerMe) == false)
            {
                myVoltageSinks.addElement(registerMe);
            }
        }
    }

    /* You can only do this if you are truly the one, need to add some type of error checking here */
    public void UnRegisterAsVoltageSource (IopenVBBInterface unregisterMe)
    {
        /* you can't unregister if you don't own it */
        Contract.pre(myVoltageSource == unregisterMe, "Cannot unregister if you don't own it");
        if (myVoltageSource == unregisterMe)
            myVoltageSource = null;
    }
    
    /* we don't know who you are, those not registered just fail silently, we need to find a way to decide what we would like to tell people */
    public void UnRegisterAsVoltageSink (IopenVBBInterface unregisterMe)
    {
        myVoltageSinks.removeElement (unregisterMe);
    }
    
    /* we could throw error here and require non null but we shall just ignore */
    public boolean isARegisteredVoltageSink (IopenVBBInterface containsMe)
    {
        return myVoltageSinks.contains(containsMe);
    }
    
    public boolean isARegisteredVoltageSource (IopenVBBInterface containsMe)
    {
        if (myVoltageSource == containsMe)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    public IopenVBBInterface getVoltageSource ()
    {
        return myVoltageSource;
    }
    
    public IopenVBBInterface getVoltageSink (int SinkIndex)
    {
        return null;
    }
    
    public int getSinkCount ()
    {
        return myVoltageSinks.size();
    }
    
    public boolean isSourceSet ()
    {
        if (myVoltageSource != null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }


    /* Alt interconnect stuff which doesn't really fit in here... */
    public void addPin(Object pin)
    {
        
    }       
    
    /**
     * The driven half becomes the supernode (this one unless only the other is driven), so both
     * halves read its source; the other half reads and writes through it and is notified with it.
     * Joining halves already joined, either way round, changes nothing.
     */
    public void makeJoin(IopenVBBVoltage VoltageNode)
    {
        if (!isSourceSet() && VoltageNode.isSourceSet())
        {
            VoltageNode.makeJoin(this);
        }
        else if (VoltageNode.getSuperNode() != this && mySuperNode != VoltageNode)
        {
            VoltageNode.setSuperNode(this);
            myVoltageJoins.addElement(VoltageNode);
            VoltageNode.notifyChanged();
        }
    }
    
    /**
     * Undoes makeJoin whichever half became the supernode; halves not joined are left alone.
     */
    public void breakJoin(IopenVBBVoltage VoltageNode)
    {
        if (mySuperNode == VoltageNode)
        {
            VoltageNode.breakJoin(this);
        }
        else if (myVoltageJoins.removeElement(VoltageNode))
        {
            VoltageNode.setSuperNode(null);
            VoltageNode.notifyChanged();
        }
    }
    
    /* Manage the supernode */
    public IopenVBBVoltage getSuperNode()
    {
        return mySuperNode;
    }

    public void setSuperNode(IopenVBBVoltage superNode)
    {	
	myOldSuperNode = mySuperNode;
        mySuperNode = superNode;
    }

    public void notifyChanged()
    {
        // needs to be efficient -- too many calls to myRTI.getCurrentTime()
        // do approx of it
        Enumeration e = myVoltageSinks.elements();
        while (e.hasMoreElements())
        {
            // Sinks are queued with the RTI, not called here. They are swept on its next pass.
            myRTI.notifyVoltageListener((IopenVBBInterface)e.nextElement());
        }
        // Nodes joined to this supernode read its voltage, so their sinks are queued too.
        e = myVoltageJoins.elements();
        while (e.hasMoreElements())
        {
            ((IopenVBBVoltage)e.nextElement()).notifyChanged();
        }
        // The change time is stamped after queuing. Edge checks compare it with the RTI clock.
        changedAtTime = myRTI.getCurrentTime();
    }

    public void RegisterAsPullup (double ohms)
    {
        
    }

    public void UnRegisterAsPullup ()
    {
        
    }

    public void RegisterAsPullDown (double ohms)
    {
        
    }

    public void UnRegisterAsPullDown ()
    {
        
    }
    
    public void registerSampleSource (IopenVBBVoltageSampleListener source)
    {
	// Replaces any earlier sample source.
	sampleSource = source;
    }
    
    public void unregisterSampleSource (IopenVBBVoltageSampleListener source)
    {
	// Only the current source clears itself. A call with any other listener is ignored.
	if (sampleSource == source) {
	    sampleSource = null;
	}
    }

    public IopenVBBRTI getRTI () {
	return myRTI;
    }
}
