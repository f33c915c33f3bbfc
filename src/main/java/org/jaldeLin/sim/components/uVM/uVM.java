/*
 * Simulates a microcontroller component for the simulator and acts as the global peripheral
 * factory. It picks a pin package from a device name and wires the package's pins to the
 * simulator's voltage nodes. It then builds ports, UARTs, timers, monitors, PWM, ADC readers and
 * motor or servo controllers on request from the running program. Most created peripherals join
 * one shared list, which step drives through time and sweepPins asks to update their pins. The
 * expected order is construction, wirePins, then repeated step calls: the first step loads and
 * starts the program on the JVM host, and ripUp clears the run state so the next step starts it
 * again. The factory, the port IO and the event scheduler are written into static fields, so each
 * new instance or wiring replaces what those fields reach.
 */
package org.jaldeLin.sim.components.uVM;

import com.eltavan.UVMRunnable;
import com.eltavan.apt.ADCReader;
import com.eltavan.apt.DeviceInfo;
import com.eltavan.apt.FrequencyGenerator;
import com.eltavan.apt.I2CMaster;
import com.eltavan.apt.KeyListener;
import com.eltavan.apt.Keyboard;
import com.eltavan.apt.MultiDCMotorController;
import com.eltavan.apt.MultiServoController;
import com.eltavan.apt.PWM;
import com.eltavan.apt.PeriodicTimer;
import com.eltavan.apt.PeripheralFactory;
import com.eltavan.apt.PeripheralFactoryImpl;
import com.eltavan.apt.PeripheralUnavailableException;
import com.eltavan.apt.Pin;
import com.eltavan.apt.PinListener;
import com.eltavan.apt.PinMonitor;
import com.eltavan.apt.PointerEvent;
import com.eltavan.apt.PointingDevice;
import com.eltavan.apt.PointingDeviceListener;
import com.eltavan.apt.Port;
import com.eltavan.apt.PortListener;
import com.eltavan.apt.PortMonitor;
import com.eltavan.apt.PulseListener;
import com.eltavan.apt.PulseMonitor;
import com.eltavan.apt.PulseTrainGen;
import com.eltavan.apt.RealTimeClock;
import com.eltavan.apt.SPIMaster;
import com.eltavan.apt.SerialPort;
import com.eltavan.apt.SerialPortListener;
import com.eltavan.apt.Time;
import com.eltavan.apt.TimerListener;
import com.eltavan.apt.TooManyListenersException;
import com.eltavan.apt.WebRequest;
import com.eltavan.aptEltavan.SerialPortImpl;
import com.eltavan.dev.config.XMLConfigDoc;
import com.eltavan.dev.config.XMLConfigDocXMLImpl;
import com.eltavan.io.ADCInputStream;
import com.eltavan.io.ByteDataStore;
import com.eltavan.io.DataStore;
import com.eltavan.io.IPortIO;
import com.eltavan.io.PortIO;

import java.io.InputStream;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;

import org.jaldeLin.contract.Contract;
import org.jaldeLin.graphics.swing.DIPPackage;
import org.jaldeLin.graphics.swing.ImageStore;
import org.jaldeLin.graphics.swing.TQFPPackage;
import org.jaldeLin.interfaces.IJaldeLinCollection;
import org.jaldeLin.interfaces.IopenVBBExec;
import org.jaldeLin.interfaces.IopenVBBPortInterface;
import org.jaldeLin.interfaces.IopenVBBProperty;
import org.jaldeLin.interfaces.IopenVBBSVG;
import org.jaldeLin.interfaces.IopenVBBVoltage;
import org.jaldeLin.interfaces.IopenVBBWiringErrors;
import org.jaldeLin.interfaces.IopenVBBXMLDOMNode;
import org.jaldeLin.sim.JaldeLinComponent;
import org.jaldeLin.sim.adaptors.socket.PeripheralFactoryClient;
import org.jaldeLin.sim.adaptors.socket.PeripheralFactoryServer;
import org.jaldeLin.sim.components.uVM.aptImpls.ADCInputStreamImpl;
import org.jaldeLin.sim.components.uVM.aptImpls.EventSchedulerImpl;
import org.jaldeLin.sim.components.uVM.aptImpls.HardwareUARTImpl;
import org.jaldeLin.sim.components.uVM.aptImpls.JavaxSerialPortImpl;
import org.jaldeLin.sim.components.uVM.aptImpls.KeyboardEmulatedImpl;
import org.jaldeLin.sim.components.uVM.aptImpls.MultiDCMotorControllerImpl;
import org.jaldeLin.sim.components.uVM.aptImpls.MultiServoControllerImpl;
import org.jaldeLin.sim.components.uVM.aptImpls.PWMImpl;
import org.jaldeLin.sim.components.uVM.aptImpls.PinMonitorImpl;
import org.jaldeLin.sim.components.uVM.aptImpls.PointingDeviceEmulatedImpl;
import org.jaldeLin.sim.components.uVM.aptImpls.PortMonitorImpl;
import org.jaldeLin.sim.components.uVM.aptImpls.PulseMonitorImpl;
import org.jaldeLin.sim.components.uVM.aptImpls.PulseTrainGenAPTImpl;
import org.jaldeLin.sim.components.uVM.aptImpls.SPIMasterImpl;
import org.jaldeLin.sim.components.uVM.aptImpls.SocketSerialPortImpl;
import org.jaldeLin.sim.components.uVM.aptImpls.TimeImpl;
import org.jaldeLin.sim.components.uVM.aptImpls.VirtualUARTImpl;
import org.jaldeLin.sim.components.uVM.footprints.DIP40;
import org.jaldeLin.sim.components.uVM.footprints.PackagePinout;
import org.jaldeLin.sim.components.uVM.footprints.RCX;
import org.jaldeLin.sim.components.uVM.footprints.TQFP44;
import org.jaldeLin.sim.components.uVM.footprints.TQFP80;
import org.jaldeLin.sim.components.uVM.vbbHelpers.TonePlayer;
import org.jaldeLin.sim.rti.OpenVBBRTIImpl;

