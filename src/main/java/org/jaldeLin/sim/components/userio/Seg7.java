/*
 * Simulates a seven-segment display with eight segment input pins and a ninth common-anode pin,
 * drawn either as a Swing component or as SVG frames. wirePins must run first: it fills
 * myInputPins, which gates getComponent and is read by both renderers, while initSVGRenderer
 * builds the on/off frame pairs that draw() later toggles. Both renderers show every segment as
 * unlit whenever pin 9 is wired and high. Segment index i corresponds to pin i+1, so the SEG_
 * constants double as pin offsets.
 */
package org.jaldeLin.sim.components.userio;

import org.jaldeLin.interfaces.IopenVBBSVGFrame;
import org.jaldeLin.interfaces.IopenVBBXMLDOMNode;

/*
 * Segment layout:
 *
 *
 *                               --------------  a -------------- 
 *                             / f                         b     /
 *                           /                                 /
 *                          /                                 /
 *                        /                                 /
 *                      /                                 /
 *                     --------------  g -------------- 
 *                   /  e                             c   /
 *                 /                                    /
 *               /                                     /
 *             /                                   /
 *           /                                    /
  *         -------------- d ---------------- /   *   p
 *                                          /     *
 *                                         /       *
 *                                       /         *
 *                                     /         *
 *                                   /----------*
 *
 */

public class Seg7 extends org.jaldeLin.sim.JaldeLinComponent
{
    /**
     * Nine pins: indexes 0 to 7 are segments a to g and the point, and pin 9 (index 8) is the
     * common anode.
     */
    private static int mypinCount = 9;
    
    /**
     * Each constant is both an index into the frame and color arrays and the pin number minus one;
     * for example SEG_G = 6 is read from pin 7.
     */
    private static int SEG_A = 0;
    private static int SEG_B = 1;
    private static int SEG_C = 2;
    private static int SEG_D = 3;
    private static int SEG_E = 4;
    private static int SEG_F = 5;
    private static int SEG_G = 6;
    private static int SEG_PT = 7;
    
    /**
     * Parallel arrays of eight frames filled by initSVGRenderer; for each segment that has frames,
     * exactly one of its pair is visible at a time.
     */
    IopenVBBSVGFrame[] myOn;
    IopenVBBSVGFrame[] myOff;
    org.jaldeLin.interfaces.IopenVBBVoltage[] myInputPins;
    org.jaldeLin.interfaces.IopenVBBVoltage commonAnode;
    Seg7Swing myGUI;
    
    public void wirePins(final org.jaldeLin.interfaces.IopenVBBPortInterface pins, final org.jaldeLin.interfaces.IopenVBBWiringErrors wiringErrors)
    {
        // Pins left unwired stay null in this array, so the readers in draw() and getColors()
        // check each element before use.
        myInputPins = new org.jaldeLin.interfaces.IopenVBBVoltage[mypinCount];

        for(int i=1; i<=mypinCount; i++)
        {
            // pins are numbered from 1 to N (N = 9).
            if(pins.isAWiredPin(i))
            {
                myInputPins[i - 1] = pins.getPin(i);
                myInputPins[i - 1].RegisterAsVoltageSink(this);
                // commonAnode stays null when pin 9 is unwired, and draw() treats that as powered.
                if(i == 9) commonAnode = myInputPins[8];
            }
        }
    }
    
    public javax.swing.JComponent getComponent()
    {
        // Non-null only once wirePins has run, so a display that was never wired gets no Swing
        // view.
        if (myInputPins != null) 
        {
            myGUI = new Seg7Swing(this, this);
            return myGUI;
        } 
        else return null;
    }

    static class Seg7Swing extends javax.swing.JComponent
    {
        static final int WIDTH = 70;
        static final int HEIGHT = 110;
        
        final Seg7 seg7;

        int position;
        int lastY;
        org.jaldeLin.sim.JaldeLinComponent parent;
        
        private Seg7Swing(final Seg7 seg, final org.jaldeLin.sim.JaldeLinComponent initParent)
        {
            // This thing is very customized, so we need to access its fields.
            seg7 = seg;
            parent = initParent;
            setPreferredSize(new java.awt.Dimension(WIDTH, HEIGHT));
        }
        
