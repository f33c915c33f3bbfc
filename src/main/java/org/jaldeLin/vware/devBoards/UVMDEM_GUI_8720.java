package org.jaldeLin.vware.devBoards;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.LayoutManager;

import javax.swing.JComponent;
import javax.swing.JFrame;

import org.jaldeLin.interfaces.IopenVBBExec;
import org.jaldeLin.interfaces.IopenVBBVoltage;
import org.jaldeLin.interfaces.IopenVBBWiringErrors;
import org.jaldeLin.sim.components.display.lcd.GraphicsLCD;
import org.jaldeLin.sim.components.uVM.footprints.TQFP80;
import org.jaldeLin.sim.components.uVM.uVM;
import org.jaldeLin.sim.components.userio.Led8;
import org.jaldeLin.sim.components.userio.POT;
import org.jaldeLin.sim.components.userio.PushButton;
import org.jaldeLin.sim.rti.JaldeLinPortInterfaceImpl;
import org.jaldeLin.sim.rti.OpenVBBRTIImpl;
import org.jaldeLin.sim.rti.JaldeLinWiringErrorsImpl;
import org.jaldeLin.vware.CollectionImpl;

/**
 * Board frame that hosts one uVM with a 128x64 graphics LCD and acts as its own layout manager, so
 * every child keeps the absolute position given to add().
 */
public class UVMDEM_GUI_8720 extends JFrame implements IopenVBBExec, LayoutManager  {
    OpenVBBRTIImpl vbbRTI;
    uVM pcbcpu;
    GraphicsLCD lcd;
    PushButton pcbRB0;
    Led8 pcbLeds;
    POT pcbPOT;

    public UVMDEM_GUI_8720() {
        super("GUIDem8720 128x64 Graphical Display");
    }

    public void init(String configXML) {
        // The PCB image at (25, 300) sized 465x235 reaches x=490, y=535, so it fits inside this
        // 525x600 frame.
        setSize(525, 600);

        vbbRTI = new OpenVBBRTIImpl();

        // Create the 128x64 graphical display
        lcd = new GraphicsLCD(128, 64, 2, 3, true);

        // create an instance of the device
        System.out.println("Creating GUI");
        // The LCD must exist before this call because it is handed to the uVM in the device
        // collection.
        pcbcpu = new uVM(this, configXML, new CollectionImpl(lcd));

        // the LCD is already created
        pcbRB0 = new PushButton(true, "RB0"); // Left
        pcbLeds = new Led8("RD", 8);    // Bottom
        pcbPOT = new POT();     // Right

        // create the list of voltage nodes
        IopenVBBVoltage vRB0 = vbbRTI.createVoltageNode();  // RB0
        IopenVBBVoltage vLED[] = new IopenVBBVoltage[8];    // RD0-7
        for (int i = 0; i < vLED.length; i++)
            vLED[i] = vbbRTI.createVoltageNode();

        IopenVBBVoltage vRA0 = vbbRTI.createVoltageNode();  // RA0

        IopenVBBVoltage vRX = vbbRTI.createVoltageNode();        // RC7
        IopenVBBVoltage vTX = vbbRTI.createVoltageNode();        // RC6

        // wire up the devices
        IopenVBBWiringErrors errors = new JaldeLinWiringErrorsImpl();
        TQFP80 pinout = new TQFP80();
        // One slot larger than the pin count, so the highest pin number is a valid index. Pins not
        // assigned below stay null.
        IopenVBBVoltage[] pins = new IopenVBBVoltage[pcbcpu.getPinCount() + 1];
        pins[pinout.PORTA0] = vRA0;
        pins[pinout.PORTC6] = vTX;
        pins[pinout.PORTC7] = vRX;
        pins[pinout.PORTB0] = vRB0;

        pins[pinout.PORTD0] = vLED[0];
        pins[pinout.PORTD1] = vLED[1];
        pins[pinout.PORTD2] = vLED[2];
        pins[pinout.PORTD3] = vLED[3];
        pins[pinout.PORTD4] = vLED[4];
        pins[pinout.PORTD5] = vLED[5];
        pins[pinout.PORTD6] = vLED[6];
        pins[pinout.PORTD7] = vLED[7];

        // A device is connected to a CPU pin by sharing the same voltage node object in both
        // arrays.
        pcbcpu.wirePins(new JaldeLinPortInterfaceImpl(pins), errors );
        vbbRTI.add(pcbcpu);

        // Index 0 is left null. The button's only pin node goes at index 1.
        pcbRB0.wirePins(new JaldeLinPortInterfaceImpl(new IopenVBBVoltage[] {null, vRB0}), errors);
        vbbRTI.add(pcbRB0);

        pcbLeds.wirePins(new JaldeLinPortInterfaceImpl(new IopenVBBVoltage[] {null, vLED[0], vLED[1], vLED[2], vLED[3], vLED[4], vLED[5], vLED[6], vLED[7]}), errors);
        vbbRTI.add(pcbLeds);

        pcbPOT.wirePins(new JaldeLinPortInterfaceImpl(new IopenVBBVoltage[] {null, vRA0}), errors);
        vbbRTI.add(pcbPOT);

        // Add devices to the display
        getContentPane().setLayout(this);

        // These coordinates are final, since layoutContainer only resizes children and never moves
        // them.
        add(pcbRB0.getComponent(), 50, 425);    // Left
        add(pcbLeds.getComponent(), 50, 475);
        add(pcbPOT.getComponent(), 300, 450);   // Right
        add(pcbcpu.getComponent(), 125, 350);   // Middle
        add(lcd.getComponent(), 25, 10);        // LCD screen

        // Create the PCB image
        add(new PCBImage(this, 465, 235, new Color(0, 64, 0)), 25, 300);

        // Runs only after every device has been wired and added to the RTI.
        start();
    }

