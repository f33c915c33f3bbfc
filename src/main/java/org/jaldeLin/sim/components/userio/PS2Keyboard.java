/*
 * Lets the emulated keyboard read key events from a Swing button, and shows an SVG toggle. When
 * the button has focus, each key press or release adds two entries to a shared queue: a type
 * string, then an event whose key code is translated. Nothing is queued until a keyboard receiver
 * is set. The receiver is notified after each pair and must read it with getKeyEventType first,
 * then getKeyEvent. Mouse clicks flip a switch state, and draw() then swaps the visible SVG frame.
 */
package org.jaldeLin.sim.components.userio;

import com.eltavan.apt.KeyEvent;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JComponent;

import org.jaldeLin.interfaces.IopenVBBPortInterface;
import org.jaldeLin.interfaces.IopenVBBSVG;
import org.jaldeLin.interfaces.IopenVBBSVGFrame;
import org.jaldeLin.interfaces.IopenVBBVoltage;
import org.jaldeLin.interfaces.IopenVBBWiringErrors;
import org.jaldeLin.interfaces.IopenVBBXMLDOMNode;
import org.jaldeLin.sim.JaldeLinComponent;
import org.jaldeLin.sim.components.uVM.aptImpls.KeyboardBackDoor;
import org.jaldeLin.sim.components.uVM.aptImpls.KeyboardEmulatedImpl;

/**
 * Keyboard component that queues key events for the emulated keyboard.
 */
public class PS2Keyboard extends JaldeLinComponent implements KeyboardBackDoor{
	
    //Button types
    public static final int PUSHBUTTON_SHAPE_SQUARE = 0;
    public static final int PUSHBUTTON_SHAPE_LEFTARROW = 1;
    public static final int PUSHBUTTON_SHAPE_RIGHTARROW = 2;
    public static final int PUSHBUTTON_SHAPE_DOWNARROW = 3;
    public static final int PUSHBUTTON_SHAPE_CIRCLE = 4;
    public static final int PUSHBUTTON_SHAPE_IMAGE = 5;

    /**
     * Receiver that is told about every queued key event; while it is null the key listeners
     * return at once and the queue stays empty.
     */
    KeyboardEmulatedImpl myKeyBoard;
    
    // alternating entries: event type string, then the KeyEvent
    Vector myKeyBuffer = new Vector();
    
    /**
     * Two pins, matching the two that wirePins reads.
     */
    private int myPinCount = 2;
    IopenVBBXMLDOMNode myPinout;
    IopenVBBVoltage myCLK;
    IopenVBBVoltage myDAT;

    IopenVBBSVGFrame myToggleOn;
    IopenVBBSVGFrame myToggleOff;
    /**
     * Starts false, matching the SVG frames, where the OFF frame is created visible and the ON
     * frame hidden.
     */
    private boolean mySwitch;
    private boolean myChanged;
    private boolean myDrawDirty;
    private int counter = 0;
    private IopenVBBXMLDOMNode myText;
    private String myPinName;
    private boolean myNormallyHigh = true;
    private int myButtonShape;
    private float myX;
    private float myY;
    private Image buttonDownImage;
    private Image buttonUpImage;
    private int imageX1;
    private int imageY1;
    /**
     * The defaults match the 30 by 50 box that the static draw method paints.
     */
    private int myWidth = 30;
    private int myHeight = 50;

    public PS2Keyboard() {
        this(true, "");
    }

    public PS2Keyboard(Image down, Image up, int x1, int y1, int w, int h){
    	buttonDownImage=down;
    	buttonUpImage=up;
    	imageX1=x1;
    	imageY1=y1;
    	myWidth=w;
    	myHeight=h;
    	myButtonShape=PUSHBUTTON_SHAPE_IMAGE;
        myNormallyHigh = true;
    }

    public String getKeyEventType(){
    	// An empty queue reports "none" and removes nothing.
    	if (myKeyBuffer.size()==0) return "none"; //"none" means no new events
    	
    	// Takes the type string from the head of the queue, which leaves its KeyEvent at the head
    	// for the next getKeyEvent call.
    	String type = (String)myKeyBuffer.elementAt(0);
    	myKeyBuffer.removeElementAt(0);
    	return type;
    }
    
    public KeyEvent getKeyEvent(){
    	// Expects its KeyEvent at the head, so it must follow a getKeyEventType call that did not
    	// return "none"; it does not check for an empty queue.
    	KeyEvent k = (KeyEvent)myKeyBuffer.elementAt(0);
    	myKeyBuffer.removeElementAt(0);
    	return k;
    }
    
