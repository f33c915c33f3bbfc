/*
 * Applet that builds a simulated board: a 128x64 graphics LCD handed to the CPU as its device
 * collection, plus a push button, eight LEDs and a potentiometer. init makes one voltage node per
 * connected signal and stores it in a pin array indexed by TQFP80 pin constants. It wires the CPU
 * to that array, then wires each peripheral to the same node objects, so they share signals with
 * the CPU pins. Each of these is registered with the RTI. The applet is its own layout manager,
 * and init must run before start because init creates the RTI.
 */
package org.jaldeLin.vware.devBoards;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.LayoutManager;

import javax.swing.JApplet;
import javax.swing.JComponent;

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

public class AppGUIDem8720 extends JApplet implements IopenVBBExec, LayoutManager {
  OpenVBBRTIImpl vbbRTI;  
  uVM pcbcpu;
  GraphicsLCD lcd;
  PushButton pcbRB0;
  Led8 pcbLeds;
  POT pcbPOT;

  public void init() {
    // The applet path reads the config location from the "config" parameter; the String overload
    // can also be called directly with a path.
    init(getParameter("config"));
  }

  public void init(String configXML) {
    setSize(525,  600);
    vbbRTI=new OpenVBBRTIImpl();
    lcd = new GraphicsLCD(128,64,2,3,true);
    // The LCD goes in a one-element CollectionImpl, so the CPU receives it as its only attached
    // device.
    pcbcpu = new uVM(this,configXML, new CollectionImpl(lcd));
    pcbRB0=new PushButton(true,"RB0");
    pcbLeds=new Led8("RD",8);
    pcbPOT=new POT();

    // now create a fixed connection (Pin want to go direct)
    IopenVBBVoltage vRB0  =vbbRTI.createVoltageNode();
    // There is one node per LED, matched to PORTD0–PORTD7 below.
    IopenVBBVoltage [] vLED=new IopenVBBVoltage[8];
    for (int i=0;i<vLED.length;i++) { vLED[i]=vbbRTI.createVoltageNode(); }
    IopenVBBVoltage vRA0  =vbbRTI.createVoltageNode();
    IopenVBBVoltage vRX  =vbbRTI.createVoltageNode();
    IopenVBBVoltage vTX  =vbbRTI.createVoltageNode();
    IopenVBBWiringErrors errors=new JaldeLinWiringErrorsImpl();
    TQFP80 pinout=new TQFP80();
    // The array is sized one past the CPU pin count, so a pin number equal to the count is still a
    // valid index; pins left unassigned stay null.
    IopenVBBVoltage [] pins=new IopenVBBVoltage [pcbcpu.getPinCount()+1];
    pins[pinout.PORTA0]=vRA0; 
    pins[pinout.PORTC6]=vTX; // RX is reversed from what you might think.
    pins[pinout.PORTC7]=vRX; // RX is reversed from what you might think.
    pins[pinout.PORTB0]=vRB0;
    pins[pinout.PORTD0]=vLED[0];
    pins[pinout.PORTD1]=vLED[1];
    pins[pinout.PORTD2]=vLED[2];
    pins[pinout.PORTD3]=vLED[3];
    pins[pinout.PORTD4]=vLED[4];
    pins[pinout.PORTD5]=vLED[5];
    pins[pinout.PORTD6]=vLED[6];
    pins[pinout.PORTD7]=vLED[7];
    // The same errors object is passed to every wirePins call in init, so all wiring problems
    // collect in one place.
    pcbcpu.wirePins(new JaldeLinPortInterfaceImpl(pins),errors);
    vbbRTI.add(pcbcpu);
    // Button pin 1 shares node vRB0 with CPU pin PORTB0.
    pcbRB0.wirePins(new JaldeLinPortInterfaceImpl(
        new IopenVBBVoltage[] {
            null, // mapping from port-1 parameters
            vRB0
        }
      ),errors);
      vbbRTI.add(pcbRB0);
    // Slot 0 is null and slots 1–8 hold vLED[0..7], so LED pin n shares a node with PORTD(n-1);
    // for example, pin 3 maps to vLED[2] and PORTD2.
    pcbLeds.wirePins(new JaldeLinPortInterfaceImpl(
        new IopenVBBVoltage[] {
            null, // mapping from port-1 parameters
            vLED[0],
            vLED[1],
            vLED[2],
            vLED[3],
            vLED[4],
            vLED[5],
            vLED[6],
            vLED[7]
        }
      ),errors);
      vbbRTI.add(pcbLeds);
    // The pot's single pin shares node vRA0 with CPU pin PORTA0.
    pcbPOT.wirePins(new JaldeLinPortInterfaceImpl(
        new IopenVBBVoltage[] {
            null, // mapping from port-1 parameters
            vRA0
        }
      ),errors);
      vbbRTI.add(pcbPOT);
      
        // With this class as layout manager, only sizes are set during layout, and the positions
        // given in add are kept.
        getContentPane().setLayout( this );
        add(pcbRB0.getComponent(),50,425);
        add(pcbLeds.getComponent(),50,475);
        add(pcbPOT.getComponent(),300,450);
        add(pcbcpu.getComponent(),125,350);
        add(lcd.getComponent(),25,10);
        // The green backdrop covers 25..490 by 300..535 and is added last, which puts it behind
        // the earlier children in Swing's painting order.
        add(new PCBImage(465, 235, new Color(0,64,00)),25,300);
  }
  
