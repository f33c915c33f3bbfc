/*
 * Builds a simulated demo board window around a uVM CPU, a push button, an eight-LED bar and a
 * potentiometer. init creates the runtime and the devices, joins them through shared voltage nodes
 * placed at TQFP80 pin indexes, registers each device with the runtime, places their components
 * and starts the runtime. The frame is also its own layout manager, which sets each child to its
 * preferred size and keeps the location given when it was added. As the uVM's exec host, it hands
 * step to the CPU and prints console output.
 */
package org.jaldeLin.vware.devBoards.microchip;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JComponent;
import javax.swing.JFrame;

import org.jaldeLin.interfaces.IopenVBBExec;
import org.jaldeLin.interfaces.IopenVBBVoltage;
import org.jaldeLin.interfaces.IopenVBBWiringErrors;
import org.jaldeLin.sim.components.uVM.footprints.TQFP80;
import org.jaldeLin.sim.components.uVM.uVM;
import org.jaldeLin.sim.components.userio.Led8;
import org.jaldeLin.sim.components.userio.POT;
import org.jaldeLin.sim.components.userio.PushButton;
import org.jaldeLin.sim.rti.JaldeLinPortInterfaceImpl;
import org.jaldeLin.sim.rti.OpenVBBRTIImpl;
import org.jaldeLin.sim.rti.JaldeLinWiringErrorsImpl;

public class UVMDEM_TQFP_8720 extends JFrame implements IopenVBBExec, LayoutManager  {
  /**
   * Runtime that creates the voltage nodes and holds the registered devices; it stays null until
   * init runs.
   */
  OpenVBBRTIImpl vbbRTI;
  uVM pcbcpu;
  PushButton pcbRB0;
  Led8 pcbLeds;
  POT pcbPOT;
    
  public UVMDEM_TQFP_8720() {
      this("uVM-8720 Enabled Microchip PIC18FXX20 64/80L TQFP Demo Board");
  }

  public UVMDEM_TQFP_8720(String title) {
      super(title);      
  }
  
  public void init(String configXML) {
      setSize(500, 300);
  
      vbbRTI = new OpenVBBRTIImpl();
  
      // create an instance of the uVM
      pcbcpu = new uVM(this, configXML, null);
        
      pcbRB0 = new PushButton(true, "RB0");
      pcbLeds = new Led8("RD", 8);
      pcbPOT = new POT();
      
      // create the list of voltage nodes
      IopenVBBVoltage vRB0 = vbbRTI.createVoltageNode();  // RB0
      // Each node is shared by one port D pin and the matching LED input.
      IopenVBBVoltage vLED[] = new IopenVBBVoltage[8];    // RD0-7
      for (int i = 0; i < vLED.length; i++)
          vLED[i] = vbbRTI.createVoltageNode();
      
      IopenVBBVoltage vRA0 = vbbRTI.createVoltageNode();  // RA0
      
      // These two nodes are given only to the CPU, so no other device is joined to them.
      IopenVBBVoltage vRX = vbbRTI.createVoltageNode();        // RC7
      IopenVBBVoltage vTX = vbbRTI.createVoltageNode();        // RC6
      
      // wire up the devices
	  IopenVBBWiringErrors errors = new JaldeLinWiringErrorsImpl();
	  TQFP80 pinout = new TQFP80();
			  
      // Sized one past the pin count so TQFP80 pin numbers index the array directly; pins not set
      // below stay null.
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
      
      pcbcpu.wirePins(new JaldeLinPortInterfaceImpl(pins), errors );
      vbbRTI.add(pcbcpu);
  
      // Device pin arrays put null at index 0, so the first device pin is index 1; the button and
      // CPU pin RB0 share vRB0.
      pcbRB0.wirePins(new JaldeLinPortInterfaceImpl(new IopenVBBVoltage[] {null, vRB0}), errors);
      vbbRTI.add(pcbRB0);
  
      // LED inputs 1 to 8 take RD0 to RD7 in order.
      pcbLeds.wirePins(new JaldeLinPortInterfaceImpl(new IopenVBBVoltage[] {null, vLED[0], vLED[1], vLED[2], vLED[3], vLED[4], vLED[5], vLED[6], vLED[7]}), errors);
      vbbRTI.add(pcbLeds);
  
      pcbPOT.wirePins(new JaldeLinPortInterfaceImpl(new IopenVBBVoltage[] {null, vRA0}), errors);
      vbbRTI.add(pcbPOT);
  
      // Add devices to the display
      getContentPane().setLayout(this);

      // Coordinates are absolute within the content pane, because layoutContainer sets only sizes.
      add(pcbRB0.getComponent(), 200, 150);
      add(pcbLeds.getComponent(), 200, 200);
      
      add(pcbcpu.getComponent(), 300, 50);
      add(pcbPOT.getComponent(), 200, 50);
        
      // Runs last, after every device has been wired and registered.
      start();	        
  }
  
    /**
     * The location must be set here, since the layout manager never moves a component.
     */
    private void add(JComponent component, int x, int y) {
        component.setLocation(x, y);
        getContentPane().add(component);
    }

  /**
   * vbbRTI is null until init creates it.
   */
  public void start() {
      vbbRTI.start();
  }
  
  /**
   * Implements the IopenVBBExec.step method.  This returns the result of the
   * step of the connected object.
   */
  public double step(double elapsedTime) {
      // Returns the uVM's own step result unchanged.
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
  public void  writeStdOut(String out) {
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
  
  public void playTone(int frequency)  {       }

  // LayoutManager
  public void addLayoutComponent(String name, Component comp) {
	  // Prints the name only; no per-component state is kept, since layoutContainer reads the
	  // children directly.
	  System.out.println(name);
  }
  
  public void layoutContainer(Container target) {
      // Holds the AWT tree lock so the child list cannot change during the loop.
      synchronized (target.getTreeLock()) {
          for(int i=0;  i<target.getComponentCount();  i++) {
              Component m = target.getComponent(i);
              
              Dimension dim = m.getPreferredSize();
              // Only the size changes; the location stays as add set it.
              m.setSize(dim.width, dim.height);
          }
      }
  }
  
  /**
   * Fixed at 500 by 300 whatever the children are, the same as the setSize call in init.
   */
  public Dimension minimumLayoutSize(Container parent) {
	  return new Dimension(500, 300);
  }
  
  public Dimension preferredLayoutSize(Container parent) {
	  return new Dimension(500, 300);
  }
  
  /**
   * Nothing to remove, as no per-component state is kept.
   */
  public void removeLayoutComponent(Component comp) {
  }
}
