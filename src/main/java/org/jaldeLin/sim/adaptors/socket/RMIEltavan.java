package org.jaldeLin.sim.adaptors.socket;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Vector;

import org.jaldeLin.sim.components.uVM.UVMEvent;

/** RMI adaptor base class: APT calls carried over a socket link.
**/
public class RMIEltavan extends Thread {
	/**
	 * Reply codes read by the client after start. They must stay distinct from the tick marker.
	 */
	public static final int RET_OK = 1;
	public static final int RET_THROW_PERIPHERALUNAVAILABLE = 2;
	protected Vector myListeners;
	
    Socket theSocket;
    protected DataInputStream in;
    protected DataOutputStream dout;
	protected OutputStream out;
	private boolean linkFailed;
	
	/**
	 * Stream errors are swallowed. The fields stay null, and later reads and writes only print a
	 * message.
	 */
	public RMIEltavan(Socket s) {
		myListeners = new Vector();
		this.theSocket = s;
		try {
			this.out = s.getOutputStream();
			this.in = new DataInputStream(s.getInputStream());
			this.dout = new DataOutputStream(out);
		}
		catch (Exception e) {			
		}
	}
		
	public void addListener(Object l) {
		myListeners.addElement(l);
	}
	public void removeListener(Object l) {
		myListeners.removeElement(l);
	}
	
	 public void forwardEvent(UVMEvent e) {			
	 }
		
	public void handleEvent(int e) {
		System.out.println("handleEvent");
	}

	public void writeInt(int i) {
		try {
			dout.writeInt(i);
		}
		catch (Exception e) {
			System.out.println("RMI connection failed writeInt :" + e.toString());
		}
	}

	/**
	 * On failure this returns -1, which handleEvent receives like any other code, and marks the
	 * link as failed.
	 */
	public int readInt() {
		try {
			return in.readInt();
		}
		catch (Exception e) {
			System.out.println("RMI connection failed readInt :" + e.toString());
			linkFailed = true;
			return -1;
		}
	}
		
	public void flush() {
		try {
			dout.flush();
		}
		catch (Exception e) {
			System.out.println("RMI connection failed flush() :" + e.toString());
		}
	}
	/**
	 * The loop ends once a read has failed, after handleEvent has received its -1, and the socket
	 * is closed.
	 */
	public void run() {
		while(!linkFailed) {
			handleEvent(readInt());
			try { sleep(10);} catch (Exception e){};
		}
		try { theSocket.close();} catch (Exception e){};
	}
}