/**
 * This is the topmost component of the uVM on the VBB.  This component implements
 * the uVM devices selectable through its Device property, including the RCX.
 * This class implements the uVM Application Programmers Interface.
 */
public class uVM extends JaldeLinComponent implements PeripheralFactory {


    /**The number of pins of the current package.
     */
    protected int mypinCount=44;
    private boolean myRunning=false;
    private String myLoadedFilename;
    /**
     * False until step starts the program. ripUp and updateDefaultRunnable clear it, so the next
     * step loads the program again.
     */
    private boolean myStarted=false;
    /**
     * Set by halt and cleared by the next step, which resumes the JVM host first.
     */
    private boolean myHalted=false;
    PeripheralFactoryClient myPeripheralFactoryClient;
    PeripheralFactoryServer myPeripheralFactoryServer;
    /**
     * Fetched lazily from the JVM host by getEventListener and dropped by ripUp, so a new run
     * fetches a fresh one.
     */
    EventListener myEventListenerScheduler;
    /**
     * The shared list that step and sweepPins walk. Null means getPeripherals must rebuild it from
     * the ports and the UART.
     */
    Vector myPeripheralList;
    IJaldeLinCollection myVDevices;
    /**
     * One entry per package port, indexed by port number, filled by createLocalPortCache.
     */
    LocalPortImplementation myPorts[];
    PortIOImplementation myPortIO;
    /**
     * Indexed by package pin number, from 1 to mypinCount. Slot 0 is never filled, and unwired
     * pins stay null.
     */
    IopenVBBVoltage myIOPins[];
    /**
     * Indexed by analog channel, in the order of the package's ADC pin list.
     */
    IopenVBBVoltage myADCChannels[];
    /**
     * Slot channel-1 holds the peripheral that reserved that channel, or null while the channel is
     * free.
     */
    IPeripheral myCCPChannels[];
    IopenVBBVoltage myTX;
    IopenVBBVoltage myRX;
    IopenVBBVoltage mySCK;
    IopenVBBVoltage mySDI;
    IopenVBBVoltage mySDO;
    /**
     * Built in wirePins from the TX and RX pins; it stays null for the RCX package.
     */
    UART myUART;
    VirtualUARTImpl myVirtualUART;
    HardwareUARTImpl myHardwareUART;

    /**The pinout of the selected device package.
     */
    protected PackagePinout myPackage;
    /**
     * Class name to run when no default class file is set. It comes from the config document and
     * is later replaced by the ClassFile property.
     */
    String filename;
    
    /**
     * The name of the selected device.
     */
    protected String myDeviceName;
    /**
     * Set by updateDefaultRunnable. When it holds a real class name it takes precedence over
     * filename in StartThread.
     */
    String myDefaultClassFile;
	XMLConfigDoc configDoc;
	IopenVBBExec myListener;
    JVMHost jvm;
    
    /**This is the local RTI device that 
     * the uVM connects to for events.
     */
    protected OpenVBBRTIImpl localRTI;
    
    /**This determines if the uVM behaves as Visij (User-debug mode), or as
     * vware.
     */
    protected boolean myDevModeIsVisij=false;
    
	protected boolean mySystemOutTerminal=false;
    protected boolean mySystemOutUART=false;
    /**
     * Records whether the last processPeripherals call stepped at least one peripheral.
     */
    private boolean myLastStepLocked=true;
    /**
     * Sum of every elapsed time passed to step since the last ripUp; getCurrentTime returns it.
     */
    private double totalElapsedTime;

    /**
     * Creates a uVM by reading in the configuration filename on construct
     * @param simulator the simulator object to which this is connected.
     * @param configFile the filename of the configuration document.
     * @param devices the device container to use.
     */
	public uVM(IopenVBBExec simulator,String configFile,IJaldeLinCollection devices) {
		// Parses the configuration file into a document and hands it to the main constructor.
		this(simulator,new XMLConfigDocXMLImpl(configFile),devices);
	}

	/**
	 * The Constructor for the uVM component.  During construction the
	 * uVM registers itself as the peripheral factory.
	 * @param simulator the Simulator Object to which this is connected.
	 * @param configDocument the configDocument to use
	 * @param devices the device container to use.
	 */
	public uVM(IopenVBBExec simulator,XMLConfigDoc configDocument,IJaldeLinCollection devices) {
		configDoc=configDocument;
		myListener=simulator;
        // The JVM host is built first because later calls such as getEventListener and ripUp
        // depend on it.
        jvm=new JVMHost(simulator,this,configDocument);
        filename=configDoc.getUVMRunnableClassname();
        myVDevices=devices;
        // Installs this instance as the static factory, so a later construction replaces it for
        // all callers.
        PeripheralFactoryImpl.factory=this;
        // Choosing the device last sets myPackage and mypinCount from the configured device before
        // any wiring happens.
        setDevice(configDoc.getDevice());

		
	}
	/*This internal class supplies the data received by the system UART as an input stream,
	used when System.in is redirected to the UART*/
	static class SystemUARTInputStream extends InputStream implements IDataListener
    {
        //This is the static and fixed size of this buffer.
        private static final int BUFFER_SIZE=100;