    /**
     * Key events are queued only once this is set.
     */
    public void setKeyboard(KeyboardEmulatedImpl keyboard){
    	myKeyBoard = keyboard;
    }
    /**
     * Create a keyboard button with a circle shape.
     */
    public PS2Keyboard(boolean normallyHigh, String pinName) {
        // Circle is the default shape, and the no-argument constructor reaches it through here
        // with an empty name.
        this(normallyHigh, pinName, PUSHBUTTON_SHAPE_CIRCLE);
    }

    /**
     * Create a keyboard button with the given name and shape.
     */
    public PS2Keyboard(boolean normallyHigh, String pinName, int shape) {
        myNormallyHigh = true;
        myPinName = pinName;
        myButtonShape = shape;
    }

    /**
     * The position places only the SVG graphics; the Swing view ignores it.
     */
    public PS2Keyboard(int x, int y) {
        this();
        this.myX = x;
        this.myY = y;
        myButtonShape = PUSHBUTTON_SHAPE_CIRCLE;
    }

    public static void draw(Graphics g, boolean buttonDown, String buttonName, int xOffset, int yOffset, int shape) {
        int w = 30;
        int h = 50;
        int dy = 20;
        int r = 20;

        // The top 20 pixels are left for the name and the body fills the rest, so with h=50 the
        // body is 30 pixels high, starting 20 below yOffset.
        int h2 = h - dy;
        g.setColor(Color.white);
        g.fillRect(xOffset + 0, yOffset + dy, w, h2);

        if (buttonDown) { // a pressed button is drawn in blue
            g.setColor(Color.blue);
        } else {
            g.setColor(Color.black);
        }
        // center point of the arrow shapes
        int xOrigin;
        int yOrigin;
        // draw the inside of the button
        switch (shape) {
            // With offsets 0,0 the origin is (15,35), the centre of the body; the left arrow's
            // points are (5,35), (21,45) and (21,25).
            case PUSHBUTTON_SHAPE_LEFTARROW:
                xOrigin = xOffset + 15;
                yOrigin = yOffset + 35;
                int r2 = 10;
                g.fillPolygon(new int[] { xOrigin - r2, xOrigin + r2 - 4, xOrigin + r2 - 4 }, new int[] {
                        yOrigin, yOrigin + r2, yOrigin - r2 }, 3);
                break;
            case PUSHBUTTON_SHAPE_RIGHTARROW:
                xOrigin = xOffset + 15;
                yOrigin = yOffset + 35;
                r2 = 10;
                g.fillPolygon(new int[] { xOrigin + r2, xOrigin - r2 + 4, xOrigin - r2 + 4 }, new int[] {
                        yOrigin, yOrigin + r2, yOrigin - r2 }, 3);
                break;
            case PUSHBUTTON_SHAPE_DOWNARROW:
                xOrigin = xOffset + 15;
                yOrigin = yOffset + 35;
                r2 = 10;
                g.fillPolygon(new int[] { xOrigin - r2, xOrigin, xOrigin + r2 }, new int[] {
                        yOrigin - r2 + 4, yOrigin + r2, yOrigin - r2 + 4 }, 3);
                break;
            case PUSHBUTTON_SHAPE_CIRCLE:
                g.fillOval(xOffset + 5, yOffset + 5 + dy, r, r);
                break;
            // Square and unknown shapes get no inner mark, only the outline and holes.
            case PUSHBUTTON_SHAPE_SQUARE:
            default:
                // do nothing

        }
        g.setColor(Color.black);
        // Width and height minus one keep the outline inside the 30 by 30 filled body.
        g.drawRect(xOffset + 0, yOffset + dy, w - 1, h2 - 1);
        g.setColor(Color.lightGray);
        // draw 4 holes
        g.fillOval(xOffset + 2, yOffset + 2 + dy, 5, 5);
        g.fillOval(xOffset + 2 + r, yOffset + 2 + dy, 5, 5);
        g.fillOval(xOffset + 2, yOffset + 2 + dy + r, 5, 5);
        g.fillOval(xOffset + 2 + r, yOffset + 2 + dy + r, 5, 5);
        // draw name on button
        g.setColor(Color.white);
        g.setFont(new Font("Courier New", Font.PLAIN, 11));
        // The baseline is one pixel above the body, so the white name is drawn in the top strip.
        g.drawString(buttonName, xOffset, yOffset + dy - 1);
    }

   /**
    * One Swing view of a keyboard; several views made by getComponent share the owner's queue and
    * receiver.
    */
   static class PushButtonSwing extends JComponent implements MouseListener,KeyListener {
        private boolean buttonDown;

