/*
 * Simulates a bank of servos by driving each assigned pin with a 20 ms pulse train whose high time
 * runs from 1 ms at position 0 to 2 ms at the maximum position. setPosition and setPercentage only
 * store a target position, optionally shifted by a per-servo zero offset and remapped through a
 * packed profile string. Step turns the stored positions into pin edges when the next period
 * begins. start registers the pins as voltage sources and adds the controller to the peripherals
 * vector shared with the parent, and stop undoes both; requiresStep asks for steps only between
 * them.
 */
package org.jaldeLin.sim.components.uVM.aptImpls;

import com.eltavan.apt.MultiServoController;
import com.eltavan.apt.PeripheralUnavailableException;

import java.util.Vector;

import org.jaldeLin.interfaces.IopenVBBInterface;
import org.jaldeLin.interfaces.IopenVBBVoltage;
import org.jaldeLin.robotKit.interfaces.ServoPulseListener;
import org.jaldeLin.sim.components.uVM.IPeripheral;

/**
 * This is the implementation of the MultiServoController device on the uVM.
 * The interface is illustrated Below:
 *
 * <pre>
 *   public interface MultiServoController
 *       {
 *       int getMaxPosition();
 *
 *       int getCenterPosition();
 *
 *       void setPosition(int position, int index);
 *       }
 * </pre>
 *
 *
 */

public class MultiServoControllerImpl implements IPeripheral, MultiServoController
{
    /**
     * Pulse repetition period in seconds (20 ms), in the same units as the elapsed time Step
     * receives.
     */
    private static final double PERIOD = .02;
    private int                 myServoCount;
    private int                 myMaxPosition;
    /**
     * Target position per servo, in the range 0 to myMaxPosition; Step reads it only when a new
     * period begins.
     */
    private int [] myServoPosition;
    private ServoPulseListener [] myServoPulseListeners;
    /**
     * Time in seconds left before each servo's pin goes low; -1 means no pulse is in progress,
     * which minTimeToChange and Step both test for.
     */
    private double              [] myServoDuty;
    private IopenVBBVoltage [] myServoDriver;
    private double              myPeriod;
    private boolean             myActivated;
    private IopenVBBInterface   myParent;
    Vector                      parentPeripherals;
    /**
     * Created lazily by setZeroOffset; while it is null, setPosition applies no offset.
     */
    private int [] zeroOffsets;
    private String profile;
    private boolean [] powerOn;
    private int calibrateOffset;

    public MultiServoControllerImpl(IopenVBBInterface parent, IopenVBBVoltage [] servoPins,
                                    int maxPosition, Vector peripherals)
    {
        myServoDriver = servoPins;
        myServoCount = servoPins.length;
        myServoPosition = new int[myServoCount];
        myServoDuty = new double [myServoCount];
        powerOn = new boolean [myServoCount];

        myParent   = parent;
        myActivated = false;
        myMaxPosition = maxPosition;
        parentPeripherals = peripherals;

        // Every servo starts powered, idle with no pulse pending, and at the centre position, e.g.
        // 500 for a maximum of 1000.
        for (int i=0; i<myServoCount; i++)
            {
                powerOn[i] = true;

                myServoDuty [i] = -1;
                myServoPosition [i] = maxPosition/2;
            };
    }

    public void setPercentage(int servo, int percentage)
    {
        // Maps -100..100 percent around the centre with integer arithmetic: with a maximum of 200
        // the centre is 100, so 50 percent gives 100 + 50*100/100 = 150 and -100 gives 0.
        int side = getCenterPosition();
        setPosition(side+percentage*side/100, servo);
    }

    public void setPowerProfile(String profile)
    {
        this.profile = profile;
    }

    public void setZeroOffset(int servo, int positionUnits)
    {
        if (zeroOffsets == null)
            {
                // Sized once from the servo count; a servo without an explicit offset keeps 0.
                zeroOffsets = new int [getServoCount()];
            };
        zeroOffsets[servo] = positionUnits;
    }
    public void addListener(ServoPulseListener listener)
    {
        System.out.println("Add ServoPulseListener");
    }

    public int getCenterPosition()
    {
        return getMaxPosition() / 2;
    }

    public int getMaxPosition()
    {
        return myMaxPosition;
    }

    public int getPosition(int servo)
    {
        if ((servo>=0)&&(servo<myServoCount))
            return myServoPosition[servo];
        else
            return -1;
    }