        //This is the actual buffer used to store the data.
        private byte[] buffer;

        //This contains the write position in the buffer
        int writePos;
        
        //This contains the read position in the buffer
        int readPos;

        //This contains the reference to the owner object.
        final uVM owner;
        
        //Registers this stream as the listener of the given UART.
        SystemUARTInputStream(uVM owner,UART uart)
        {
            this.owner=owner;
            this.buffer=new byte[BUFFER_SIZE];
            // From here on the UART delivers each received byte to dataArrived.
            uart.setListener(this);
        }

        //This is a thread safe method used to put data into the input stream.
        public synchronized void dataArrived(byte data,Object source)
        {
            // The buffer is not circular. Once writePos reaches 100, further bytes are ignored
            // until the reader drains every unread byte and both positions return to zero.
            if (writePos<BUFFER_SIZE)
            {
                buffer[writePos++]=data;
            };
        }

        public int available()
        {
            // Number of bytes written but not yet read.
            return writePos-readPos;
        };

        public synchronized int read()
        {
            // Returns -1 at once when nothing is buffered instead of waiting for data.
            if (writePos==readPos) return -1;
            byte ret=buffer[readPos++];
            // Rewinding both positions once the buffer is drained lets the full 100 bytes be
            // reused.
            if (readPos==writePos)
                readPos=writePos=0;
            // Masking keeps results in the range 0 to 255: a stored byte of 0xFF reads as 255, so
            // it cannot be mistaken for the -1 empty result.
            return ret & 0xFF;

         }
        };

	/**
	 * Created on first use from the JVM host and cached until ripUp clears it.
	 */
	private synchronized EventListener getEventListener() {
		if (myEventListenerScheduler==null) {
			myEventListenerScheduler=jvm.getEventListener();
			Contract.post(myEventListenerScheduler!=null,
			"myEventListenerScheduler Cannot be null after it's created!");
		}
		return myEventListenerScheduler;
	}


     public IPortIO getPortIO() {
       return myPortIO;
    }

    /**
     * Passes a web request on to the JVM host.
     */
    public void invokeWebRequest(WebRequest WebEvent) {
        jvm.invokeWebRequest(WebEvent);
    }

	/**
	 * Built on first use by createPeripherals. Callers append to and remove from the returned list
	 * directly.
	 */
	private synchronized Vector getPeripherals() {
		if (myPeripheralList==null) {
			myPeripheralList=createPeripherals();
			Contract.post(myPeripheralList!=null,
			"myPeripheralList Cannot be null after it's created!");
		}
		return myPeripheralList;
	}


    public DeviceInfo getDeviceInfo() {
        return null;
    }

	public RealTimeClock createRealTimeClock(TimerListener timer,int priority){
		return null;
		}
     public void updateDefaultRunnable(String defaultFile) {
        // A new class file makes the next step start the program afresh.
        myDefaultClassFile=defaultFile;
        myStarted=false;
    }

    /* these are needed here so that when requested, this
     * peripheral will reset and run as many times as the user
     * wishes.
     */

    public void ripUp() {
        // Resets the JVM host first, then drops the cached scheduler, peripheral list and UARTs so
        // the next run builds them again.
        jvm.ripUp();
        totalElapsedTime=0;
        myEventListenerScheduler=null;
        myPeripheralList=null;
       
        myUART=null;
        myHardwareUART=null;
        myVirtualUART=null;
        myTX=null;
        myRX=null;
        // With myStarted false, the next step calls StartThread again.
        myStarted=false;
        myHalted=false;        
    }

    /**
     * Returns the Swing component that is used to represent this component in the
     * simulator.  This method is used by the simulator to provide the graphics to the
     * application.
     */
    public JComponent getComponent() {
    	// The drawing follows the config document's device, not the Device property chosen later
    	// in propertyChanged.
    	String device=configDoc.getDevice();   	
    	// The devices that setDevice gives the 80-pin TQFP get the 80-pin drawing. Every other
    	// device name is drawn as a 40-pin DIP.
    	if (device.endsWith("TQFP80") || device.equals("uVM-8720") || device.equals("uVM-8722")) {
    		return new TQFPPackage(80,device,new ImageStore());
    	} else {
        return new DIPPackage(40,device,new ImageStore());
    	}
    }

