package org.jaldeLin.sim.adaptors.socket;

import com.eltavan.apt.PeriodicTimer;
import com.eltavan.apt.PeripheralFactory;
import com.eltavan.apt.TimerEvent;
import com.eltavan.apt.TimerListener;

import java.io.DataInputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.jaldeLin.sim.components.uVM.EventListener;
import org.jaldeLin.sim.components.uVM.UVMEvent;

/** Accepts socket connections from a PeripheralFactoryClient and
		creates timer peripherals on the local factory.
		Timer events are forwarded back to the client through the proxy object.
**/

public class PeripheralFactoryServer extends Thread implements EventListener {
	/**
	 * This value is used both as the connection type id and as the tick marker. It must differ
	 * from the RET_ reply codes.
	 */
	static public final int APT_PERIODIC_TIMER	= 1000;	// object type id, also sent with timer events

	ServerSocket mySocketServer;
	PeripheralFactory myFactory;

	public PeripheralFactoryServer(ServerSocket s, PeripheralFactory m) {
		mySocketServer = s;
		myFactory = m;
	}
	
	/**
	 * The cast assumes the listener is an RMIEltavan. The proxies below register themselves as the
	 * timer listener.
	 */
	public void raiseEvent(UVMEvent e) {		
		((RMIEltavan)e.getListener()).forwardEvent(e);
	}

	public void raiseUniqueEvent(UVMEvent e) {
	}

	static class  PeriodicTimerProxy extends RMIEltavan implements TimerListener {
		PeriodicTimer myTimer;
		int myPriority;
		final PeripheralFactoryServer myServer;
		PeriodicTimerProxy(PeripheralFactoryServer ps, Socket s) {
			super(s);
			myServer = ps;
			// Java evaluates arguments left to right, so delay is read before priority, matching
			// the client's write order.
			myTimer = ps.myFactory.createPeriodicTimer(this,readInt(), myPriority=readInt());
		}
		
		public void Timer(TimerEvent e) {
			myServer.raiseEvent(new UVMEvent(e,this,myPriority));
		}
		
		public void forwardEvent(UVMEvent e) {
			// One timer per socket, so a tick needs no timer identity, only the marker and
			// priority.
			writeInt(PeripheralFactoryServer.APT_PERIODIC_TIMER);
			writeInt(e.getEventPriority());
			flush();
		}
		
		
		// handles a request from the client
		public void handleEvent(int r) {
			// Only start sends a reply. A failed read gives -1: the client is gone, so its timer
			// stops. Unknown codes are ignored.
			switch(r) {
				case -1:
					myTimer.stop();
					break;
				case PeriodicTimerClient.RMI_setPeriod:
					myTimer.setPeriod(readInt());
					break;
				case PeriodicTimerClient.RMI_start:
					try {
						myTimer.start();
						writeInt(RET_OK);
						flush();
					} catch (Exception e) {
						writeInt(RET_THROW_PERIPHERALUNAVAILABLE);
						flush();
					}
					break;
			}
		}
	}

	public void run() {
		// The try is inside the loop, so a failed connection is logged and accepting continues.
		while(true)
		try {
			{
				Socket s = mySocketServer.accept();
				// DataInputStream reads exactly four bytes here. The delay and priority stay on
				// the socket for the proxy constructor to read.
				int eventType = (new DataInputStream(s.getInputStream())).readInt();
				switch(eventType) {
					case APT_PERIODIC_TIMER:
						(new PeriodicTimerProxy(this,s)).start();
						break;
				}
			} 
		} catch (Exception e) {
			System.out.println("Error receiving server calls -- " + e.toString());
			
		}
		
	}

	
	
}
