/*
 * Emulates a relative pointing device for programs on the uVM. Motion and button state come either
 * from a remote device named "PointingDevice" through invoke_V_I calls, when an interrupt pin is
 * supplied and high, or from a graphics LCD that calls notifyPointingDeviceEvent, after which its
 * deltas are read. Step samples at most every 50 ms, adds the deltas to an absolute position
 * clipped to the screen size, classifies button changes into down, up, click or move events, and
 * raises each to every listener through the scheduler. start and stop gate sampling and register
 * or release the interrupt pin.
 */
package org.jaldeLin.sim.components.uVM.aptImpls;

import com.eltavan.apt.PeripheralUnavailableException;
import com.eltavan.apt.PointerEvent;
import com.eltavan.apt.PointingDevice;
import com.eltavan.apt.PointingDeviceListener;

import java.util.Enumeration;
import java.util.Vector;

import org.jaldeLin.interfaces.IopenVBBInterface;
import org.jaldeLin.interfaces.IopenVBBRMI;
import org.jaldeLin.interfaces.IopenVBBVoltage;
import org.jaldeLin.sim.components.display.lcd.GraphicsLCD;
import org.jaldeLin.sim.components.uVM.EventListener;
import org.jaldeLin.sim.components.uVM.IPeripheral;
import org.jaldeLin.sim.components.uVM.UVMEvent;

public class PointingDeviceEmulatedImpl implements IPeripheral, PointingDevice
{
    private IopenVBBVoltage     myInterrupt;
    private EventListener       myScheduler;
    /**
     * Data source used when an interrupt pin is configured.
     */
    private IopenVBBRMI         myVBBEm;
    /**
     * Data source when no interrupt pin is configured; it signals motion through
     * notifyPointingDeviceEvent.
     */
    private GraphicsLCD         lcd;
    private int                 myMaxX, myMaxY;
    private boolean             myActivated;
    private Vector              listeners     = new Vector();
    private IopenVBBInterface   parent;
    private int                 myEventPriority;
    private boolean             currentLeftButton;
    private boolean             currentRightButton;
    private int                 currentX;
    private int                 currentY, currentButtons;
    /**
     * Seconds since the last left-button press, used to decide whether a release also counts as a
     * click.
     */
    private double              buttonDownTime;
    private double              mySamplePeriod;
    /**
     * Set by the LCD and cleared once Step has read the LCD's deltas.
     */
    private boolean             motionEventSignalled = false;

    /*
      ScreenFormat is a value that is used to limit the pointer
      to the area of the selected screen resolution.
    */

    public PointingDeviceEmulatedImpl(EventListener scheduler,
                              IopenVBBVoltage ip,
                              Enumeration vbbDevices,
                              int ScreenFormat,
                              IopenVBBInterface uVMParent,
                              int priority,
                              PointingDeviceListener listener)
    {

        myEventPriority = priority;
        parent = uVMParent;

        // The scan stops at the first remote device named "PointingDevice", so a GraphicsLCD later
        // in the enumeration is never attached; an LCD found earlier is told to report to this
        // device.
        while (vbbDevices.hasMoreElements())
            {
                Object o = vbbDevices.nextElement();
                if (o instanceof IopenVBBRMI)
                    {
                        IopenVBBRMI device = (IopenVBBRMI) o;
                        String name = device.getDeviceName();
                        if (name.equals("PointingDevice"))
                            {
                                myVBBEm = device;
                                break;
                            };
                    };

                if (o instanceof GraphicsLCD)
                    {
                        lcd = (GraphicsLCD) o;
                        lcd.setPointingDevice (this);
                    };
            };

        myScheduler = scheduler;
        myInterrupt = ip;
        setScreenSize(ScreenFormat);
        addListener(listener);
    }

    public void notifyPointingDeviceEvent()
    {
        motionEventSignalled = true;
    }

    private void setScreenSize(int ScreenFormat)
    {
        // An unlisted format leaves both limits at 0, and clip then holds the pointer at (0, 0).
        switch(ScreenFormat)
            {
            case 1: myMaxX=64;  myMaxY=64; break;
            case 2: myMaxX=128; myMaxY=64; break;
            case 4: myMaxX=128; myMaxY=128; break;
            case 8: myMaxX=160; myMaxY=160; break;
            case 16: myMaxX=256; myMaxY=128; break;
            case 32: myMaxX=256; myMaxY=256; break;
            default:break;
            }
    }

    public boolean requiresStep()
    {
        // With an interrupt pin the remote device asks for service by driving it high; otherwise
        // only an LCD notification triggers stepping.
        if (myInterrupt != null)
            return (myInterrupt.isHigh());
        else
            return motionEventSignalled;
    }

    private int clip(int value, int max)
    {
        // Both limits are inclusive: with a maximum of 256, 250 + 10 gives 256 and 3 - 5 gives 0.
        if (value > max)
            return max;
        if (value < 0)
            return 0;
        return value;
    }