 public void wirePins(IopenVBBPortInterface portInterface, IopenVBBWiringErrors errors) {
        // Wiring before any device is set falls back to the 44-pin package.
        if (myPackage==null) myPackage=new TQFP44();
        reset();
        // The extra slot lets pin numbers index the array directly, starting at 1.
        myIOPins=new IopenVBBVoltage[mypinCount+1];
        for(int i=1;i<=mypinCount;i++) {
            if (portInterface.getPin(i)!=null) {
                myIOPins[i]=portInterface.getPin(i);
                myIOPins[i].RegisterAsVoltageSink(this);
            }
        };
        // The RCX package gets no UART or SPI pins, so myUART, mySCK, mySDI and mySDO keep their
        // previous values.
        if (!(myPackage instanceof RCX)) {
                myTX=portInterface.getPin(myPackage.PORTC6);
                if (myTX!=null) {
                    // TX is driven by this component, while RX and the I/O pins are only sensed.
                    myTX.RegisterAsVoltageSource(this,1);
                };
                myRX=portInterface.getPin(myPackage.PORTC7);
                if(myRX!=null) {
                    myRX.RegisterAsVoltageSink(this);
                };
                myUART=new UART(myTX,myRX,configDoc.getUartBaud());
                mySCK=portInterface.getPin(myPackage.SCK());
                mySDI=portInterface.getPin(myPackage.SDI());
                mySDO=portInterface.getPin(myPackage.SDO());
        };

        myCCPChannels=new IPeripheral[myPackage.CCPCount()];
        int[] adcPins = myPackage.getADCPins();
        myADCChannels=new IopenVBBVoltage[adcPins.length];
        for (int i=0;i<adcPins.length;i++) myADCChannels[i]=portInterface.getPin(adcPins[i]);
        // This must run after myIOPins is filled, because each port copies its eight pins from
        // that array.
        createLocalPortCache(myPackage);

        
         // In visij mode the pin count is doubled, and each wired pin above mypinCount mirrors pin
         // i. Its type names the port bit and, for ADC pins, the analog channel.
         if(myDevModeIsVisij) {
             for(int i=1;i<=mypinCount;i++) {
                 if (portInterface.isAWiredPin(i+mypinCount)) {
                     // For example, if pin i is the third entry of the ADC pin list, the type
                     // becomes "voltage." plus its port name plus "/AN2".
                     String v="voltage."+myPackage.getPinPort(i);
                     for (int an=0;an<adcPins.length;an++) {
                         if (adcPins[an]==i) {
                             v+="/AN"+String.valueOf(an);
                         };
                     };
                    portInterface.getPin(i+mypinCount).setType(v);
                 };
             };
         };
        
    }
    
    /**
     * Draws the local rti object over the top of the pin graphics if a local rti
     * is connected.
     */
    public void draw() {
        if (localRTI!=null) localRTI.draw();
    }
    
    /**
     * Loads the SVG (Scalable Vector Graphics) file for the current device name
     * from the SVG path of the simulator.
     */
    public void initSVGRenderer() {
	  IopenVBBSVG svg=getSVG();
	  String path=svg.getSVGPath();
	  if (path!=null) {
          String name=myDeviceName;
          // For example, device uVM-877A-DIP40 in visij mode loads uVM-877A-DIP40-visij.svg from
          // the SVG path.
          if (myDevModeIsVisij) name+="-visij";
		  IopenVBBXMLDOMNode myGroup=svg.createGroup(path + "/" + name + ".svg",name);
	  	svg.setActiveGraphic(myGroup);
	  };
    };

	public int getPinCount() {
        if (myDevModeIsVisij) {
            // Visij mode exposes a mirror pin for every real pin, so 44 pins become 88.
            return 2*mypinCount;
        } else {
            return mypinCount;
        }
    }

	/**
	 * Commands the component to step forward in time by <code>elapsedTime</code>
	 * seconds.
	 * This is called by the environment to run components.
	 * @param elapsedTime the number of seconds to step time by.
	 * @return the number of seconds until this component is in a ready state.
	 */

	public double step(double elapsedTime)  {
            // The total grows even on the first call, when no peripheral is stepped.
            totalElapsedTime += elapsedTime;
            double peripheralTime;
            // The first call only starts the program and returns 0, so the simulator calls back
            // immediately before any peripheral runs.
            if (!myStarted) {
                myStarted=true;
                StartThread();
                peripheralTime=0;
            } else {
                // A halted program is resumed automatically on the next step, before the
                // peripherals advance.
                if (myHalted==true) {
                    resumeFromHalt();
                    myHalted=false;
                }
                peripheralTime=processPeripherals(elapsedTime);
            };
            // Without a local RTI, rtiTime = 1, so the result is the peripherals' time, which is at
            // most 0.001.
            double rtiTime=1;
            if (localRTI!=null) {
                rtiTime=localRTI.step(elapsedTime);
            };
        // For example, a local RTI returning 0.0004 with peripherals returning 0.001 gives 0.0004.
        return Math.min(peripheralTime, rtiTime);
    }

    /**
     * This method is called to ask the peripherals to sweep their pins.
     * The uVM delegates any requests made on it to the peripherals.
     */
    public void sweepPins() {
        sweepPeripherals();
    }
    
    /**
     * Stops the thread that executes the ujVM.  Needs a resumeFromHalt
     * before the thread can continue executing.
     */
    public void halt() {
        // The flag lets step resume the program on its next call.
        myHalted=true;
        jvm.halt();
    }
    
    /**
     * Resumes a thread stopped by a halt.  Without this call the thread is 
     * unresumable!
     */
    public void resumeFromHalt() {
        jvm.resumeFromHalt();
    }
	private double processPeripherals(double elapsedTime) {
		// Caps the returned time so the simulator calls back at least every millisecond.
		double minTime=0.001; //We never want to step beyond this.
		double thisTime=0.0;
		boolean stepped=false;
		Enumeration e=getPeripherals().elements();
		while (e.hasMoreElements()) {
			IPeripheral p=(IPeripheral)e.nextElement();
            // Peripherals that do not ask for a step are skipped and do not affect the returned
            // time.
            if (p.requiresStep()) {
            	stepped=true;
                thisTime=p.Step(elapsedTime);
                // For example, peripherals returning 0.0005 and 0.002 give 0.0005. If none is
                // stepped, the cap of 0.001 is returned.
                if (thisTime<minTime) minTime=thisTime;
            }
    	}
    	myLastStepLocked=stepped;
    	return minTime;
	}

