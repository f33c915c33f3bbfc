/*
 * Drives a set of motor pins as voltage sources, turning an integer power within plus or minus
 * range into a pin voltage between -1 and 1. start claims each non-null pin at 0.0 and adds the
 * controller to the parent's peripheral list; setPower calls then drive single pins, and stop
 * releases every pin and removes the controller from that list. No stepping is needed because
 * every change is applied when the call is made.
 */
package org.jaldeLin.sim.components.uVM.aptImpls;

import com.eltavan.apt.MultiDCMotorController;
import com.eltavan.apt.PeripheralUnavailableException;

import java.util.Vector;

import org.jaldeLin.interfaces.IopenVBBInterface;
import org.jaldeLin.interfaces.IopenVBBVoltage;
import org.jaldeLin.sim.components.uVM.IPeripheral;

public class MultiDCMotorControllerImpl implements IPeripheral, MultiDCMotorController
{
	private int myRange;

	private int myMotorCount;

	private IopenVBBVoltage[] myMotorDriver;

	private IopenVBBInterface myParent;
	
	private Vector parentPeripherals;

	public MultiDCMotorControllerImpl(Vector peripherals, IopenVBBInterface parent,
			IopenVBBVoltage[] motorPins, int range)
	{
		parentPeripherals=peripherals;
		myMotorDriver = motorPins;
		myMotorCount = motorPins.length;
		myParent = parent;
		myRange = range;
	}

	public void start() throws PeripheralUnavailableException
	{
		for (int i = 0; i < myMotorCount; i++)
		{
			if (myMotorDriver[i] != null)
			{
				myMotorDriver[i].RegisterAsVoltageSource(myParent, 0.0);
			}
		}
		parentPeripherals.addElement(this);
	}
	
	public void setAutoUpdate(boolean update)
	{
		
	}

	public void stop()
	{
		for (int i = 0; i < myMotorCount; i++)
		{
			// Tri-state stop
			applyBreak((byte)i);
			applyNeutral((byte)i);
		}
		parentPeripherals.removeElement(this);
	}
	
	public boolean requiresStep()
	{
		return false;
	}

	public double Step(double elapsedTime)
	{
		return 1.0;
	}

	public void sweepPins()
	{
	}
	
	private boolean isAValidMotor(int id)
	{
		// Ids outside the array, or ids naming a null pin, are rejected, so power calls for them
		// are silently ignored.
		if (id >=0 && id < myMotorCount && myMotorDriver != null && myMotorDriver[id]!=null)
		{
			return true;
		}
		return false;
	}
	
	private double getPowerSetting(int setting)
	{
		// Clamps, then scales: with range 100, a power of 150 gives 1.0 and -50 gives -0.5.
		if (setting>myRange) setting = myRange;
		if (setting <-myRange) setting = -myRange;
		return ((double)setting) / ((double)myRange);
	}

	public void setPower(int powerA,  
			                 int powerB)
	{
		setPower((byte)0,powerA);
		setPower((byte)1,powerB);
	}

	public void setPower(int powerA,  
                       int powerB, 
                       int powerC)
	{
		setPower((byte)0,powerA);
		setPower((byte)1,powerB);
		setPower((byte)2,powerC);
	}
	
	/**
	 * Both duration arguments are ignored, and the power stays applied until it is changed.
	 */
	public void setPower(byte id, 
			                 int power, 
			                 int durationA,  
			                 int durationB)
	{
		setPower(id, power);
	}
	
	public void setPower(byte id, int power) 
	{
		if (!isAValidMotor(id)) return;
		double powerSetting = getPowerSetting(power);
		// A pin released by applyNeutral is registered again here rather than merely having its
		// voltage set.
		if (!myMotorDriver[id].isARegisteredVoltageSource(myParent))
		{
			myMotorDriver[id].RegisterAsVoltageSource(myParent, powerSetting);
		}else
		{
			myMotorDriver[id].setVoltage(getPowerSetting(power));
		}
	}

	public void applyBreak(byte id)	{
		setPower(id,0);
	}
	
	public void applyNeutral(byte id)
	{
		// Unregistering leaves the pin undriven, unlike applyBreak, which keeps driving it at 0.
		if (isAValidMotor(id) && myMotorDriver[id].isARegisteredVoltageSource(myParent))
		{
			myMotorDriver[id].UnRegisterAsVoltageSource(myParent);
		}
	}

	public int getPowerRange()
	{
		return myRange;
	}

	public int getCount()
	{
		// Counts null pin slots too, so the result can exceed the number of usable motors.
		return myMotorDriver.length;
	}

}
