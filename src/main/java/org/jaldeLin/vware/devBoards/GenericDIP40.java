/*
 * Frame emulating a board whose CPU uses the TQFP44 pin map, with ports A–E of 6, 8, 8, 8 and 3
 * pins. Each pin is shown as a MultiIO control that is set up from the XML config. init creates
 * the nodes for each port in one pin array and wires the CPU to it. It then wires MultiIO arrays
 * to the same nodes, lays them out around the CPU and starts the RTI. The save button replaces the
 * PARAM children of the EMULATOR element with each MultiIO's settings and writes the config back.
 */
package org.jaldeLin.vware.devBoards;

import com.eltavan.dev.config.XMLConfigDoc;
import com.eltavan.dev.config.XMLConfigDocXMLImpl;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;

import org.jaldeLin.interfaces.IopenVBBExec;
import org.jaldeLin.interfaces.IopenVBBVoltage;
import org.jaldeLin.interfaces.IopenVBBWiringErrors;
import org.jaldeLin.sim.components.uVM.footprints.TQFP44;
import org.jaldeLin.sim.components.uVM.uVM;
import org.jaldeLin.sim.components.userio.MultiIO;
import org.jaldeLin.sim.rti.JaldeLinPortInterfaceImpl;
import org.jaldeLin.sim.rti.OpenVBBRTIImpl;
import org.jaldeLin.sim.rti.JaldeLinWiringErrorsImpl;

public class GenericDIP40 extends JFrame implements IopenVBBExec, LayoutManager {
  OpenVBBRTIImpl vbbRTI;  
  uVM pcbcpu;
  MultiIO [] portA;
  MultiIO [] portB;
  MultiIO [] portC;
  MultiIO [] portD;
  MultiIO [] portE;
  /**
   * This is kept as the concrete type because savePressed needs getNodes and save.
   */
  XMLConfigDocXMLImpl config;
  JButton saveButton;
  
  /** constructor for generic DIP-40 pinout */
  public GenericDIP40() {
    super("DIP40 Mini-PCB");
  }
  
  /** init this emulation from the config file Eltavan hands every board */
  public void init(String configXML) {
    // Parses the path into a config document and delegates to the overload below.
    init(new XMLConfigDocXMLImpl(configXML));
  }
  
  /** init this emulation by configuring our onScreen Components and setting up Eltavan */
  void init(XMLConfigDoc configXML) {
    // The cast means any XMLConfigDoc passed here must be an XMLConfigDocXMLImpl, or a
    // ClassCastException is thrown.
    config=(XMLConfigDocXMLImpl) configXML;
    setSize(525,  500);
    vbbRTI=new OpenVBBRTIImpl();
    // A null device collection is passed, so no extra devices are attached to the CPU.
    pcbcpu = new uVM(this,configXML,null);
    IopenVBBWiringErrors errors=new JaldeLinWiringErrorsImpl();
    TQFP44 pinout=new TQFP44();
    IopenVBBVoltage [] pins=new IopenVBBVoltage [pcbcpu.getPinCount()+1];
    // Port indexes 0–4 use widths 6, 8, 8, 8 and 3; the same pairs go to wireMultiIOPort below,
    // and the layout loops iterate those widths.
    pinout.createPort(pins,0,6,vbbRTI);
    pinout.createPort(pins,1,8,vbbRTI);
    pinout.createPort(pins,2,8,vbbRTI);
    pinout.createPort(pins,3,8,vbbRTI);
    pinout.createPort(pins,4,3,vbbRTI);
    pcbcpu.wirePins(new JaldeLinPortInterfaceImpl(pins),errors);
    vbbRTI.add(pcbcpu);
    // Each call returns one MultiIO per pin of that port; the arrays are kept for layout and for
    // savePressed.
    portA=pinout.wireMultiIOPort(0,"RA",6,pins,errors,configXML);
    portB=pinout.wireMultiIOPort(1,"RB",8,pins,errors,configXML);
    portC=pinout.wireMultiIOPort(2,"RC",8,pins,errors,configXML);
    portD=pinout.wireMultiIOPort(3,"RD",8,pins,errors,configXML);
    portE=pinout.wireMultiIOPort(4,"RE",3,pins,errors,configXML);
    
        getContentPane().setLayout( this );
        // Port A runs across the top at a 46-pixel pitch: x = 40, 86, …, 270.
        for (int i=0;i<6;i++) {
          add(portA[i].getComponent(),40+i*46,25);
        }
        for (int i=0;i<3;i++) {
          // Port E continues to the right at x = 340, 386 and 432.
          add(portE[i].getComponent(),340+i*46,25);
        }
        for (int i=0;i<8;i++) {
          // Port B runs along the bottom, starting at x = 75.
          add(portB[i].getComponent(),75+i*46,400);
        }
        for (int i=0;i<8;i++) {
          // Ports C and D run down the left and right edges, 42 pixels apart, from y = 75 to 369.
          add(portC[i].getComponent(),25,75+i*42);
          add(portD[i].getComponent(),450,75+i*42);
        }
        add(pcbcpu.getComponent(),215,150);
        saveButton=new JButton("save");
        saveButton.setPreferredSize(new Dimension(70,20));
        saveButton.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent event) {
            savePressed();
          }
        });
        add(saveButton,0,0);
        // init starts the simulation itself, so callers do not need to call start.
        start();
  }
  
  /** called when the save button was pressed */
  public void savePressed() {
    // first delete all PARAM's on the emulator node and then save the ports all over again
    NodeList nodes=config.getNodes("//EMULATOR");
    // Only the first EMULATOR element receives the rewritten parameters.
    Node parent=nodes.item(0);
    NodeList params=config.getNodes("//EMULATOR/PARAM");
    for (int i=0;i<params.getLength();i++) {
      Node param=params.item(i);
      // Each old PARAM is detached from its own parent node.
      param.getParentNode().removeChild(param);
    }
    // Ports are written in order A to E.
    updatePort(portA,parent);
    updatePort(portB,parent);
    updatePort(portC,parent);
    updatePort(portD,parent);
    updatePort(portE,parent);
    config.save();
  }
  
  private void updatePort(MultiIO [] port, Node parent) {
    for (int i=0;i<port.length;i++) {
      // Each MultiIO writes its own settings under parent.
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
    // Holding the tree lock keeps the child list stable during iteration.
    synchronized (target.getTreeLock()) {
        for (int i = 0 ; i < target.getComponentCount() ; i++) {
          Component m = target.getComponent(i);
          Dimension dim = m.getPreferredSize();
          // Only sizes are set; the positions given in add stay as they are.
          m.setSize(dim.width,dim.height);
        }
    }
  }
  /**
   * The size is fixed regardless of children; the frame size is set in init.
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