    /**
     * Paints a solid rectangle of the given colour over its whole bounds. Because it is added
     * last, it is lowest in Swing z-order and the devices draw on top of it.
     */
    private static class PCBImage extends JComponent {
        private Color myColor;
        final UVMDEM_GUI_8720 owner;

        PCBImage(UVMDEM_GUI_8720 gui, int width, int height, Color color) {
            owner = gui;
            setPreferredSize(new Dimension(width, height));
            myColor = color;
        }

        public void paint(Graphics g) {
            g.setColor(myColor);
            g.fillRect(0, 0, getWidth(), getHeight());
        }
    }

    /**
     * The location is set before the component is added. The layout manager keeps that location.
     */
    private void add(JComponent component, int x, int y) {
        component.setLocation(x, y);
        getContentPane().add(component);
    }

    public void start() {
        vbbRTI.start();
    }

    /**
     * Implements the IopenVBBExec.step method.  This returns the result of the
     * step of the connected object.
     */
    public double step(double elapsedTime) {
        return pcbcpu.step(elapsedTime);
    }

    /**
     * Implements the IopenVBBExec.writeSystemOut method.  This takes a
     * string and writes it to the console output stream.
     */
    public void  writeSystemOut(String out) {
        System.out.println(out);
    }

    /**
     * Implements the IopenVBBExec.writeStdOut method.  This takes a
     * string and writes it to the console stream.
     */
    public void writeStdOut(String out) {
        System.out.println(out);
    }

    /**
     * Implements the IopenVBBExec.writeWebResponse method.  Web response
     * data is ignored by this board.
     */
    public void writeWebResponse(int[] out) { }

    /**
     * Implements the IopenVBBExec.writeWebResponse method.  Web response
     * text is ignored by this board.
     */
    public void writeWebResponse(String out) {    }
    /**
     * Tones are ignored by this board.
     */
    public void playTone(int frequency)  {       }

    // LayoutManager
    public void addLayoutComponent(String name, Component comp) {
        // Called only for components added with a string name. The private add() passes none, so
        // nothing is printed.
        System.out.println(name);
    }

    /**
     * Holds the tree lock while sizing each child to its preferred size. Positions are left as set
     * in add().
     */
    public void layoutContainer(Container target) {
        synchronized (target.getTreeLock()) {
            for(int i=0;  i<target.getComponentCount();  i++) {
                Component m = target.getComponent(i);

                Dimension dim = m.getPreferredSize();
                m.setSize(dim.width, dim.height);
            }
        }
    }

    /**
     * Fixed at 500x300 whatever the children are.
     */
    public Dimension minimumLayoutSize(Container parent) {
        return new Dimension(500, 300);
    }

    public Dimension preferredLayoutSize(Container parent) {
    	return new Dimension(500, 300);
    }

    public void removeLayoutComponent(Component comp) {
    }
}