    public void setPosition(int position, int servo)
    {
        // The offset is added before the range check, so with an offset of 10 and a maximum of 100
        // a request for 95 becomes 105 and is ignored.
        if (zeroOffsets != null)
            position += zeroOffsets[servo];
        // An out-of-range position or servo index leaves the stored position unchanged and raises
        // no error.
        if ((position >= 0) && (position <= myMaxPosition) && (servo>=0) && (servo < myServoCount))
            {
                if (profile != null)
                    {
                        // Position p reads char p/2 of the profile: even positions take its low
                        // byte and odd positions its high byte, so position 5 uses the high byte
                        // of char 2. The looked-up byte, 0 to 255, then replaces the position and
                        // is stored as is.
                        int lookup = profile.charAt(position >> 1);
                        //Extract every other set of 8 bits.
                        if ((position & 1) == 1)
                            lookup = lookup >> 8;
                        else
                            lookup = lookup & 255;
                        position = lookup;
                    }
                myServoPosition[servo] = position;
            };

    }

    /**
	* Start the servo controller
	*/
    public void start() throws PeripheralUnavailableException
    {
        myActivated = true;
        myPeriod = PERIOD;
        for (int i=0; i<myServoCount; i++)
            {
                if (myServoDriver[i]!=null)
                    myServoDriver[i].RegisterAsVoltageSource(myParent, 0);
            };
        parentPeripherals.addElement(this);
    }

    /**
	* Stop the servo controller
	*/
    public void stop()
    {
        myActivated = false;

        for (int i=0; i<myServoCount; i++)
            {
                if (myServoDriver[i]!=null)
                    myServoDriver[i].UnRegisterAsVoltageSource(myParent);
            };
        parentPeripherals.removeElement(this);
    }

    public boolean requiresStep()
    {
        return myActivated;
    }

    /**
     * Returns the smaller of the given time and the shortest pending pulse, so the simulator steps
     * again just when the next pin must fall.
     */
    private double minTimeToChange(double minValue)
    {
        for (int i=0; i<myServoCount; i++)
            {
                double t = myServoDuty[i];
                if ((t != -1) && (t < minValue))
                    minValue = t;
            };
        return minValue;
    }

    public double Step(double elapsedTime)
    {
        // When the period expires the overshoot is kept by adding PERIOD rather than resetting, so
        // the pulse rate does not drift with uneven step sizes.
        myPeriod -= elapsedTime;
        if (myPeriod <= 0)
            {
                myPeriod += PERIOD;
                for (int i = 0; i < myServoDriver.length; i++)
                    {
                        if ((powerOn[i]) && (myServoDriver[i]!=null))
                            {
                                myServoDriver[i].setHigh();
                                // High time is 1 ms plus up to 1 ms in proportion to position:
                                // with a maximum of 1000 and position 250 the pulse lasts 1.25 ms.
                                myServoDuty[i] = 1e-3 + (1e-3 * ((double) myServoPosition[i] / myMaxPosition));
                            }
                    };
            }
        else
            {
                // Between period starts, pending pulses are shortened by the elapsed time and the
                // pin is driven low once a pulse has run out.
                for (int i=0; i<myServoDriver.length;i++)
                    {
                        if (myServoDuty[i]!=-1)
                            {
                                myServoDuty[i] -= elapsedTime;
                                if (myServoDuty[i] <= 0)
                                    {
                                        myServoDriver[i].setLow();
                                        myServoDuty[i]  = -1;
                                    };
                            };
                    };
            };
        return minTimeToChange(myPeriod);
    }
    public int getServoCount()
    {
        return myServoCount;
    }

    public void sweepPins()
    {
    }

    public void setCalibrationOffset(int offset)
    {
        calibrateOffset = offset;
    }

    public void setPowerOn(int channel)
    {
        powerOn[channel] = true;
        // A running controller takes back the pin that setPowerOff released.
        if ((myActivated)&&(myServoDriver[channel]!=null)&&
            (!myServoDriver[channel].isARegisteredVoltageSource(myParent)))
            myServoDriver[channel].RegisterAsVoltageSource(myParent, 0);
    }

    public void setPowerOff(int channel)
    {
        // Clearing the flag stops new pulses from the next period on; unregistering the pin stops
        // this controller driving it.
        powerOn[channel] = false;
        if (myServoDriver[channel]!=null)
            myServoDriver[channel].UnRegisterAsVoltageSource(myParent);
    }
}
