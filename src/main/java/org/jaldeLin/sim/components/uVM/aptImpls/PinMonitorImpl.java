/*
 * Watches one input pin and raises a PinEvent to every listener through the scheduler when the
 * pin's level changes in a direction enabled by start. Step samples the pin every millisecond of
 * simulated time; after each event it pauses sampling for the debounce time, so changes during
 * that pause are only seen, as one net change, after it ends. The pin is registered as a voltage
 * sink in the constructor, while start and stop only switch sampling on and off.
 */
package org.jaldeLin.sim.components.uVM.aptImpls;

import com.eltavan.apt.PeripheralUnavailableException;
import com.eltavan.apt.PinEvent;
import com.eltavan.apt.PinListener;
import com.eltavan.apt.PinMonitor;
import com.eltavan.apt.TooManyListenersException;

import java.util.Enumeration;
import java.util.Vector;

import org.jaldeLin.interfaces.IopenVBBInterface;
import org.jaldeLin.interfaces.IopenVBBVoltage;
import org.jaldeLin.sim.components.uVM.EventListener;
import org.jaldeLin.sim.components.uVM.IPeripheral;
import org.jaldeLin.sim.components.uVM.UVMEvent;

public class PinMonitorImpl implements IPeripheral, PinMonitor
{
    private Vector          myListeners  = new Vector();
    private IopenVBBVoltage     myPin;
    private IopenVBBInterface   myParent;
    /**
     * Debounce time in milliseconds.
     */
    private int             myDebounce;
    private boolean         myLowHighGen;
    private boolean         myHighLowGen;
    private boolean         myCurrentLevel;
    private EventListener   myScheduler;
    private boolean         myEnabled = false;
    private int             myEventPriority;
    /**
     * Seconds of debounce still remaining; a positive value suspends sampling.
     */
    private double          myDebouncing = 0;

    public PinMonitorImpl(EventListener scheduler, IopenVBBVoltage pin,
                          IopenVBBInterface parent,
                          int debounce, int priority, PinListener listener)
    {
        pin.RegisterAsVoltageSink(parent);
        myPin = pin;
        myParent = parent;
        myDebounce = debounce;
        myScheduler  = scheduler;
        myEventPriority = priority;
        try
            {
                // The constructor's listener goes through the same path as later ones, and any
                // exception from it is swallowed.
                addListener(listener);
            }
        catch (Exception e) {};
    }

    private void generateEvent(boolean eventType)
    {
        Enumeration e = myListeners.elements();
        while (e.hasMoreElements())
            {
                // One event per listener, each queued at the same priority; the scheduler, not
                // this method, calls the listener.
                myScheduler.raiseEvent(new UVMEvent(new PinEvent(eventType),
                                                    (PinListener) e.nextElement(),
                                                    myEventPriority));
            };
        // Debounce is given in ms, elapsedTime in seconds.
        myDebouncing = myDebounce * 0.001;
    }

    public double Step(double elapsedTime)
    {
        // While debouncing, Step only counts down and asks to be stepped again when the pause
        // ends, e.g. a 20 ms debounce first returns about 0.02.
        if (myDebouncing > 0)
            {
                myDebouncing -= elapsedTime;
                return myDebouncing;
            }
        else
            {
                if (myEnabled)
                    {
                        if (myCurrentLevel != myPin.getBooleanVoltage())
                            {
                                // The stored level follows every change, even in a direction with
                                // events disabled, so such an edge is never reported later.
                                myCurrentLevel = myPin.getBooleanVoltage();
                                if (myCurrentLevel)
                                    {
                                        if (myLowHighGen)
                                            generateEvent(true);
                                    }
                                else
                                    {
                                        if (myHighLowGen)
                                            generateEvent(false);
                                    };
                            };
                    };
                // Polls again after 1 ms; requiresStep is always true, so stepping continues even
                // while disabled.
                return 0.001;
            }
    }

    public boolean requiresStep()
    {
        return true;
    }

    public void addListener(PinListener listener)
        throws TooManyListenersException
    {
        myListeners.addElement(listener);
    }

    public void removeListener(PinListener listener)
    {
        myListeners.removeElement(listener);
    }

    public void start(int startFlags) throws PeripheralUnavailableException
    {
        // bit 1 selects high-to-low events, bit 0 low-to-high events
        myHighLowGen = (startFlags & 2) != 0;
        myLowHighGen = (startFlags & 1) != 0;
        myEnabled = true;
        // Takes the current level as the baseline, so the level present at start raises no event.
        myCurrentLevel = myPin.getBooleanVoltage();
    }

    public void stop()
    {
        myEnabled = false;
    }

    public void sweepPins()
    {
    }
}