        private java.awt.Color[] getColors()
        {
            // Work out the color of each segment from the current pin states.
            java.awt.Color[] color = new java.awt.Color[8];
            
            // With no pin array at all, or with the common anode high, every segment is black; an
            // unwired pin 9 counts as powered.
            if(seg7.myInputPins == null || (seg7.myInputPins[8] != null && seg7.myInputPins[8].isHigh()))
            {
                // The power is off.
                for(int i=0; i<8; i++) color[i] = java.awt.Color.black;
                
                return color;
            }
            
            // The power is on, see if we can figure out the intensity for each of the bulbs.
            for(int i=0; i<8; i++)
            {
                // A wired, high segment pin lights bright red; low or unwired segments get the dim
                // red (92,0,0).
                if(seg7.myInputPins[i] != null && seg7.myInputPins[i].isHigh())
                    color[i] = java.awt.Color.red;
                else
                    color[i] = new java.awt.Color(92,0,0);
            }
            
            return color;
        }
        
        // Draw the display with Java2D:
        public void paint(final java.awt.Graphics g)
        {
            g.setColor(java.awt.Color.GRAY);
            g.fillRect(0,0,WIDTH,HEIGHT);
            
            final int[] horXpoints = {0,5,45,50,45,5},
                            horypoints = {5,10,10,5,0,0},
                            verXpoints = {10,14,10,5,0,4};
            
            final int[] verYpoints = {10,14,44,49,44,16};

            // Both outlines match the hexagons used for the SVG defs: a horizontal bar 50 by 10
            // and a vertical bar 14 wide spanning y 10 to 49.
            final java.awt.Polygon horPolyGon = new java.awt.Polygon(horXpoints, horypoints, 6);
            final java.awt.Polygon verPolyGon = new java.awt.Polygon(verXpoints, verYpoints,6);

            final java.awt.Color[] colors = getColors();

            // segment a
            g.setColor(colors[SEG_A]);
            // Polygon.translate moves the shape in place, so each offset is relative to the
            // previous segment and the call order matters: a lands at x 15..65 y 0..10, g at x
            // 10..60 y 50..60, and d at x 5..55 y 100..110.
            horPolyGon.translate(15,0);
            g.fillPolygon(horPolyGon);
            // segment g
            g.setColor(colors[SEG_G]);
            horPolyGon.translate(-5,50);
            g.fillPolygon(horPolyGon);
            // segment d
            g.setColor(colors[SEG_D]);
            horPolyGon.translate(-5, 50);
            g.fillPolygon(horPolyGon);
            // segment F
            g.setColor(colors[SEG_F]);
            // The vertical bar follows the same cumulative scheme: F at x 5..19, E at x 0..14 y
            // 60..99, b at x 55..69, c at x 50..64; each upper bar sits 5 pixels right of the one
            // below, giving the slant.
            verPolyGon.translate(5, 0);
            g.fillPolygon(verPolyGon);
            // segment E
            g.setColor(colors[SEG_E]);
            verPolyGon.translate(-5, 50);
            g.fillPolygon(verPolyGon);
            // segment b
            g.setColor(colors[SEG_B]);
            verPolyGon.translate(55, -50);
            g.fillPolygon(verPolyGon);
            // segment c
            g.setColor(colors[SEG_C]);
            verPolyGon.translate(-5, 50);
            g.fillPolygon(verPolyGon);
        }
    }

    // Set ON/OFF signals here:
    public void draw()
    {
        if(myInputPins != null)
        {
            // The display is powered unless pin 9 is wired and high; when it is unpowered, every
            // handled segment shows its off frame.
            boolean active = true;
            if(commonAnode != null)
            {
                if (commonAnode.isHigh())
                    active = false;
            }
            // mypinCount-2 is 7, so the loop covers indexes 0 to 6, segments a to g.
            for(int i=0; i<mypinCount-2; i++)
            {
                if(myInputPins[i] != null)
                {
                    // myOn and myOff must already hold frames from initSVGRenderer here; the two
                    // visibility expressions are exact complements, so one frame of each pair is
                    // shown.
                    myOn[i].setVisible(active && myInputPins[i].getBooleanVoltage());
                    myOff[i].setVisible(!active || !myInputPins[i].getBooleanVoltage());
                }
            }
        }
    }
    
