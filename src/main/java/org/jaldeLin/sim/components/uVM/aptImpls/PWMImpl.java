/*
 * Simulates one PWM channel by toggling an output pin between a high time set by the duty value
 * and a low time for the rest of the period. start reserves the channel's CCP unit from the parent
 * uVM, failing with PeripheralUnavailableException if it is taken, and then either leaves the
 * frequency to a tone player or, when there is none, registers the output pin and enables
 * stepping. stop releases the unit and the pin.
 */
package org.jaldeLin.sim.components.uVM.aptImpls;

import com.eltavan.apt.PWM;
import com.eltavan.apt.PeripheralUnavailableException;

import org.jaldeLin.interfaces.IopenVBBInterface;
import org.jaldeLin.interfaces.IopenVBBVoltage;
import org.jaldeLin.sim.components.uVM.IPeripheral;
import org.jaldeLin.sim.components.uVM.uVM;
import org.jaldeLin.sim.components.uVM.vbbHelpers.TonePlayer;

public class PWMImpl implements IPeripheral, PWM
{
    /**
     * Range reported to callers; accepted duty values run from 0 to MAX_RANGE - 1.
     */
    private static final int MAX_RANGE = 1024;
    IopenVBBInterface myParent;
    IopenVBBVoltage myOutput;
    TonePlayer  myTonePlayer;

    private boolean          isHigh;
    private double               myRemainingTime;
    private double               myPeriod;
    /**
     * High time in seconds, derived by setDuty from myDutyValue and myPeriod.
     */
    private double               myDuty;
    private boolean              myIsRunning;
    private int                  myDutyValue = 0;
    private int                  myFrequency;
    private int                  myChannel;

    public PWMImpl (IopenVBBInterface parent, int channel, int frequency, TonePlayer toneOut, IopenVBBVoltage out)
    {
        myPeriod = 1.0 / (float) frequency;
        myDuty = 0;
        myIsRunning = false;
        myOutput = out;
        myParent = parent;
        myRemainingTime = 0;
        myTonePlayer = toneOut;
        myFrequency = frequency;
        myChannel = channel;
    }

    public void setFrequency(long frequencyHz)
    {
        myPeriod = 1.0 / (float) frequencyHz;
        myFrequency = (int) frequencyHz;
        // The duty keeps its ratio of the new period.
        setDuty(myDutyValue);
        if (myTonePlayer != null)
            {
                myTonePlayer.setFrequency (frequencyHz);
            };
    }

    public boolean requiresStep()
    {
        return myIsRunning;
    }

    public synchronized double Step(double elapsedTime)
    {
        myRemainingTime -= elapsedTime;
        if (myRemainingTime <= 0)
            {
                // Each expiry flips the level, but a zero duty forces low and a full-period duty
                // forces high, so those cases hold the pin steady while still waiting a full
                // period.
                isHigh = !isHigh;
                if (myDuty == 0)
                    {
                        isHigh = false;
                    }
                if (myDuty == myPeriod)
                    isHigh = true;

                if (isHigh)
                    {
                        myRemainingTime = myDuty;
                        myOutput.setHigh();
                    }
                else
                    {
                        // Example: at 1000 Hz with 0.25 ms of high time the pin stays high 0.25 ms
                        // and then low 0.75 ms.
                        myRemainingTime = myPeriod-myDuty;
                        myOutput.setLow();
                    };
            };
        return myRemainingTime;
    }

    public int getDutyRange()
    {
        return MAX_RANGE;
    }

    public int getDuty()
    {
        return myDutyValue;
    }

    public void setDuty(int val)
    {
        // Values are clamped: 0 or below gives a constant low, 1023 or above a constant high.
        if (val <= 0)
            {
                myDuty = 0;
                myDutyValue = 0;
            }
        else if (val >= MAX_RANGE -1)
            {
                myDuty = myPeriod;
                myDutyValue = MAX_RANGE -1;
            }
        else
            {
                // Scales linearly over 1023 steps: at 1000 Hz, a 1 ms period, a value of 512 gives
                // about 0.5005 ms of high time.
                myDuty = myPeriod * val / (MAX_RANGE -1);
                myDutyValue = val;
            }
    }

    public void start() throws PeripheralUnavailableException
    {
	uVM uvm = (uVM)myParent;
	if (!uvm.reserveCCP(this, myChannel))
	    throw new PeripheralUnavailableException();
        // Recomputes period and high time and passes the frequency to the tone player before any
        // stepping starts.
        setFrequency(myFrequency);
        // With a tone player the pin is not registered and requiresStep stays false, so the tone
        // player alone produces the output.
        if ((myTonePlayer == null) && (myOutput != null))
            {
                myOutput.RegisterAsVoltageSource(myParent, 0);
                myRemainingTime = 0;
                myIsRunning = true;
            };
    }

    public void stop()
    {
	uVM uvm = (uVM)myParent;
	uvm.releaseCCP(this, myChannel);
        if (myOutput != null)
            myOutput.UnRegisterAsVoltageSource(myParent);
        myIsRunning = false;
    }

    public void sweepPins()
    {
    }
}