  /**
   * The location must be set here because layoutContainer never moves components.
   */
  private void add(JComponent component,int x,int y){
    component.setLocation(x,y);
    getContentPane().add(component);
  }
  
  public void start() {
    // Starts the RTI that init created.
    vbbRTI.start();
  }

  public double step(double elapsedTime) {
    // Returns the CPU's step result unchanged.
    return pcbcpu.step(elapsedTime);  
  }

  /**
     * devices call this method to write debugging info to standard output
     */
  public void writeSystemOut(String out) {
    System.out.println(out);
  }
    
    /**
     * devices call this method to write debugging info to a terminal/console
     */
  public void writeStdOut(String out) {
    System.out.println(out);
  }
    
    /**
     * web responses from devices are ignored here
     */
  public void writeWebResponse(int[] out) {
  }
    public void writeWebResponse(String out) {
    }

  public void addLayoutComponent(String name, Component comp) {
    // AWT calls this only for components added with a String constraint; the add helper passes
    // none.
    System.out.println(name);
  }
  public void layoutContainer(Container target) {
    // Holding the tree lock keeps the child list stable while it is iterated.
    synchronized (target.getTreeLock()) {
        for (int i = 0 ; i < target.getComponentCount() ; i++) {
          Component m = target.getComponent(i);
          Dimension dim = m.getPreferredSize();
          // Each child gets its preferred size at its existing location.
          m.setSize(dim.width,dim.height);
        }
    }
  }
  public Dimension minimumLayoutSize(Container parent) {
    // The size is fixed regardless of children; the applet's own size is set in init.
    return new Dimension(500,300);
  }
  public Dimension preferredLayoutSize(Container parent) {
    return new Dimension(500,300);
  }
  public void removeLayoutComponent(Component comp) {
  }
  public void playTone(int tone) {
    // play a tone - ignore
  }
  /**
   * A solid-colour rectangle whose on-screen size comes from the preferred size that
   * layoutContainer applies.
   */
  private static class PCBImage extends JComponent {
    private Color myColor;
    PCBImage(int width,int height,Color color) {
      setPreferredSize(new Dimension(width,height));
      myColor=color;
    }
    public void paint(Graphics g) {
      g.setColor(myColor);
      g.fillRect(0,0,getWidth(),getHeight());
    }
  }
}
