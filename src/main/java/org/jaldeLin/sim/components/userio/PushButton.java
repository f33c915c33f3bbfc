package org.jaldeLin.sim.components.userio;

import org.jaldeLin.interfaces.IopenVBBSVGFrame;
import org.jaldeLin.interfaces.IopenVBBVoltage;
import org.jaldeLin.interfaces.IopenVBBXMLDOMNode;

// A push button with a single output pin, drawn either with Swing or as SVG.

public class PushButton extends org.jaldeLin.sim.JaldeLinComponent
{
        /**
         * Shape codes select the face drawn by the static draw() switch and by the SVG graphics;
         * PUSHBUTTON_SHAPE_IMAGE is painted only from the bitmaps in PushButtonSwing.paint.
         */
        public static final int PUSHBUTTON_SHAPE_SQUARE = 0;
        public static final int PUSHBUTTON_SHAPE_LEFTARROW  = 1;
        public static final int PUSHBUTTON_SHAPE_RIGHTARROW = 2;
        public static final int PUSHBUTTON_SHAPE_DOWNARROW  = 3;
        public static final int PUSHBUTTON_SHAPE_UPARROW    = 4;
        public static final int PUSHBUTTON_SHAPE_CIRCLE = 5;
    public static final int PUSHBUTTON_SHAPE_IMAGE  = 6;

        /**
         * Reported by getPinCount; wirePins reads only pin 1.
         */
        private int myPinCount = 1;

        // Group holding the static SVG outline.
        IopenVBBXMLDOMNode myPinout;

        // Pins:
        IopenVBBVoltage myOutputPin;

        // graphic frames:
        IopenVBBSVGFrame myToggleOn;  // What to display if the switch is on.
        IopenVBBSVGFrame myToggleOff; // What to display if the switch is off.        
        /**
         * Latched state flipped by the component's mouseClicked; setOutput and draw() both read
         * it.
         */
        private boolean mySwitch;     // on/off position
        private boolean myChanged;    // set to true by mouseClicked()
        /**
         * Set by mouseClicked so that the next draw() swaps the on/off frames once and then stops
         * touching them.
         */
        private boolean myDrawDirty;
        
        private int counter = 0;
        
        // handle to dynamic text node, so it may be changed:
        private IopenVBBXMLDOMNode myText;
        
        // 1) Pin name
        private String myPinName;
        // 2) Normally High vs Normally Low
        private boolean myNormallyHigh = true;
        // 3) Button shape - circular, square or other.
        private int myButtonShape;
        
        // Absolute position for placing the push button.
        private float myX;
        private float myY;
        
        // Images to use for pushing down  and letting up.
        private java.awt.Image buttonDownImage;
        private java.awt.Image buttonUpImage;
        
        private int imageX1, imageY1;    // Corner on image to use for drawing the button.
        
        private int myWidth=30;    // width of pushbutton image
        private int myHeight=50;   // height of pushbutton image
        
        // Constructor that uses image info:
        public PushButton(final java.awt.Image down, final java.awt.Image up, final int x1, final int y1, final int w, final int h)
        {
            // Image mode: Swing paint copies a w×h region starting at (x1, y1) from these images,
            // one image per button state.
            buttonDownImage = down;
            buttonUpImage = up;
            imageX1 = x1;
            imageY1 = y1;
            myWidth = w;
            myHeight = h;
            
            myButtonShape = PUSHBUTTON_SHAPE_IMAGE;
            // Assume the button operates like a momentary push button:
            myNormallyHigh = true;            
        }
        
        // Constructor that takes defaults:
        public PushButton()
        {
            // Buttons have a default pin name:
            this(true, "");
        }
        
        public PushButton(final boolean normallyHigh, final String pinName)
        {
            // Default button shape is circular:
            this(normallyHigh, pinName, PUSHBUTTON_SHAPE_CIRCLE);
        }
        
        public PushButton(final boolean normallyHigh, final String pinName, final int shape)
        {
            // The button rests at the level asked for and operates like a momentary push button (when operated, value returns to the resting state).            
            myNormallyHigh = normallyHigh;
            
            // Shown as the label above the plastic area by the Swing drawing.
            myPinName = pinName;
            myButtonShape = shape;
        }
        