        final PS2Keyboard owner;

        PushButtonSwing(PS2Keyboard enclosingInstance) {
            owner = enclosingInstance;
            setPreferredSize(new Dimension(owner.myWidth, owner.myHeight));
            addMouseListener(this);
            addKeyListener(this);
        }

        public void paint(Graphics g) {
        	// Copies a component-sized area of the source image, starting at imageX1,imageY1, with
        	// black behind any transparent pixels; for a 30 by 50 view with x1=100 and y1=0 that
        	// is source (100,0) to (130,50).
        	if (owner.myButtonShape == PUSHBUTTON_SHAPE_IMAGE) {
                int w = this.getWidth();
                int h = this.getHeight();
                if (buttonDown) {
                     g.drawImage(owner.buttonDownImage, 0,0,w,h,owner.imageX1, owner.imageY1, owner.imageX1+w, owner.imageY1+h, Color.BLACK, null);
                } else {
                	 g.drawImage(owner.buttonUpImage, 0,0,w,h,owner.imageX1, owner.imageY1, owner.imageX1+w, owner.imageY1+h, Color.BLACK, null);
                }
        		
        	} else {
        		PS2Keyboard.draw(g, buttonDown, owner.myPinName, 0, 0, owner.myButtonShape);
        	}
        }

        public void mouseClicked(MouseEvent e) {
        }

        public void mouseEntered(MouseEvent e) {
        }

        public void mouseExited(MouseEvent e) {
        }

        public void mousePressed(MouseEvent e) {
        	// Clicking takes keyboard focus, so later keystrokes reach this view's KeyListener.
        	requestFocusInWindow();
            buttonDown = true;
            repaint();
        }

        public void mouseReleased(MouseEvent e) {
            buttonDown = false;
            repaint();
        }

        // maps AWT key codes to the emulated keyboard's codes
        private int translateKeyCode(int awtKeyCode){
        	// Keys not listed become 0, so their event carries only the character; for example,
        	// VK_LEFT becomes 107.
        	switch (awtKeyCode){
			
			 case java.awt.event.KeyEvent.VK_BACK_SPACE:
			 	return 11;
			 	
			 case java.awt.event.KeyEvent.VK_TAB:
			 	return 9;
			 	
			 case java.awt.event.KeyEvent.VK_INSERT:
			 	return 112;
			 	
			 case java.awt.event.KeyEvent.VK_DELETE:
			 	return 113;
			 	
			 case java.awt.event.KeyEvent.VK_LEFT:
			 	return 107;

			 case java.awt.event.KeyEvent.VK_RIGHT:
			 	return 116;				

			 case java.awt.event.KeyEvent.VK_UP:
			 	return 117;				

			 case java.awt.event.KeyEvent.VK_DOWN:
			 	return 114;				

			 case java.awt.event.KeyEvent.VK_HOME:
			 	return 108;				

			 case java.awt.event.KeyEvent.VK_END:
			 	return 105;				

			 case java.awt.event.KeyEvent.VK_PAGE_UP:
			 	return 125;				

			 case java.awt.event.KeyEvent.VK_PAGE_DOWN:
			 	return 122;				

				
        	}
        	return 0;
        }
        
		public void keyReleased(java.awt.event.KeyEvent e) {
			if (owner.myKeyBoard == null) return;
			// The type is added before the event, keeping the order that the two reader methods
			// need; the modifier argument is always 0.
			owner.myKeyBuffer.addElement("keyReleased");
			owner.myKeyBuffer.addElement(new KeyEvent(e.getKeyChar(),translateKeyCode(e.getKeyCode()),0));
			// The receiver is notified only after both entries are queued.
			owner.myKeyBoard.notifyKeyEvent();			
		}

		public void keyPressed(java.awt.event.KeyEvent e) {
			if (owner.myKeyBoard == null) return;
			owner.myKeyBuffer.addElement("keyPressed");
			owner.myKeyBuffer.addElement(new KeyEvent(e.getKeyChar(),translateKeyCode(e.getKeyCode()),0));
			owner.myKeyBoard.notifyKeyEvent();
			
		}

		/**
		 * Typed events are ignored, so each keystroke gives exactly two pairs, one for the press
		 * and one for the release.
		 */
		public void keyTyped(java.awt.event.KeyEvent e) {			
		}
    }

    public JComponent getComponent() {
        return new PushButtonSwing(this);
    }

    /**
     * Wire pins
     */
    public void wirePins(IopenVBBPortInterface portInterface, IopenVBBWiringErrors errors) {
        // Pin 1 is stored as the clock line and pin 2 as the data line.
        this.myCLK = portInterface.getPin(1);
        this.myDAT = portInterface.getPin(2);
    }

