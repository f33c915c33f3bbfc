package com.eltavan.gui;

import com.eltavan.apt.KeyEvent;
import com.eltavan.apt.KeyListener;
import com.eltavan.apt.Keyboard;
import com.eltavan.apt.PeripheralFactory;
import com.eltavan.apt.PointerEvent;
import com.eltavan.apt.PointingDevice;
import com.eltavan.apt.PointingDeviceListener;
import com.eltavan.gui.apps.HelloWorld;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A small windowing GUI: a desktop with application windows on it, a mouse cursor and a keyboard.
 * A click gives the focus to the application under the cursor (to none on the desktop), and keys
 * go to the application with the focus. The devices call the listener methods by name from their
 * own event threads, so this class is public and its drawing is synchronized.
 */
public class GUI implements PointingDeviceListener, KeyListener {

	private GX myGX;
	private Desktop128x64 myDesktop;
	private Bitmap myCursor;
	private int myCursorX;
	private int myCursorY;
	private Vector myApps = new Vector();
	private HelloWorld myFocus;

	/**
	 * @param factory the firmware's peripheral factory; the devices come in through
	 *  bindPointingDevice and bindKeyBoard.
	 */
	public GUI(GX g, Desktop128x64 desktop, PeripheralFactory factory) {
		myGX = g;
		myDesktop = desktop;
	}

	public void bindPointingDevice(PointingDevice device, Bitmap cursor) {
		myCursor = cursor;
		try {
			device.addListener(this);
			device.start();
		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}

	public void bindKeyBoard(Keyboard keyboard) {
		keyboard.addListener(this);
		try {
			keyboard.start();
		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * Adds an application window; the first one added has the focus.
	 */
	public synchronized void add(HelloWorld app) {
		myApps.addElement(app);
		if (myFocus == null)
			myFocus = app;
	}

	/**
	 * Paints the desktop, the applications in the order added, and the cursor.
	 */
	public synchronized void start() {
		myDesktop.paint(myGX);
		for (Enumeration e = myApps.elements(); e.hasMoreElements();) {
			HelloWorld app = (HelloWorld) e.nextElement();
			app.paint(myGX, app == myFocus);
		}
		drawCursor();
	}

	public synchronized void PointerMoved(PointerEvent e) {
		drawCursor();
		myCursorX = e.getX();
		myCursorY = e.getY();
		drawCursor();
	}

	public void PointerButtonDown(PointerEvent e) {
	}

	public void PointerButtonUp(PointerEvent e) {
	}

	public synchronized void PointerClicked(PointerEvent e) {
		HelloWorld old = myFocus;
		myFocus = null;
		// the last added is on top
		for (Enumeration a = myApps.elements(); a.hasMoreElements();) {
			HelloWorld app = (HelloWorld) a.nextElement();
			if (app.contains(e.getX(), e.getY()))
				myFocus = app;
		}
		if (myFocus != old) {
			repaint(old);
			repaint(myFocus);
		}
	}

	public synchronized void keyPressed(KeyEvent e) {
		if (myFocus != null) {
			myFocus.keyPressed(e);
			repaint(myFocus);
		}
	}

	public void keyReleased(KeyEvent e) {
	}

	private void repaint(HelloWorld app) {
		if (app == null)
			return;
		drawCursor(); // XOR takes the cursor off
		app.paint(myGX, app == myFocus);
		drawCursor();
	}

	private void drawCursor() {
		if (myCursor == null)
			return;
		myGX.setDrawColor(Color.BLACK);
		myGX.bitBlt(myCursor, myCursorX, myCursorY, 8);
	}
}