        /**
         * The position offsets every SVG shape built by createStaticGraphic and
         * createDynamicGraphic.
         */
        public PushButton(final int x, final int y)
        {
            // The defaults, with the default pin name:
            this();
            // Take in location of PushButton on a particular parent graphic canvas when it gets created.
            this.myX = x;
            this.myY = y;
            myButtonShape = PUSHBUTTON_SHAPE_CIRCLE;
        }
        
        /**
         * Draws into a 30×50 area at the given offset: the top dy = 20 rows hold the label, and
         * the 30×30 plate sits below (h2 = 50 - 20 = 30).
         */
        public static void draw(final java.awt.Graphics g, final boolean buttonDown, final String buttonName, final int xOffset, final int yOffset, final int shape)
        {
            // Draw a momentary push button.  Used by PushButtonSwing.
                // Square size:
                final int w=30;
                final int h=50;
                // position of static elements:
                final int dy=20;
                final int r=20;
                
                // Figure out how big the square grey area needs to be;
                final int h2=h-dy;
                
                // Plastic area
                g.setColor(java.awt.Color.white);
                g.fillRect(xOffset + 0, yOffset+dy,w,h2);
                                
                // Blue marks a pressed button, black a released one.
                if(buttonDown) g.setColor(java.awt.Color.blue);
                else g.setColor(java.awt.Color.black);

                // The button center (15, 35) is the middle of the 30-wide plate and of rows
                // 20..50.
                final int xOrigin = xOffset + 15;
                final int yOrigin = yOffset + 35;
                final int r2=10; // radius of the button.
                
                switch(shape)
                {
                    case PUSHBUTTON_SHAPE_SQUARE:
                        g.fillRect(xOffset + 5, yOffset+5+dy, r,r);
                        break;
                    case PUSHBUTTON_SHAPE_LEFTARROW:
                        // Left arrow: tip at xOrigin - 10, flat base at xOrigin + 6, spanning
                        // yOrigin ± 10; the other arrows mirror or rotate this.
                        g.fillPolygon(new int[]{xOrigin - r2, xOrigin + r2 - 4, xOrigin + r2 - 4}, new int[]{yOrigin, yOrigin + r2, yOrigin - r2}, 3);
                        break;
                    case PUSHBUTTON_SHAPE_RIGHTARROW:
                        g.fillPolygon(new int[]{xOrigin + r2, xOrigin - r2 + 4, xOrigin - r2 + 4}, new int[]{yOrigin, yOrigin + r2, yOrigin - r2}, 3);
                        break;
                    case PUSHBUTTON_SHAPE_DOWNARROW:
                        g.fillPolygon(new int[]{xOrigin - r2, xOrigin, xOrigin + r2}, new int[]{yOrigin - r2 + 4, yOrigin + r2, yOrigin - r2 + 4}, 3);
                        break;
                    case PUSHBUTTON_SHAPE_UPARROW:
                        g.fillPolygon(new int[]{xOrigin + r2, xOrigin, xOrigin - r2}, new int[]{yOrigin + r2 - 4, yOrigin - r2, yOrigin + r2 - 4}, 3);
                        break;
                    case PUSHBUTTON_SHAPE_CIRCLE:
                        // Circle of diameter 20 at (5, 25), so its center matches (xOrigin,
                        // yOrigin).
                        g.fillOval(xOffset + 5, yOffset+5+dy, r,r);
                        break;
                    // PUSHBUTTON_SHAPE_IMAGE and unknown codes draw no face, only the plate,
                    // screws and label.
                    default:
                        break;
                }
                
                // Outline the plastic and all that stuff.
                
                // Plastic area
                g.setColor(java.awt.Color.black);
                // drawRect covers width+1 by height+1 pixels, so the -1 keeps the outline inside
                // the filled 30×30 plate.
                g.drawRect(xOffset + 0, yOffset+dy,w-1,h2-1);
                
                // screw for the button:
                g.setColor(java.awt.Color.lightGray);
                // Four 5-pixel screws, inset 2 pixels, with the second column and row r = 20
                // further on.
                g.fillOval(xOffset + 2, yOffset+2+dy,5,5);
                g.fillOval(xOffset + 2+r, yOffset+2+dy,5,5);
                g.fillOval(xOffset + 2, yOffset+2+dy+r,5,5);
                g.fillOval(xOffset + 2+r, yOffset+2+dy+r,5,5);
                
                g.setColor(java.awt.Color.white);
                g.setFont(new java.awt.Font("Courier New", java.awt.Font.PLAIN, 11));
                // Baseline at dy - 1 = 19 keeps the label just above the plate.
                g.drawString(buttonName, xOffset, yOffset+dy-1);        
        }