    /**
     * Draw SVG
     */
    public void draw() {
    	// Frames change only after a click has set the dirty flag; createDynamicGraphic must have
    	// run first, since it creates both frames.
    	if (myDrawDirty) {
    		myToggleOn.setVisible(mySwitch);
    		myToggleOff.setVisible(!mySwitch);
    		myDrawDirty=false;
    	}
    }

    /**
     * Create SVG
     */
    public void createStaticGraphic(IopenVBBSVG svg, IopenVBBXMLDOMNode pinout, boolean createPins) {

        // A circle button is a 21-unit white square with grey holes 3 units in from each corner;
        // other shapes use a 42-unit grey square.
        if (myButtonShape == PUSHBUTTON_SHAPE_CIRCLE) {
        	pinout.appendChild(svg.createRectangle(myX, myY, 21f, 21f, "white", "white"));
        	pinout.appendChild(svg.createCircle(myX+3, myY+3, 2f, "grey"));
        	pinout.appendChild(svg.createCircle(myX+21-3, myY+3, 2f, "grey"));
        	pinout.appendChild(svg.createCircle(myX+3, myY+21-3, 2f, "grey"));
        	pinout.appendChild(svg.createCircle(myX+21-3, myY+21-3, 2f, "grey"));
        } else {
            pinout.appendChild(svg.createRectangle(myX, myY, 42f, 42f, "grey", "grey"));
        }

        if (createPins) {
	        // The pin line runs from 56 units below the origin up to 42, the bottom edge of the
	        // square shape.
	        pinout.appendChild(svg.createPinLine(myX+14, myY+56, myX+14, myY+42, 1));
        }
    }

    public void createDynamicGraphic(IopenVBBSVG svg) {
        if (myButtonShape == PUSHBUTTON_SHAPE_CIRCLE) {
	        // Both frames are centred at 10.5, the middle of the 21-unit square.
	        myToggleOn = svg.createFrame();
	        myToggleOn.append(svg.createCircle(0, 0, 7, "white"));
	        myToggleOn.translate(myX+10.5f,myY+10.5f);
	        myToggleOn.setVisible(false);
	        myToggleOff = svg.createFrame();
	        myToggleOff.append(svg.createCircle(0, 0, 7, "black"));
	        myToggleOff.translate(myX+10.5f,myY+10.5f);
	        myToggleOff.setVisible(true);
        } else {
			myToggleOn = svg.createFrame();
			// The ON text node is kept so that mouseClicked can rewrite its label.
			myText = svg.createText(7, 14, "arial", 10, "white", "ON");
			myToggleOn.append(svg.createRectangle(0, 0, 35, 35, "red", "red"));
			myToggleOn.append(myText);
			// The offset of 3.5 centres the 35-unit frame in the 42-unit square, since 3.5 + 35 +
			// 3.5 = 42.
			myToggleOn.translate(myX + 3.5f, myY + 3.5f);
			myToggleOn.setVisible(false);
			myToggleOff = svg.createFrame();
			myToggleOff.append(svg.createRectangle(0, 0, 35, 35, "darkred", "darkred"));
			myToggleOff.append(svg.createText(7, 14, "arial", 10, "white", "OFF"));
			myToggleOff.translate(myX + 3.5f, myY + 3.5f);
			myToggleOff.setVisible(true);
        }
    }

    public void initSVGRenderer() {
        IopenVBBSVG svg = getSVG();
        myPinout = svg.createGroup();
        // The static parts are built without pins before the frames that draw() toggles.
        createStaticGraphic(svg, myPinout, false);
        createDynamicGraphic(svg);
    }

    public void sweepPins() {
    }

    /**
     * Return the number of pins for this component
     */
    public int getPinCount() {
        return myPinCount;
    }

    /**
     * Delegate function for the open APIs step call.
     * @param timeStep the elapsed time
     * @return next Event in seconds from now, -1 for don't set and schedule
     */
    public double step(double timeStep) {
        // Returns the base class constant for a component that needs no scheduled step.
        return STEP_NEVER_CHANGES;
    }

	public void mouseClicked(MouseEvent e) {
		// Each click flips the state and marks the SVG dirty, so the next draw() swaps frames. The
		// label counts clicks: the third click shows "ON3"; only the square button has a label.
		mySwitch = !mySwitch;
		myChanged = true;
		myDrawDirty = true;
		counter++;
		if (myText != null)
			myText.setNodeValue("ON"+String.valueOf(counter));
	}   
     
}