    public void initSVGRenderer()
    {
        // Build the pins and black background, make that the active graphic,
        // then add the on/off frames for each segment.
        
        org.jaldeLin.interfaces.IopenVBBSVG svg = getSVG();
        
        // Pin lines for pins 1 to 8 sit 14 units apart below the display (x 0 to 98), pin 9 rises
        // from the top edge at x 42, and the black rectangle spans x -7..105 and y -112..0.
        IopenVBBXMLDOMNode myPinout = svg.createGroup();
        
        // Create lines going north:
        for(int i=0; i<8; i++)
            myPinout.appendChild(svg.createPinLine(14*i, 14, 14*i, 0, i+1));
        // Create common-anode line at the top:
        myPinout.appendChild(svg.createPinLine(42, -126, 42, -112, 9));
        
        // Make the display area black:
        myPinout.appendChild(svg.createRectangle(-7, -112, 112, 112, "black","black"));
        
        svg.setActiveGraphic(myPinout);

        // Create standard shapes (red and dull-red definitions)
        createSegmentDefs(svg);
        
        // Make segment displays:
        
        // Create storage for the segment frames so they can be shown and hidden later:
        myOn = new IopenVBBSVGFrame[8];
        myOff = new IopenVBBSVGFrame[8];
        
        // Going down, horizontal segments move 5 units left (a at x 30, g at 25, d at 20), and the
        // vertical pairs do likewise (F 15 to E 10, b 75 to c 70), slanting the digit.
        createHorizontalSegment(svg, 30, -105,SEG_A);
        createVerticalSegment(svg, 75,-105,SEG_B);
        createVerticalSegment(svg, 70, -65,SEG_C);
        createHorizontalSegment(svg, 25, -60,SEG_G);
        createVerticalSegment(svg, 10, -65,SEG_E);
        createVerticalSegment(svg, 15, -105,SEG_F);
        createHorizontalSegment(svg, 20, -20,SEG_D);
    }
    
    /**
     * Registers four named shapes, lit and dim versions of the horizontal and vertical bars; the
     * point lists are x,y pairs matching the Swing polygons.
     */
    private void createSegmentDefs(final org.jaldeLin.interfaces.IopenVBBSVG svg)
    {
        // Make horizontal and vertical segment definitions.
        
        final float[] horpoints = {0,5,5,10,45,10,50,5,45,0,5,0},
                                    verpoints = {10,10,14,14,10,44,5,49,0,44,4,16,};
        
        // to make a def element, just create a group and add the shaping stuff to it.
        if(!svg.defExists("demo.Seg7.HorOn"))
        {
            // A def is created only if its name is absent, so several displays sharing one SVG
            // document reuse the same four shapes instead of adding duplicates.
            final IopenVBBXMLDOMNode g = svg.createGroup();
            g.appendChild(svg.createPolygon(horpoints, "red", 2, "red"));
            svg.appendDef("demo.Seg7.HorOn", g);
        }
        
        if(!svg.defExists("demo.Seg7.HorOff"))
        {
            final IopenVBBXMLDOMNode g = svg.createGroup();
            g.appendChild(svg.createPolygon(horpoints, "darkred", 2, "darkred"));
            svg.appendDef("demo.Seg7.HorOff", g);
        }
        
        if(!svg.defExists("demo.Seg7.VerOn"))
        {
            final IopenVBBXMLDOMNode g = svg.createGroup();
            g.appendChild(svg.createPolygon(verpoints, "red", 2, "red"));
            svg.appendDef("demo.Seg7.VerOn", g);
        }
        
        if(!svg.defExists("demo.Seg7.VerOff"))
        {
            final IopenVBBXMLDOMNode g = svg.createGroup();
            g.appendChild(svg.createPolygon(verpoints, "darkred", 2, "darkred"));
            svg.appendDef("demo.Seg7.VerOff", g);
        }
    }

    private void createHorizontalSegment(final org.jaldeLin.interfaces.IopenVBBSVG svg, final float x, final float y, final int segmentIndex)
    {
        // The on frame starts hidden and the off frame visible, so a segment reads as unlit until
        // draw() runs; both frames place the same def at x, y.
        myOn[segmentIndex] = svg.createFrame();
        myOn[segmentIndex].append(svg.createUse("demo.Seg7.HorOn", x, y, 0));
        myOn[segmentIndex].setVisible(false); // initially off
        
        // Make 2nd pieces
        myOff[segmentIndex] = svg.createFrame();
        myOff[segmentIndex].append(svg.createUse("demo.Seg7.HorOff", x, y, 0));
        myOff[segmentIndex].setVisible(true); // show on field
    }

    private void createVerticalSegment(final org.jaldeLin.interfaces.IopenVBBSVG svg, final float  x, final float y, final int segmentIndex)
    {
        myOn[segmentIndex] = svg.createFrame();
        myOn[segmentIndex].append(svg.createUse("demo.Seg7.VerOn", x, y, 0));
        myOn[segmentIndex].setVisible(false); // initially off
        
        // Make 2nd pieces
        myOff[segmentIndex] = svg.createFrame();
        myOff[segmentIndex].append(svg.createUse("demo.Seg7.VerOff", x, y, 0));
        myOff[segmentIndex].setVisible(true);
    }
    
    public void sweepPins()
    {
        // we are not yet wired.
    }
    
    public int getPinCount()
    {
        return mypinCount;
    }

    /**
     * Segment state is read from the pin voltages at draw time, so there is nothing to advance per
     * step.
     */
    public double step(final double time)
    {
        //should not do anything with this function.
        return STEP_NEVER_CHANGES;
    }
}