    /**
     * Every listed peripheral updates its pins, whether or not it needs stepping.
     */
    private void sweepPeripherals() {
		Enumeration e=getPeripherals().elements();
		while (e.hasMoreElements()) {
			IPeripheral p=(IPeripheral)e.nextElement();
            p.sweepPins();
        }
	}

	
	public FrequencyGenerator createFrequencyGenerator(int implementation) {
		return null;
	}

	public PulseTrainGen createPulseTrainGenerator(int implementation) {
		// The pulse pins come from the config document's pin map, not from the package defaults.
		String pinMap=configDoc.getAttributeValue("/CLASS[@name = 'com.eltavan.aptEltavan.PulseTrainGenImpl']/PARAM[@name = 'PulsePins']","value");
		return new PulseTrainGenAPTImpl(this,getPinVoltages(myPackage.getPinMap(pinMap)),implementation,getPeripherals());
	}

    public DataStore createEEPROMDataStore(int size)
      throws PeripheralUnavailableException {
    return null;
  }

  public DataStore createFlashDataStore(int size)
      throws PeripheralUnavailableException {
    return new FlashDataStoreImplementation(size);
  }

    private void createLocalPortCache(PackagePinout pinout) {
        // One port per package port index, each holding eight pins taken from myIOPins through the
        // package's port-to-pin mapping.
        myPorts=new LocalPortImplementation[pinout.portMax];
        for (int port=0;port<pinout.portMax;port++) {
            IopenVBBVoltage[] pins=null;

                pins=new IopenVBBVoltage[8];
                for (int i=0;i<8;i++) pins[i]=myIOPins[pinout.getPortPin(port, i)];         
            myPorts[port]=new LocalPortImplementation(pins,this);
        };
        myPortIO=new PortIOImplementation(myPorts);
        // Publishes the port IO statically, so code reaching ports through PortIO sees the pins of
        // the last wiring.
        PortIO.port=myPortIO;
    }
	public Port createLocalPort(int portId) throws PeripheralUnavailableException {
		// An id outside 0 to portMax-1 throws ArrayIndexOutOfBoundsException, and calling this
		// before wirePins fails on a null array.
		return myPorts[portId];
		}
	


    /**This hands control over to other threads by sleeping briefly.
     */
  public void doEvents() {
    try {
      // Sleeps 100 ms so other threads can run; an interruption is ignored.
      Thread.sleep(100);
    }
    catch (Exception ex) {}
  }

  public void initialise() {
	    IopenVBBProperty p=getProperties().createProperty("DevMode");
	    p.setDescription("Set the mode of application development");
	    // Defaults: visij mode, no System.out redirect, the 8722 TQFP80 device, and the
	    // placeholder "*.class" as the class file.
	    p.setValue("visij");
	    p.getOptions().AddItem("visij");
	    p.getOptions().AddItem("vware");
        getProperties().add(p);

	    p=getProperties().createProperty("System.out");
	    p.setDescription("Location of System.out output");
	    p.setValue("no redirect");
	    p.getOptions().AddItem("no redirect");
	    p.getOptions().AddItem("terminal");
	    p.getOptions().AddItem("UART");
	    getProperties().add(p);
	    
	    
        // Only the name is set here; myPackage stays as it is until propertyChanged calls
        // setDevice.
        myDeviceName="uVM-8722-TQFP80";
		p=getProperties().createProperty("Device");
	    p.setDescription("Set the mode of application development");
	    p.setValue(myDeviceName);
	    p.getOptions().AddItem("uVM-876A-PDIP28");
	    p.getOptions().AddItem("uVM-877A-DIP40");
	    p.getOptions().AddItem("uVM-877A-TQFP44");
	    p.getOptions().AddItem("uVM-252-PDIP28");
	    p.getOptions().AddItem("uVM-452-DIP40");
	    p.getOptions().AddItem("uVM-452-TQFP44");
	    p.getOptions().AddItem("uVM-8720-TQFP80");
        p.getOptions().AddItem("uVM-8722-TQFP80");
        p.getOptions().AddItem("RCX");
		getProperties().add(p);
				
		p=getProperties().createProperty("ClassFile");
	    p.setDescription("Java Class File to execute");
	    p.setCustomEditor("vbbClassFileEdit.ClassFileEdit","eltavan Java Class File|*.class");
	    p.setValue("*.class");
		getProperties().add(p);
         
  	}
    
    
    private synchronized Vector createPeripherals() {
        Vector ret=new Vector();
        // This requires wirePins to have filled myPorts, since every port of the package is added.
        // A UART exists only for non-RCX packages.
        if (myPackage!=null) {
            for (int i=0;i< myPackage.portMax;i++) ret.addElement(myPorts[i]);
        };
        if (myUART!=null) ret.addElement(myUART);
        return ret;
    }
    private void StartThread() {
        String runnable = myDefaultClassFile;
        // The default class file wins unless it is null or "*.class". For example, a null default
        // with filename "Demo" runs Demo. If both are "*.class", loading fails and the error
        // message is written.
        if ((runnable==null || runnable.equals("*.class")) && (filename.equals("*.class")==false)) {
            runnable=filename;
        };
        try {
            // The class is loaded by name and needs a public no-argument constructor that returns
            // a UVMRunnable.
            UVMRunnable uvmrunnable = (UVMRunnable)Class.forName(runnable).newInstance();
             // Clearing the list makes getPeripherals rebuild it from the ports and UART on its
             // next use.
             myPeripheralList=null;
		    if (mySystemOutTerminal) {
			    System.setOut(new PrintStream(new RedirectSystemOutputStream(myListener)));
		    }
            if (mySystemOutUART) {
                // System.out writes go to the UART, and bytes received by the UART feed System.in
                // through the buffered stream above.
                System.setOut(new PrintStream(myUART));
                System.setIn(new SystemUARTInputStream(this,myUART));
            }
            uvmrunnable.setUARTOutputStream(myUART);
            myLoadedFilename=filename;  
            // The JVM host runs the program after output redirection is set up.
            jvm.StartThread(uvmrunnable);
        } catch (Exception e) {
            e.toString();
            if (myListener!=null) myListener.writeSystemOut("Error loading ujVM Code");
        }; 
    }

