/*
 * Presents a keyboard peripheral to the simulated program by polling, at most once every tenth of
 * a second, either a back-door device that supplies ready-made key events or the PS2Keyboard
 * device read through invoke_V_I calls. The simulator asks requiresStep whether stepping is
 * needed, Step polls and queues one UVMEvent per registered listener with the scheduler, and start
 * and stop switch polling on and off and register or unregister the clock pin.
 */
package org.jaldeLin.sim.components.uVM.aptImpls;

import com.eltavan.apt.KeyEvent;
import com.eltavan.apt.KeyListener;
import com.eltavan.apt.Keyboard;
import com.eltavan.apt.PeripheralUnavailableException;

import java.util.Enumeration;
import java.util.Vector;

import org.jaldeLin.interfaces.IopenVBBInterface;
import org.jaldeLin.interfaces.IopenVBBRMI;
import org.jaldeLin.interfaces.IopenVBBVoltage;
import org.jaldeLin.sim.components.uVM.EventListener;
import org.jaldeLin.sim.components.uVM.IPeripheral;
import org.jaldeLin.sim.components.uVM.UVMEvent;
import org.jaldeLin.sim.components.userio.PS2Keyboard;

public class KeyboardEmulatedImpl implements IPeripheral,Keyboard
{

	private IopenVBBVoltage myCLK;
	private IopenVBBVoltage myDAT;
	private EventListener myScheduler;
	private IopenVBBRMI myVBBEm;
	private boolean myActivated;
	private Vector listeners = new Vector();
	private IopenVBBInterface parent;
	private int					myEventPriority;
	private boolean shiftDown;
	private boolean capsDown;
	KeyboardBackDoor lcd;
	boolean keyEvent;
	
	double mySamplePeriod;

	public KeyboardEmulatedImpl(EventListener scheduler, 
			                        IopenVBBVoltage CLK, 
			                        IopenVBBVoltage DAT,
			                        Enumeration vbbDevices,
			                        IopenVBBInterface uVMParent,
			                        int priority,
			                        KeyListener listener)
	{
		myScheduler = scheduler;
		myEventPriority = priority;
		parent = uVMParent;
		// Scanning stops at the first device named PS2Keyboard, so any back door listed after it
		// is never attached.
		while (vbbDevices.hasMoreElements())
		{
			Object o = vbbDevices.nextElement();
			if(o instanceof IopenVBBRMI)
			{
				IopenVBBRMI device = (IopenVBBRMI) o;
				String name = device.getDeviceName();
				if (name.equals("PS2Keyboard"))
				{
					myVBBEm = device;
					break;
				}
			}
			if(o instanceof KeyboardBackDoor)
			{
				lcd = (KeyboardBackDoor)o;
				lcd.setKeyboard(this);
			}
			if(o instanceof PS2Keyboard)
			{
			}
		}
		myCLK = CLK;
		myDAT = DAT;
		
		addListener(listener);
	}
	
	public void notifyKeyEvent()
	{
		keyEvent = true;
	}
	
	public boolean requiresStep()
	{
		// With a back door attached, stepping is requested only while a key event is flagged, and
		// the clock pin is not consulted.
		if(lcd!=null)return keyEvent;
		if(myCLK==null) return false;
		return myCLK.isLow();
	}

	public double Step(double elapsedTime)
	{
		if(!myActivated)
			return 1.0;
		// Counts down the polling interval; with 0.1 left and 0.03 elapsed, Step returns 0.07 and
		// does not poll.
		mySamplePeriod -= elapsedTime;
		if (mySamplePeriod > 0)
			return mySamplePeriod;
		mySamplePeriod = 0.1; // A tenth of a second

		if( (lcd!=null && keyEvent) || (myCLK!=null && myCLK.isLow()) )
		{
			KeyEvent event=null;
			String eventType;
			// The flag stays set until the back door reports "none", so a flagged back door is
			// polled on every interval until it has no more events.
			if(keyEvent)
			{
				eventType = lcd.getKeyEventType();
				if(eventType.equals("none"))
				{
					keyEvent=false;
				} else
				{
					event = lcd.getKeyEvent();
				}
			} else
			{
				// Reached when the clock pin is low and no back-door event is flagged; modifiers
				// are always passed as 0.
				int ascii = myVBBEm.invoke_V_I("getAscii");
				int keyCode = myVBBEm.invoke_V_I("getKeyCode");
				event = new com.eltavan.apt.KeyEvent((char)ascii, keyCode, 0);
				eventType = "keyPressed";
			}
			// Dispatch the event to all listeners
			Enumeration e = listeners.elements();
			while (e.hasMoreElements())
			{
				com.eltavan.apt.KeyListener listener = (com.eltavan.apt.KeyListener) e
						.nextElement();
				if (listener != null)
					myScheduler.raiseEvent(new UVMEvent(event, listener,
							myEventPriority,eventType));
			}
		}
		return mySamplePeriod;
	}
	
	public boolean pendingEvent() 
	{
		return false;
	}
	
	public void addListener(KeyListener listener)
	{
		listeners.addElement(listener);
	}

	public void removeListener(KeyListener listener)
	{
		listeners.removeElement(listener);
	}
	
	public void start() throws PeripheralUnavailableException
	{
		myActivated = true;
		if(myCLK!=null)myCLK.RegisterAsVoltageSink(parent);
	}

	public void stop()
	{
		myActivated = false;
		if(myCLK!=null)myCLK.UnRegisterAsVoltageSink(parent);
	}

	public void sweepPins()
	{
	}
}
