/*
 * Frame emulating a six-digit seven-segment board. Eight port B nodes are shared as pins 1–8 of
 * every display. Port C0–C5 each feed pin 9 of one display, through the nodes named portcCathode.
 * init builds the nodes and wires the CPU with port B in reversed bit order. It then wires each
 * display and places the displays, an "Alarm" one-LED bar and the CPU. Only the CPU is added to
 * the RTI, and init ends by starting it.
 */
package org.jaldeLin.vware.devBoards;

import com.eltavan.dev.config.XMLConfigDoc;
import com.eltavan.dev.config.XMLConfigDocXMLImpl;
import org.w3c.dom.Node;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JComponent;
import javax.swing.JFrame;

import org.jaldeLin.interfaces.IopenVBBExec;
import org.jaldeLin.interfaces.IopenVBBVoltage;
import org.jaldeLin.interfaces.IopenVBBWiringErrors;
import org.jaldeLin.sim.components.uVM.footprints.TQFP44;
import org.jaldeLin.sim.components.uVM.uVM;
import org.jaldeLin.sim.components.userio.Led8;
import org.jaldeLin.sim.components.userio.MultiIO;
import org.jaldeLin.sim.components.userio.PushButton;
import org.jaldeLin.sim.components.userio.Seg7;
import org.jaldeLin.sim.rti.JaldeLinPortInterfaceImpl;
import org.jaldeLin.sim.rti.OpenVBBRTIImpl;
import org.jaldeLin.sim.rti.JaldeLinWiringErrorsImpl;

public class UVMDEM_7SEG_DIP40 extends JFrame implements IopenVBBExec, LayoutManager {
  OpenVBBRTIImpl vbbRTI;  
  uVM pcbcpu;
  Seg7 [] seg7;
  XMLConfigDoc config;
  PushButton button;
  Led8 led;
  
  /** constructor for the multiplexed 7-segment demo board */
  public UVMDEM_7SEG_DIP40() {
    super("Demo7SegMultiPlex");
  }
  
  /** init this emulation by configuring our onScreen Components and setting up Eltavan */
  public void init(final String configXML) {
    setSize(525,  500);
    // The parsed config is kept in the field that updatePort uses.
    config=new XMLConfigDocXMLImpl(configXML);
    vbbRTI=new OpenVBBRTIImpl(this,100);
    pcbcpu = new uVM(this,configXML,null);
    // One Seg7 per digit, six in all.
    seg7=new Seg7[6];
    for (int i=0;i<seg7.length;i++) {
      seg7[i]=new Seg7();
    }
    led=new Led8("Alarm",1);
    
    IopenVBBWiringErrors errors=new JaldeLinWiringErrorsImpl();
    TQFP44 pinout=new TQFP44();
    IopenVBBVoltage [] pins=new IopenVBBVoltage [pcbcpu.getPinCount()+1];
    // Eight nodes are created for port B and six for port C.
    IopenVBBVoltage [] portb=pinout.createVoltageNodes(8,vbbRTI);
    IopenVBBVoltage [] portcCathode=pinout.createVoltageNodes(6,vbbRTI);
    vbbRTI.createVoltageNode();
    // Port B is reversed: PORTB0 gets portb[7] and PORTB7 gets portb[0].
    pins[pinout.PORTB0]=portb[7];
    pins[pinout.PORTB1]=portb[6];
    pins[pinout.PORTB2]=portb[5];
    pins[pinout.PORTB3]=portb[4];
    pins[pinout.PORTB4]=portb[3];
    pins[pinout.PORTB5]=portb[2];
    pins[pinout.PORTB6]=portb[1];
    pins[pinout.PORTB7]=portb[0];
    // Port C maps straight across: PORTCn gets portcCathode[n].
    pins[pinout.PORTC0]=portcCathode[0];
    pins[pinout.PORTC1]=portcCathode[1];
    pins[pinout.PORTC2]=portcCathode[2];
    pins[pinout.PORTC3]=portcCathode[3];
    pins[pinout.PORTC4]=portcCathode[4];
    pins[pinout.PORTC5]=portcCathode[5];
    pcbcpu.wirePins(new JaldeLinPortInterfaceImpl(pins),errors);
    // wire up each 7-segment display on port b and wire in each cathode in turn.
    IopenVBBVoltage [] voltages=new IopenVBBVoltage [10];
    // map bits 7-0 to the port b on the cpu
    voltages[1]=portb[0];
    // Slot k holds portb[k-1], so display pin 3 is portb[2], which is CPU pin PORTB5; slot 0 stays
    // null.
    voltages[2]=portb[1];
    voltages[3]=portb[2];
    voltages[4]=portb[3];
    voltages[5]=portb[4];
    voltages[6]=portb[5];
    voltages[7]=portb[6];
    voltages[8]=portb[7];
    IopenVBBVoltage [] map=voltages; // a ref so we can modify it...
    for (int i=0;i<6;i++) {
      // Slot 9 is set to portcCathode[i] just before display i is wired, while slots 1–8 stay the
      // same shared segment nodes.
      map[9]=portcCathode[i];
      seg7[i].wirePins(new JaldeLinPortInterfaceImpl(map),errors);
    }
    vbbRTI.add(pcbcpu);
    getContentPane().setLayout( this );
    // dx grows by 20 before each even index, which pairs the digits: x = 30, 100, 190, 260, 350,
    // 420.
    int dx=10;
    for (int i=0;i<6;i++) {
      if ((i%2)==0) { dx+=20; }
      add(seg7[i].getComponent(),dx+i*70,25);
    }
    // The LED bar and the CPU go below the digit row.
    add(led.getComponent(),20,150);
    add(pcbcpu.getComponent(),215,150);
    start();
  }
  
  private void updatePort(MultiIO [] port, Node parent) {
    for (int i=0;i<port.length;i++) {
      // Each MultiIO writes its settings under parent through config.
      port[i].save(config,parent);
    }
  }
  
  private void add(JComponent component,int x,int y){
    component.setLocation(x,y);
    getContentPane().add(component);
  }
  
  public void start() {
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

  public void playTone(int frequency) {
    // tones are not played
  }
  
  public void addLayoutComponent(String name, Component comp) {
    // AWT calls this only for String-constrained adds; the add helper passes none.
    System.out.println(name);
  }
  public void layoutContainer(Container target) {
    // Holding the tree lock keeps the child list stable while it is iterated.
    synchronized (target.getTreeLock()) {
        for (int i = 0 ; i < target.getComponentCount() ; i++) {
          Component m = target.getComponent(i);
          Dimension dim = m.getPreferredSize();
          // Children keep their add positions and take their preferred sizes.
          m.setSize(dim.width,dim.height);
        }
    }
  }
  /**
   * The size is fixed regardless of content; the frame size itself comes from init.
   */
  public Dimension minimumLayoutSize(Container parent) {
    return new Dimension(500,300);
  }
  public Dimension preferredLayoutSize(Container parent) {
    return new Dimension(500,300);
  }
  public void removeLayoutComponent(Component comp) {
  }
}