    public void propertyChanged() {
        boolean oldDevMode=myDevModeIsVisij;
		filename=getProperties().getNamedProperty("ClassFile").getValue();
		// Each change of properties reselects the package from the Device value.
		setDevice(getProperties().getNamedProperty("Device").getValue());
		myDevModeIsVisij=getProperties().getNamedProperty("DevMode").getValue().equals("visij");
		mySystemOutTerminal=getProperties().getNamedProperty("System.out").getValue().equals("terminal");
		mySystemOutUART=getProperties().getNamedProperty("System.out").getValue().equals("UART");
        // The SVG is reloaded only when DevMode changes, because only the mode alters the file
        // name.
        if (oldDevMode!=myDevModeIsVisij) initSVGRenderer();

    }

    public PackagePinout getPackagePinOut() {
        return myPackage;
    }

    private void setDevice(String device) {
        myDeviceName=device;
        // Names are checked in order: RCX, then 80-pin names, then 40-pin names, and any other
        // name gets the 44-pin package. For example, uVM-876A-PDIP28 does not end with DIP40, so
        // it gets TQFP44.
        if (device.equals("RCX")) {
            myPackage= new RCX();
        } else if (device.endsWith("TQFP80") || device.equals("uVM-8720") || device.equals("uVM-8722")) {
            myPackage= new TQFP80();
        } else if (device.endsWith("DIP40") || device.equals("uVM-452") || device.equals("uVM-4620")) {
            myPackage= new DIP40();
        } else {
            myPackage= new TQFP44();
        };
        // Pin count follows the chosen package and sizes the arrays on the next wirePins.
        mypinCount=myPackage.pinCount;
    }

    public PeriodicTimer createPeriodicTimer(TimerListener listener, int delayms,
      int priority) {
      // The timer gets the shared list itself, instead of being added to it here.
      return new PeriodicTimerPeripheral(listener,getEventListener(),delayms,priority,getPeripherals());

  }
  
    class PointingDeviceEventEmitter extends Thread {

        Vector listeners;
        private boolean running;
        int x;

        public PointingDeviceEventEmitter(Vector listeners_) {
            running=true;
            x=0;
            listeners=listeners_;
        }

        public void stopRunning() {
            running=false;
        }

        public void run() {
            while (running) {
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                };
                PointerEvent event = new PointerEvent(x++,0,0);
                for (Enumeration e = listeners.elements(); e.hasMoreElements();) {
                PointingDeviceListener l=(PointingDeviceListener)e.nextElement();
                l.PointerMoved(event);
                }
            };
        }
    }

  class PointingDeviceDummyImpl implements PointingDevice {
    private Vector listeners = new Vector();
    PointingDeviceEventEmitter emitter;
    public PointingDeviceDummyImpl(PointingDeviceListener listener) {
      if (listener!=null) listeners.addElement(listener);
    }

    public void addListener(PointingDeviceListener listener)
        throws TooManyListenersException {
      listeners.addElement(listener);
      return;
    }

    public void removeListener(PointingDeviceListener listener) {
      listeners.remove(listener);
    }

    public void start() throws PeripheralUnavailableException {
      emitter=new PointingDeviceEventEmitter(listeners);
      emitter.start();
    }

    public void stop() {
        emitter.running=false;
    }

  }

  public PointingDevice createPointingDevice(PointingDeviceListener listener, int
                                           priority, int implementation) {
    // The emulated pointing device uses port index 2, bit 4, and is then stepped with the other
    // peripherals.
    PointingDevice p= new PointingDeviceEmulatedImpl(getEventListener(),
        myPorts[2].getPinVoltage(4),getVBBDevices(),2,this,priority,listener);
    getPeripherals().addElement(p);
    return p;
}


  public Keyboard createKeyboard(KeyListener listener,int implementation, int priority) {
	// The emulated keyboard is given no pins and is driven through the scheduler and the
	// simulator's device collection.
	Keyboard kb=new KeyboardEmulatedImpl(getEventListener(),null,null,getVBBDevices(),this,priority,listener);
	getPeripherals().addElement(kb);
    return kb;

  }

/**
 * Returns the first TonePlayer device on the given channel, or null with no device collection, no
 * match or any error while scanning; the PWM then drives its pin.
 */
private TonePlayer getMatchingTonePlayer(int channel) {

	try {
		Enumeration e=getVBBDevices();
		
		if (e!=null) {
		while (e.hasMoreElements()) {
			Object o=e.nextElement();
			if (o instanceof TonePlayer) {
				TonePlayer player=(TonePlayer)o;
				if (player.getChannel()==channel) {
					return player;
				}
			}
		}
	
		}
	} catch (Exception e) {
		//Error getting device!  Fall back to the pin.
		
	}
	return null;
	
}

