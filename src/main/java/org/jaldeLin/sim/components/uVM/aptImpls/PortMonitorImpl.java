/*
 * Watches a group of input pins and raises a PortEvent to each listener whenever one or more of
 * them change level. The pins are registered as voltage sinks in the constructor. start records
 * each pin's level and adds the monitor to the peripherals vector supplied by the parent, and stop
 * removes it again. sweepPins does the comparison, while Step only asks for another step after 0.1
 * s.
 */
package org.jaldeLin.sim.components.uVM.aptImpls;

import com.eltavan.apt.PeripheralUnavailableException;
import com.eltavan.apt.PortEvent;
import com.eltavan.apt.PortListener;
import com.eltavan.apt.PortMonitor;
import com.eltavan.apt.TooManyListenersException;

import java.util.Enumeration;
import java.util.Vector;

import org.jaldeLin.interfaces.IopenVBBInterface;
import org.jaldeLin.interfaces.IopenVBBVoltage;
import org.jaldeLin.sim.components.uVM.EventListener;
import org.jaldeLin.sim.components.uVM.IPeripheral;
import org.jaldeLin.sim.components.uVM.UVMEvent;

public class PortMonitorImpl implements PortMonitor, IPeripheral
{
    private Vector          myListeners = new Vector();
    private IopenVBBVoltage[]   myPins;
    /**
     * Last seen level per pin, created by start with one entry per pin.
     */
    private boolean []      myLevels;
    private IopenVBBInterface myParent;
    private EventListener   myScheduler;
    private boolean         myEnabled = false;
    private int             myEventPriority;
    private Vector myPeripherals;

    public PortMonitorImpl(EventListener scheduler,
                           IopenVBBVoltage [] pin,
                           IopenVBBInterface parent,
                           int priority,
                           PortListener listener, Vector peripherals)
    {
        myPeripherals = peripherals;
        for (int i=0;i<pin.length;i++)
            {
                // Null entries stand for unused pins and are skipped here, in start and in
                // sweepPins.
                if (pin[i]!=null)
                    pin[i].RegisterAsVoltageSink(parent);
            };
        myPins = pin;
        myParent = parent;
        myScheduler  = scheduler;
        myEventPriority = priority;
        try
            {
                // Any exception from adding the constructor's listener is swallowed.
                addListener(listener);
            }
        catch (Exception e) {};
    }

    private void generateEvent()

    {
        Enumeration e = myListeners.elements();
        while (e.hasMoreElements())
            {
                // The PortEvent carries no pin data, so a listener must read the pins itself.
                myScheduler.raiseEvent(new UVMEvent(new PortEvent(),
                                                    (PortListener) e.nextElement(),
                                                    myEventPriority));
            };
    }

    private byte getPortValue()
    {
        IopenVBBVoltage [] pins = myPins;
        int val=0, bit=1;
        // Packs pins 0 to 7 into one byte with pin i as bit i, so the array needs at least eight
        // entries; pins 0 and 3 high give 9, and a high pin 7 makes the byte negative, e.g. only
        // pin 7 high gives -128.
        for (int i=0;i<8;i++)
            {
                IopenVBBVoltage pin = pins[i];
                if ((pin!=null)&&(pin.isHigh()))
                    {
                        val += bit;
                    };
                bit = bit << 1;
            };
        return (byte)val;
    }

    public double Step(double elapsedTime)
    {
        return 0.1;
    }

    public boolean requiresStep()
    {
        return true;
    }

    public void addListener(PortListener listener)
        throws TooManyListenersException
    {
        myListeners.addElement(listener);
    }

    public void removeListener(PortListener listener)
    {
        myListeners.removeElement(listener);
    }

    public void start() throws PeripheralUnavailableException
    {
        IopenVBBVoltage [] pins = myPins;
        myLevels = new boolean[pins.length];
        myEnabled = true;

        // Snapshotting the levels here means pins already high at start raise no event.
        for (int i=0; i<myLevels.length;i++)
            if (pins[i]!=null)
                myLevels[i] = pins[i].getBooleanVoltage();
        myPeripherals.addElement(this);

    }

    public void stop()
    {
        myPeripherals.removeElement(this);
        myEnabled = false;
    }

    public void sweepPins()
    {
        // myLevels exists only after start, which also sets myEnabled, so a sweep before start
        // does nothing.
        if (myEnabled)
            {
                boolean genEvent = false;
                IopenVBBVoltage [] pins = myPins;
                for (int i=0; i<myLevels.length; i++)
                    {
                        IopenVBBVoltage v = pins[i];
                        if (v != null)
                            {
                                boolean level = myPins[i].getBooleanVoltage();
                                // Every changed level is recorded before events are raised, and
                                // several changes in one sweep still raise a single event per
                                // listener.
                                if (level != myLevels[i])
                                    {
                                        myLevels[i] = level;
                                        genEvent = true;
                                    };
                            };
                    };
                if (genEvent)
                    generateEvent();
            };
    }
}