    /**
     * Swing view: a press and a release drive the output pin directly, without going through
     * mySwitch.
     */
    static class PushButtonSwing extends javax.swing.JComponent implements java.awt.event.MouseListener 
    {
                private boolean buttonDown;

        final PushButton pushButton;
        
        PushButtonSwing(final PushButton button)
        {
            pushButton = button;
            // The defaults of 30×50 match the area drawn by the static draw().
            setPreferredSize(new java.awt.Dimension(pushButton.myWidth, pushButton.myHeight));
            addMouseListener(this);
        }
        
        public void paint(final java.awt.Graphics g)
        {
                        if(pushButton.myButtonShape == PushButton.PUSHBUTTON_SHAPE_IMAGE)
                        {
                                // Draw the images:
                                final int w=this.getWidth(), h=this.getHeight(); // pixels
                                // Source and destination rectangles have the same size, so pixels
                                // are copied unscaled; transparent pixels are filled with black.
                                if(buttonDown) g.drawImage(pushButton.buttonDownImage, 0, 0, w, h, pushButton.imageX1, pushButton.imageY1, pushButton.imageX1+w, pushButton.imageY1 + h, java.awt.Color.BLACK, null);
                                else g.drawImage(pushButton.buttonUpImage, 0, 0, w, h, pushButton.imageX1, pushButton.imageY1, pushButton.imageX1+w, pushButton.imageY1 + h, java.awt.Color.BLACK, null);
                        }
                        else draw(g, buttonDown, pushButton.myPinName, 0,0,pushButton.myButtonShape);
        }
                
        public void mouseClicked(final java.awt.event.MouseEvent evt){}
        public void mouseEntered(final java.awt.event.MouseEvent evt){}
        public void mouseExited(final java.awt.event.MouseEvent evt){}

        public void mousePressed(final java.awt.event.MouseEvent evt)
        {
            System.out.print("mousePressed - ");
            // A press drives the level opposite to the resting level, and the release restores it;
            // getComponent builds this view only when the pin is wired.
            pushButton.myOutputPin.setBooleanVoltage(!pushButton.myNormallyHigh);
            buttonDown = true;
            repaint();
        }
        
        public void mouseReleased(final java.awt.event.MouseEvent evt)
        {
            System.out.print("mouseReleased - ");
            pushButton.myOutputPin.setBooleanVoltage(pushButton.myNormallyHigh);
            buttonDown = false;
            repaint();
        }
    }

    public javax.swing.JComponent getComponent()  
    {
        // No Swing view for a button whose pin 1 is unwired.
        if (myOutputPin != null)  {
            return new PushButtonSwing(this);
        } else
            return null;
    }

    public void wirePins(final org.jaldeLin.interfaces.IopenVBBPortInterface portInterface, 
                         final org.jaldeLin.interfaces.IopenVBBWiringErrors errors) 
    {
        // Pins are numbered from 1.
        myOutputPin = portInterface.getPin(1);
        
        if (myOutputPin != null)
            if (myNormallyHigh)
                myOutputPin.RegisterAsVoltageSource(this, 1.0);
            else
                myOutputPin.RegisterAsVoltageSource(this, 0.0);
    }
    
    /**
     * Needs initSVGRenderer to have created myToggleOn and myToggleOff first.
     */
    public void draw()
    {
        if(myDrawDirty)
        {
            myToggleOn.setVisible(mySwitch);
            myToggleOff.setVisible(!mySwitch);
            
            // Undo the dirty, doing this will make it so that it doesn't always have to do the render
            myDrawDirty = false;
        }
    }
    