public boolean reserveCCP(IPeripheral peripheral,int channel) {
    // Channels are numbered from 1, so channel 1 uses slot 0. A channel that is already taken
    // leaves the list unchanged and returns false.
    if (myCCPChannels[channel-1]==null) {
        myCCPChannels[channel-1]=peripheral;
        getPeripherals().addElement(peripheral);
        return true;
    } else return false;
} 

public void releaseCCP(IPeripheral peripheral,int channel) {
    // Only the peripheral that holds the channel can release it; any other caller changes nothing.
    if (myCCPChannels[channel-1]==peripheral) {
        myCCPChannels[channel-1]=null;
        getPeripherals().removeElement(peripheral);
    }
}
  public PWM createPWM(final int channel,int frequency) {
   
	// The PWM receives the pin of the CCP channel, plus any TonePlayer on the same channel.
	return new PWMImpl(this,channel,frequency,getMatchingTonePlayer(channel),myIOPins[myPackage.CCP(channel)]);
  }

  public PulseMonitor createPulseMonitor(PulseListener listener,
                                         int Implementation, int priority) {
    return null;
  }

  public PulseMonitor createPulseMonitor(PulseListener listener,
      int Implementation, long maxPeriod, int priority) {
      // Bit 0x02 is tested last and so overrides bit 0x01. For example, 3 gives channel 2, and 0
      // leaves channel 0.
      int channel=0;
      if ((Implementation & 0x01)!=0) channel=1;
      if ((Implementation & 0x02)!=0) channel=2;
      boolean monitorHigh=true;
      PulseMonitorImpl pm=new PulseMonitorImpl(getEventListener(),this,myIOPins[myPackage.CCP(channel)],listener,monitorHigh,priority);
      getPeripherals().addElement(pm);
      return pm;
  }

  public PulseMonitor createPulseMonitor(PulseListener listener, int portId,
                                         int pinId, int priority) {
    return null;
  }

  public I2CMaster createI2CMaster(int configFlags) {
    return null;
  }

  public SPIMaster createSPIMaster(int configFlags) {
        // Uses the SCK, SDO and SDI pins captured by wirePins; for the RCX package these stay at
        // whatever they held before.
        SPIMasterImpl spi=new SPIMasterImpl(this,configFlags,mySCK,mySDO,mySDI);
        getPeripherals().addElement(spi);
        return spi;
  }

  public Pin createPin(int portId, int pinId) {
    return null;
  }

  public SerialPort createSerialPort(SerialPortListener listener, int priority, int implementation) {
      // Flag bits are tested in order 0x10000, 0x8000, 0x2000 and 0x1000, and the first set bit
      // decides the kind of port. Errors while adding the listener are ignored.
      if ((implementation & 0x10000)!=0) {
          int port = SerialPortImpl.getComPort(implementation);
          SerialPort sp = new SocketSerialPortImpl(port);
          if (listener!=null) {
              try {
                  sp.addListener(listener);
              } catch (Exception e){}
          };
          return sp;
          }
      if ((implementation & 0x8000)!=0) {
          int baud=SerialPortImpl.getBaudRate(implementation);
          int port=SerialPortImpl.getComPort(implementation);
          System.out.print(port);
          // The port number is remapped before opening: for example, 2 becomes 5 and 3 becomes 6,
          // while other numbers pass through unchanged.
          if (port==2) port=5;
          if (port==3) port=6;
          SerialPort sp=(new JavaxSerialPortImpl()).createSerialPort(port,baud);
          if (listener!=null) {
              try {
                  sp.addListener(listener);
              } catch (Exception e){}
          };
          return sp;

      };
      if ((implementation & 0x2000)!=0) {
	  // The virtual UART is built once and shared by later calls. Port index 1 bits 4 to 7 are
	  // sensed as inputs, and bits 0 to 3 are driven as outputs.
	  if (myVirtualUART==null) {
              IopenVBBVoltage[] inputs = new IopenVBBVoltage[4];
              IopenVBBVoltage[] outputs = new IopenVBBVoltage[4];
              inputs[0]=myPorts[1].getPinVoltage(4);
              inputs[1]=myPorts[1].getPinVoltage(5);
              inputs[2]=myPorts[1].getPinVoltage(6);
              inputs[3]=myPorts[1].getPinVoltage(7);
              for (int i=0;i<4;i++) {if (inputs[i]!=null) inputs[i].RegisterAsVoltageSink(this);}
              outputs[0]=myPorts[1].getPinVoltage(0);
              outputs[1]=myPorts[1].getPinVoltage(1);
              outputs[2]=myPorts[1].getPinVoltage(2);
              outputs[3]=myPorts[1].getPinVoltage(3);
              for (int i=0;i<4;i++) {if (outputs[i]!=null) outputs[i].RegisterAsVoltageSource(this,1);}

              myVirtualUART = new VirtualUARTImpl(outputs,inputs);
              // Replaces the static event scheduler with one bound to this component's event
              // listener.
              EventSchedulerImpl.theScheduler= new EventSchedulerImpl(getEventListener());
              getPeripherals().addElement(myVirtualUART);
      };
	  // Each call returns a new serial port from the shared virtual UART, using the port and baud
	  // decoded from the flags.
	  return myVirtualUART.createSerialPort(listener,SerialPortImpl.getComPort(implementation),SerialPortImpl.getBaudRate(implementation),priority);
      };
      if ((implementation & 0x1000)!=0) {
          // The hardware UART wraps the single UART built in wirePins and is created only once.
          if (myHardwareUART==null) {
              UART[] uarts=new UART[1];
              uarts[0]=myUART;
             myHardwareUART=new HardwareUARTImpl(uarts);
             EventSchedulerImpl.theScheduler= new EventSchedulerImpl(getEventListener());
          }
      return myHardwareUART.createSerialPort(listener,SerialPortImpl.getComPort(implementation),SerialPortImpl.getBaudRate(implementation),priority);
      }
      // No recognised flag bit gives null.
      return null;
  }


  public ADCReader createADCReader(int channel, int samplingMode)  {
    // Each reader gets every ADC channel pin and picks its channel by index.
    return new ADCInputStreamImpl(myADCChannels,this,samplingMode,10,channel,getEventListener(),1);

  }

  public InputStream createADCInputStream(int channel, int samplingMode) {
      // Wraps a new reader as a byte stream.
      return new ADCInputStream(createADCReader(channel,samplingMode));
  }



  private int getPortId(int configFlags) {
       // The lowest set bit among 0x02 to 0x40 picks ports 0 to 5. For example, 0x0C has 0x04 set
       // first, so it gives port 1. No matching bit also gives port 1.
       if ((configFlags & 0x02)==0x02) return 0;
       if ((configFlags & 0x04)==0x04) return 1;
       if ((configFlags & 0x08)==0x08) return 2;
       if ((configFlags & 0x10)==0x10) return 3;
       if ((configFlags & 0x20)==0x20) return 4;
       if ((configFlags & 0x40)==0x40) return 5;

       return 1;
  }

  private IopenVBBVoltage[] getPort(int configFlags) {
    IopenVBBVoltage[] portPins = new IopenVBBVoltage[8];

    int port=getPortId(configFlags);
    // Gathers the eight pins of that port through the package mapping; unwired pins are null.
    for (int i=0;i<8;i++) portPins[i]=myIOPins[myPackage.getPortPin(port,i)];
   return portPins;
  }

  public PortMonitor createPortMonitor(PortListener listener, int portConfigFlags,
                                         int priority) {
      return new PortMonitorImpl(getEventListener(),getPort(portConfigFlags),this,priority,listener,getPeripherals());
  }


  public PinMonitor createPinMonitor(PinListener listener, int portPinId,
                                         int debouncems,int priority) {
     // The package translates the combined port-pin id into a pin number used to index myIOPins.
     PinMonitor p = new PinMonitorImpl(getEventListener(),myIOPins[myPackage.getPortPin(portPinId)],this,debouncems,priority,listener);
     getPeripherals().addElement(p);
     return p;
  }

  public ByteDataStore getEEPROM() {
    return null;
  }

  public MultiDCMotorController
      createMultiDCMotorController(int implementation) {
	String pinMap=configDoc.getAttributeValue("/CLASS[@name = 'com.eltavan.aptEltavan.MultiDCMotorControllerDirectImpl']/PARAM[@name = 'DCMotorPins']","value");
    // Only a low three-bit value of 1 yields a controller, and its pin map is rebuilt from bits
    // 0x20, 0x40 and 0x80, replacing the configured map. For example, 0x61 gives "A3A4". Any other
    // value returns null.
    switch(implementation&0x0007) {
      case 1:
        pinMap="";
        if ((implementation & 0x0020)==0x0020) pinMap+="A3";
        if ((implementation & 0x0040)==0x0040) pinMap+="A4";
        if ((implementation & 0x0080)==0x0080) pinMap+="A5";
        return new MultiDCMotorControllerImpl(getPeripherals(),this,
        		getPinVoltages(myPackage.getPinMap(pinMap)),7);
      default:
        return null;
    }
  }

    /**
     * Creates the default implementation of a multiservo controller,
     * this uses the PWM pins of the package, not the ConfigDoc.
     */

  public MultiServoController createMultiServoController() {
        return new MultiServoControllerImpl(
            this,
            getPinVoltages(myPackage.getPWMPins()),
            1024,
            getPeripherals());
  }

    /**
     * Creates a multiservocontroller which uses the direct implementation,
     * with the servo signal pins taken from the ConfigDoc.
     */

    private MultiServoController createMultiServoControllerDirectImpl() {
           String pinMap=configDoc.getAttributeValue("/CLASS[@name = 'com.eltavan.aptEltavan.MultiServoControllerDirectImpl']/PARAM[@name = 'ServoSignalPins']","value");
           return new MultiServoControllerImpl(
            this,
            getPinVoltages(myPackage.getPinMap(pinMap)),
            156,
            getPeripherals());
    }

  public MultiServoController createMultiServoController(int implementation){
    // Value 2 uses the config document's pins. Value 1 and any other value use the package's PWM
    // pins.
    switch(implementation) {
      case 1: return createMultiServoController();
      case 2: return createMultiServoControllerDirectImpl();
    }
    return createMultiServoController();
  }


	public Enumeration getVBBDevices()
	{
		// Returns null when no device collection was supplied.
		if (myVDevices==null) return null;
		return myVDevices.getDevices().elements();
	}

	public Time createTime() {
		Time t=new TimeImpl(this);
		// The time object joins the peripheral list so it is stepped with the rest.
		getPeripherals().addElement(t);
		return t;
	}

  private IopenVBBVoltage[] getPinVoltages(int[] pins) {
    IopenVBBVoltage v[] = new IopenVBBVoltage[pins.length];
    for(int i=0;i<pins.length;i++) {
      // Maps each package pin number to its wired voltage node, giving null for unwired pins.
      v[i]=myIOPins[pins[i]];
    }
    return v;
   }

 
    public double getCurrentTime() {
        // Simulated seconds accumulated by step since the last ripUp.
        return totalElapsedTime;
    }
	
}
