/*
 * Wraps apt serial events as UVMEvent objects with priority 1 and hands them to the simulator's
 * EventListener through raiseUniqueEvent; when the scheduler is null, registerEvent drops each
 * event.
 */
package org.jaldeLin.sim.components.uVM.aptImpls;

import com.eltavan.apt.SerialPortEvent;
import com.eltavan.apt.SerialPortListener;

import org.jaldeLin.sim.components.uVM.EventListener;
import org.jaldeLin.sim.components.uVM.UVMEvent;

public class EventSchedulerImpl
{
	EventListener myScheduler;
	static public EventSchedulerImpl theScheduler;

	public EventSchedulerImpl(EventListener scheduler)
	{
		myScheduler = scheduler;
	}

	public void registerEvent(SerialPortEvent theEvent,
			SerialPortListener theListener)
	{
		if (myScheduler == null) return;
		
		UVMEvent e = new UVMEvent(theEvent, theListener,
				1);
		myScheduler.raiseUniqueEvent(e);
	}
}