    public void createStaticGraphic(final org.jaldeLin.interfaces.IopenVBBSVG svg, final org.jaldeLin.interfaces.IopenVBBXMLDOMNode pinout, final boolean createPins)
    {
        // Circle: a 21×21 white plate with grey screws 3 units in from each corner. Other shapes:
        // a 42×42 grey plate.
        if(this.myButtonShape == PUSHBUTTON_SHAPE_CIRCLE)
        {
            // Make a circle/circular button look:
            pinout.appendChild(svg.createRectangle(myX, myY, 21, 21, "white", "white"));
            // Screws on corners:
            pinout.appendChild(svg.createCircle(myX + 3, myY + 3,2, "grey"));
            pinout.appendChild(svg.createCircle(myX + 21 - 3, myY + 3, 2, "grey"));
            pinout.appendChild(svg.createCircle(myX + 3, myY + 21 - 3,2, "grey"));
            pinout.appendChild(svg.createCircle(myX + 21 - 3, myY + 21 - 3, 2, "grey"));
        }
        else
        {
            // Start of cardboard/grey, static parts
            pinout.appendChild(svg.createRectangle(myX, myY, 42, 42, "grey", "grey"));            
        }
        
        // Create pin line and extend it past the viewport:
        if(createPins) 
            pinout.appendChild(svg.createPinLine(myX + 14, myY + 14 + 42, myX + 14, myY + 42, 1));
    }

    public void createDynamicGraphic(final org.jaldeLin.interfaces.IopenVBBSVG svg) 
    {
        if(this.myButtonShape == PUSHBUTTON_SHAPE_CIRCLE)
        {
            // Positions are relative to myX and myY:
            myToggleOn = svg.createFrame();
            myToggleOn.append(svg.createCircle(0, 0, 7, "white"));
            // Move into position:
            myToggleOn.translate(myX + 21/2f, myY + 21/2f);
            // Start hidden
            myToggleOn.setVisible(false); 
            
            // Repeat for off
            myToggleOff = svg.createFrame();
            myToggleOff.append(svg.createCircle(0, 0, 7, "black"));
            myToggleOff.translate(myX + 21/2f, myY + 21/2f);
            myToggleOff.setVisible(true); 
        }
        else // SQUARE BUTTON
        {
            // Positions are relative to myX and myY 
            myToggleOn = svg.createFrame();
            // Kept in myText so that mouseClicked can rewrite the ON label.
            myText = svg.createText(7, 14, "arial", 10, "white", "ON");
            myToggleOn.append(svg.createRectangle(0, 0, 35, 35, "red","red"));
            myToggleOn.append(myText);
            // Move into position:
            myToggleOn.translate(myX + 3.5f, myY + 3.5f);
            // Start hidden
            myToggleOn.setVisible(false); 
            
            // Repeat for off
            myToggleOff = svg.createFrame();
            myToggleOff.append(svg.createRectangle(0, 0, 35, 35, "darkred", "darkred"));
            myToggleOff.append(svg.createText(7, 14, "arial", 10, "white", "OFF"));
            // Move into position:
            myToggleOff.translate(myX + 3.5f, myY + 3.5f);
            myToggleOff.setVisible(true); 
        }
    }

    public void initSVGRenderer()
    {
        // The static graphic builds up the background without pins; the dynamic graphic
        // holds the on/off frames that draw() shows and hides.
        
        org.jaldeLin.interfaces.IopenVBBSVG svg = getSVG();
        
        myPinout = svg.createGroup();
        // Pins are left out here (createPins is false), so the static group holds only the plate.
        createStaticGraphic(svg, myPinout, false);
        createDynamicGraphic(svg);
    }
    
    public void sweepPins()
    {
        // Blank until we wire some pins.
    }
    
    public int getPinCount()
    {
        return myPinCount;
    }

    /**
     * Time steps change nothing; the output changes only from mouse events.
     */
    public double step(final double time)
    {
        // Don't need to do anything:
        return STEP_NEVER_CHANGES;
    }
    
    private void setOutput()
    {    
        // While switched on, the pin carries the opposite of its resting level.
        if (myOutputPin != null)
            if (mySwitch)
                myOutputPin.setBooleanVoltage(!myNormallyHigh);
            else
                myOutputPin.setBooleanVoltage(myNormallyHigh);
    }
    
    public void mouseClicked(final org.jaldeLin.graphics.svg.event.MouseEvent evt) 
    {
        // Each click toggles the latch, so two clicks return the output to its resting level.
        mySwitch = !mySwitch;
        setOutput();
        myChanged = true;
        myDrawDirty = true;
        
        // Testing update to button text:        
        counter++;
        // The click count is appended to the label, e.g. "ON3" after the third click; only the
        // square button has a label.
        if (myText != null)
            myText.setNodeValue("ON" + String.valueOf(counter));
    }
    
}
