package org.jaldeLin.sim.components.uVM;

import java.util.Enumeration;
import java.util.Vector;

import org.jaldeLin.contract.Contract;

//--------------------------------------------------------------------
//UVMScheduler -- holds a stack of events (sorted by priority)
//--------------------------------------------------------------------
public class UVMScheduler
	implements EventListener{
		
		/**
		 * Index 0 of myEventStack is the thread meant to run. The root thread sits at the bottom
		 * and is not a uVMEventThread.
		 */
		Thread rootThread;
		Thread activeThread;
		Vector myEventStack = new Vector();
		int myMaxSize;		
		boolean myNewEvent = false;
		String myId;
	
	public UVMScheduler(int maxSize, Runnable main) {
		
		myMaxSize = maxSize;
		rootThread = new Thread(main);
		activeThread = rootThread;
		//init the event stack
		push(activeThread,0);
		activeThread.start();
	}
	private synchronized void push(Thread t, int index) {
		
		myEventStack.insertElementAt(t,index);
	}
	private synchronized Thread peek(int index) {
		
		return (Thread)myEventStack.elementAt(index);
	}
	private synchronized void pop() {
		
		myEventStack.removeElementAt(0);
	}
	//From the top to the bottom locate the first event lower than
	//the current event.  Place new event ahead of it.
	private synchronized int getPriorityInsertIndex(int eventPriority) {
		
		// With only the root present, the new event goes on top.
		if (myEventStack.size() == 1) return 0;
		Contract.pre(((myEventStack != null) && (myEventStack.size() > 0)), "error - getPriorityInsertIndex");
		// Higher numbers rank first, and ties go behind existing events. The root, the last entry,
		// is never compared. The fallback size-1 lands just above the root; for example,
		// [p5, p3, root] with priority 4 gives index 1 and with priority 2 gives index 2.
		for (int i = 0; i < myEventStack.size()-1; i++) {
			if (eventPriority > (((uVMEventThread)myEventStack.elementAt(i))
					.getEventPriority())) {
				return i;
			}
		}
		return myEventStack.size()-1;
	}
	public synchronized void raiseEvent(UVMEvent e) {
		
		// A full stack drops the event silently; the test allows one entry beyond myMaxSize.
		if (myEventStack.size() > myMaxSize) {
			return;
		}
		//create a new thread for the event  -- add it to the vector
		//local scope event thread, delete at close of event function
		uVMEventThread eventHandler = new uVMEventThread(e,this);
		//peek the current event on the stack
		//if the new event supercedes the active thread set the
		// current active thread to the newly created thread
		int eventPriorityIndex = getPriorityInsertIndex(e.getEventPriority());
		// getPriorityInsertIndex never returns -1, so this always pushes.
		if (eventPriorityIndex != -1) {
			push(eventHandler,eventPriorityIndex);
		}
		//suspend the active thread & start the newly inserted event
		// the event wont start till higher priority events are done.
		if (eventPriorityIndex == 0)
		{
			// The root thread keeps running when preempted.
			if ((activeThread != null) && (activeThread != rootThread)) activeThread.suspend();
			activeThread = peek(0);
			activeThread.start();
		}
	}
	public void raiseUniqueEvent(UVMEvent e) {
		
		// The root thread is skipped by the instanceof test.
		Enumeration events = myEventStack.elements();
		while (events.hasMoreElements()) {
			Object thread = events.nextElement();
			if (thread instanceof uVMEventThread) {
				UVMEvent event = (((uVMEventThread)thread).getEvent());
				if (event.equals(e)) return;
			}
		}
		raiseEvent(e);
	}
	public boolean hasEvents() {
		
		// The root thread always occupies one slot.
		if (myEventStack.size() > 1)  return true;
		return false;
	}
	public boolean hasEnteredNewEvent() {
		
		// Read-and-clear: a second call returns false until the next completion.
		boolean ret = myNewEvent;
		myNewEvent = false;
		return ret;
	}
	public void stop() {
		
		activeThread.suspend();
	}
	public void resumeFromHalt() {
		
		activeThread.resume();
	}
	public void ripUp() {
		
		rootThread = null;
		//collect the garbage
		for (int i = 0; i < myEventStack.size(); i++) {
			// Stop is repeated until each thread has died.
			Thread t = (Thread)myEventStack.elementAt(i);
			while (t.isAlive()==true) t.stop();		
		}
		myEventStack=new Vector();			
	}
	public void notifyHandlerComplete() {
		
		// This runs on the finishing handler's thread and assumes that handler is at index 0. The
		// next entry is resumed if it was preempted while running; otherwise it is started for the
		// first time.
		pop();
		activeThread=(Thread)myEventStack.elementAt(0);
		if (activeThread.isAlive() == true) {
			activeThread.resume();
		}
		else if (activeThread != rootThread) {
			// A finished root thread (the firmware's run returned) is not started again.
			activeThread.start();
		}
		myNewEvent = true;
	}
	private Thread getCurrentThread() {
		
		return activeThread;
	}
}