    public double Step(double elapsedTime)
    {
        // Advanced on every step, even while stopped, so the press-to-release time covers all
        // stepped time.
        buttonDownTime += elapsedTime;
        if (!myActivated)
            return 1;

        mySamplePeriod -= elapsedTime;
        // Between samples Step only reports the time left, limiting reads to one every 50 ms.
        if (mySamplePeriod > 0)
            {
                return mySamplePeriod;
            };

        mySamplePeriod = .05;

        try
            {
                // A sample is read only when there is something to read; otherwise the 50 ms wait
                // simply restarts.
                if (motionEventSignalled || (myInterrupt!=null && (myInterrupt.isHigh())))
                    {
                        int dx, dy, buttons;
                        // No interrupt pin means the data comes from the LCD, and the motion flag
                        // is cleared only once its values are read.
                        if (myInterrupt == null)
                            {
                                dx = lcd.getDeltaX();
                                dy = lcd.getDeltaY();
                                buttons = lcd.getButtons();
                                motionEventSignalled = false;
                            }
                        else
                            {      //Read the deltas and button state from the remote device
                                dx = myVBBEm.invoke_V_I("getDX");
                                dy = myVBBEm.invoke_V_I("getDY");
                                buttons = myVBBEm.invoke_V_I("getButtonState");
                            };
                        /*
                          Clip the locating of the pointer to the screensize.
                        */
                        currentX = clip(currentX + dx, myMaxX);
                        currentY = clip(currentY + dy, myMaxY);

                        // Bit 0 is the left button and bit 1 the right one.
                        boolean leftButton  = (buttons & 1) != 0;
                        boolean rightButton = (buttons & 2) != 0;
                        String eventType = "";
                        String eventType2 = "";
                        // When the button bits differ, a left-button change takes precedence and a
                        // right-button change is reported only if the left one is unchanged.
                        // Unchanged buttons give PointerMoved even when both deltas are zero.
                        if (buttons != currentButtons)
                            {
                                if (leftButton != currentLeftButton)
                                    {
                                        if (leftButton && !currentLeftButton)
                                            {
                                                eventType = "PointerButtonDown";
                                                buttonDownTime = 0;
                                            }
                                        else
                                            {
                                                eventType = "PointerButtonUp";
                                                // A left release less than 0.5 s after its press
                                                // also raises PointerClicked, e.g. press at 0.1 s
                                                // and release at 0.4 s; the right button never
                                                // produces a click.
                                                if (buttonDownTime < 0.5)
                                                    eventType2 = "PointerClicked";
                                            };
                                    }
                                else
                                    {
                                        if (rightButton && !currentRightButton)
                                            eventType = "PointerButtonDown";
                                        else
                                            eventType = "PointerButtonUp";
                                    }
                            }
                        else
                            {
                                eventType = "PointerMoved";
                            };

                        Enumeration e = listeners.elements();
                        while (e.hasMoreElements())
                            {
                                PointingDeviceListener listener =
                                    (PointingDeviceListener) (e.nextElement());
                                // Each listener gets the new absolute position and the raw button
                                // bits, followed by the click event when one applies.
                                myScheduler.raiseEvent(new UVMEvent(
                                                           new PointerEvent(
                                                               currentX,
                                                               currentY,
                                                               buttons),
                                                           listener,
                                                           myEventPriority,
                                                           eventType));
                                if (!eventType2.equals(""))
                                    myScheduler.raiseEvent(new UVMEvent(
                                                               new PointerEvent(
                                                                   currentX,
                                                                   currentY,
                                                                   buttons),
                                                               listener,
                                                               myEventPriority,
                                                               eventType2));
                            };

                        // Stored only after all events are raised; if a read or a raise throws,
                        // the old state is kept and the next sample compares against it again.
                        currentLeftButton  = leftButton;
                        currentRightButton = rightButton;
                        currentButtons     = buttons;
                    };
            }
        catch (Exception e)
            {
                // Errors are printed and the sample is dropped rather than passed on to the
                // simulator.
                System.out.println("error - " + e.toString());
            };
        return mySamplePeriod;
    }

    /**
     * Add the listener to the listener list.
     * @param listener PointingDeviceListener to add.
     */
    public void addListener(PointingDeviceListener listener)
    {
        // A null listener, which the constructor may pass on, is ignored.
        if (listener != null)
            {
                listeners.addElement(listener);
            };
    }

    /**
     * Remove the PointingDeviceListener form the listener list.
     * @param listener  PointingDeviceListener to remove.
     */
    public void removeListener(PointingDeviceListener listener)
    {
        listeners.removeElement(listener);
    }

    /**
     * Start the vbb api and activate interrupts if required.
     * @throws PeripheralUnavailableException
     */
    public void start() throws PeripheralUnavailableException
    {
        myActivated = true;
        if (myInterrupt != null)
            myInterrupt.RegisterAsVoltageSink(parent);
    }

    /**
     * Stop the vbb api and deactivate interrupts if configured.
     */
    public void stop()
    {
        myActivated = false;
        if (myInterrupt != null)
            myInterrupt.UnRegisterAsVoltageSink(parent);
    }

    public void sweepPins()
    {
    }

}
