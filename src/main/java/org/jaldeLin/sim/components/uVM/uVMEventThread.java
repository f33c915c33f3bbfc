/*
 * Runs one UVMEvent on its own thread: run dispatches the event, then tells the scheduler, which
 * pops the stack head and resumes or starts the next entry.
 */
package org.jaldeLin.sim.components.uVM;

//---------------------------------------------------------------
// Simple thread holder for the uVM
//---------------------------------------------------------------
public class uVMEventThread
	extends Thread {
		
	//nested event & the scheduler to notify on completion
	UVMEvent myEvent;
	UVMScheduler myNotify;
	
	public UVMEvent getEvent() {
		return myEvent;
	}
	public uVMEventThread(UVMEvent e, UVMScheduler notify) {
		myEvent = e;
		myNotify = notify;
	}
	public void run() {
		myEvent.cast();
		myNotify.notifyHandlerComplete();
	}
	public int getEventPriority() {
		return myEvent.getEventPriority();
	}
	public uVMEventThread getHighestPriortyEvent(uVMEventThread e) {
		// Ties favour this thread.
		if (this.getEventPriority() >= e.getEventPriority()) return this;
		return e;
	}

}
