/*
 * Simulates a robot controller board. A uVM processor loaded with the named class is wired,
 * through voltage nodes shared by reference, to adaptors for three servo outputs, eight analog
 * sensor channels, three LEDs, a six-pin digital port and an optical mouse sensor, plus a time
 * base driven by the step time. Robot classes attach their motors and sensors through the register
 * methods, which forward listeners to these adaptors, and step advances the CPU. Text written by
 * the running program accumulates in two buffers. Web service calls hand a request to the CPU,
 * then poll until writeWebResponse stores a reply or about a second passes.
 */
package org.jaldeLin.robotKit.controllers;

import com.eltavan.apt.WebRequest;
import com.eltavan.web.services.protocols.HttpGetClientProtocol;
import com.eltavan.web.services.protocols.WebResponse;

import org.jaldeLin.interfaces.IopenVBBExec;
import org.jaldeLin.interfaces.IopenVBBRTI;
import org.jaldeLin.interfaces.IopenVBBVoltage;
import org.jaldeLin.interfaces.IopenVBBWiringErrors;
import org.jaldeLin.robotKit.interfaces.ADCSampleListener;
import org.jaldeLin.robotKit.interfaces.Controller;
import org.jaldeLin.robotKit.interfaces.DigitalOutputPinListener;
import org.jaldeLin.robotKit.interfaces.MotionImageListener;
import org.jaldeLin.robotKit.interfaces.ServoPulseListener;
import org.jaldeLin.robotKit.interfaces.StepTimeListener;
import org.jaldeLin.robotKit.sim.RobotRTI;
import org.jaldeLin.sim.adaptors.robotKit.ADCSampleAdaptor;
import org.jaldeLin.sim.adaptors.robotKit.DigitalOutputPinAdaptor;
import org.jaldeLin.sim.adaptors.robotKit.DigitalPortAdaptor;
import org.jaldeLin.sim.adaptors.robotKit.ServoPulseAdaptor;
import org.jaldeLin.sim.adaptors.robotKit.StepTimeAdaptor;
import org.jaldeLin.sim.components.opticalMouse.AgilentADNS_2051;
import org.jaldeLin.sim.components.uVM.footprints.PackagePinout;
import org.jaldeLin.sim.components.uVM.uVM;
import org.jaldeLin.sim.rti.JaldeLinPortInterfaceImpl;
import org.jaldeLin.sim.rti.JaldeLinWiringErrorsImpl;

public class JoBotJPBController implements IopenVBBExec,Controller
{
    /**
     * Created first in the constructor, because its package pinout and pin count are what size and
     * index the wiring array.
     */
    protected uVM cpu;
    /**
     * Collects writeSystemOut text in call order; myStdOutBuffer below does the same for
     * writeStdOut.
     */
    protected StringBuffer mySystemOutBuffer = new StringBuffer();
    protected StringBuffer myStdOutBuffer = new StringBuffer();
    
    protected ServoPulseAdaptor servoPulseAdaptor;
    protected ADCSampleAdaptor sensorAdaptor;
    protected DigitalOutputPinAdaptor ledsAdaptor;
    protected DigitalPortAdaptor portAdaptor;
    protected AgilentADNS_2051 opticalMouse;

    /**
     * Leaves cpu and every adaptor null, so step and the count and register methods that forward
     * to them throw NullPointerException on an instance built this way.
     */
    public JoBotJPBController()
    {
    }

    /**
     * Uses the RobotRTI both as the step-time listener and as the source of the step time.
     */
    public JoBotJPBController(RobotRTI rti,IopenVBBRTI vbbRTI,String className)
    {
    		this(rti,rti.getStepTime(),vbbRTI,className); 	
    }    
    
    /**
     * Creates the CPU, then one voltage node per signal, and places each node both on a CPU pin
     * and on the matching adaptor pin; sharing the same node object on both sides is what carries
     * a signal between them.
     */
    public JoBotJPBController(StepTimeListener stepTimeListener,double stepTime,IopenVBBRTI vbbRTI,String className)
    {
        cpu = new uVM(this,className,null);
        
        // create analog and digital node which can connect together in VBB land
        vbbRTI.createVoltageNode();
        IopenVBBVoltage servo1 = vbbRTI.createVoltageNode();
        IopenVBBVoltage servo2 = vbbRTI.createVoltageNode();
        IopenVBBVoltage servo3 = vbbRTI.createVoltageNode();

        IopenVBBVoltage sensor1 = vbbRTI.createVoltageNode();
        IopenVBBVoltage sensor2 = vbbRTI.createVoltageNode();
        IopenVBBVoltage sensor3 = vbbRTI.createVoltageNode();
        IopenVBBVoltage sensor4 = vbbRTI.createVoltageNode();
        IopenVBBVoltage sensor5 = vbbRTI.createVoltageNode();
        IopenVBBVoltage sensor6 = vbbRTI.createVoltageNode();
        IopenVBBVoltage sensor7 = vbbRTI.createVoltageNode();
        IopenVBBVoltage sensor8 = vbbRTI.createVoltageNode();
        
        IopenVBBVoltage spiClk = vbbRTI.createVoltageNode();
        IopenVBBVoltage spiIO = vbbRTI.createVoltageNode();
        IopenVBBVoltage PD = vbbRTI.createVoltageNode();

        IopenVBBVoltage redLED = vbbRTI.createVoltageNode();
        IopenVBBVoltage yellowLED = vbbRTI.createVoltageNode();
        IopenVBBVoltage greenLED = vbbRTI.createVoltageNode();

        IopenVBBVoltage dip0 = vbbRTI.createVoltageNode();
        IopenVBBVoltage dip1 = vbbRTI.createVoltageNode();
        IopenVBBVoltage dip2 = vbbRTI.createVoltageNode();
        IopenVBBVoltage dip3 = vbbRTI.createVoltageNode();
        
        IopenVBBVoltage bumper1 = vbbRTI.createVoltageNode();
        IopenVBBVoltage bumper2 = vbbRTI.createVoltageNode();
        
        IopenVBBWiringErrors errors = new JaldeLinWiringErrorsImpl();
        PackagePinout pinout = cpu.getPackagePinOut();
        // Sized one past getPinCount so pinout numbers can index it directly; entries for pins not
        // assigned below stay null.
        IopenVBBVoltage pins[] =  new IopenVBBVoltage[cpu.getPinCount() +1];        
        pins[pinout.PORTD0] = servo1;
        pins[pinout.PORTD1] = servo2;
        pins[pinout.PORTD2] = servo3;
        pins[pinout.PORTA0] = sensor1;
        pins[pinout.PORTA1] = sensor2;
        pins[pinout.PORTA2] = sensor3;
        pins[pinout.PORTA3] = sensor4;
        pins[pinout.PORTA5] = sensor5;
        pins[pinout.PORTE0] = sensor6;
        pins[pinout.PORTE1] = sensor7;
        pins[pinout.PORTE2] = sensor8;
        pins[pinout.PORTB1] = redLED;
        pins[pinout.PORTB2] = yellowLED;
        pins[pinout.PORTB3] = greenLED;
        pins[pinout.PORTB4] = dip0;
        pins[pinout.PORTB5] = dip1;
        pins[pinout.PORTB6] = dip2;
        pins[pinout.PORTB7] = dip3;
        pins[pinout.PORTD6] = bumper1;
        pins[pinout.PORTD7] = bumper2;
        // SDI and SDO share one node, so the CPU reads and writes the single data line that is
        // also pin 3 of the optical mouse, while SCK drives mouse pin 2 and PORTC2 drives pin 1.
        pins[pinout.SDI()] = spiIO;
        pins[pinout.SDO()] = spiIO;
        pins[pinout.SCK()] = spiClk;
        pins[pinout.PORTC2] = PD;

        cpu.wirePins(new JaldeLinPortInterfaceImpl(pins),errors);
        vbbRTI.add(cpu);

		// Adaptor pins are numbered from 1: servo pins 1 to 3 are the same node objects as CPU
		// PORTD0 to PORTD2, so pulses the CPU produces there reach this adaptor and its listeners.
		servoPulseAdaptor = new ServoPulseAdaptor(3);
        IopenVBBVoltage servoPins[] =  new IopenVBBVoltage[servoPulseAdaptor.getPinCount() +1];        
        servoPins[1] = servo1;
        servoPins[2] = servo2;
        servoPins[3] = servo3;
        servoPulseAdaptor.wirePins(new JaldeLinPortInterfaceImpl(servoPins),errors);
        vbbRTI.add(servoPulseAdaptor);

        // Channels 1 to 8 take PORTA0 to PORTA3, PORTA5 and PORTE0 to PORTE2, in that order;
        // PORTA4 is skipped.
        sensorAdaptor = new ADCSampleAdaptor(8);
        IopenVBBVoltage sensorPins[] =  new IopenVBBVoltage[sensorAdaptor.getPinCount() +1];        
        sensorPins[1] = sensor1;
        sensorPins[2] = sensor2;
        sensorPins[3] = sensor3;
        sensorPins[4] = sensor4;
        sensorPins[5] = sensor5;
        sensorPins[6] = sensor6;
        sensorPins[7] = sensor7;
        sensorPins[8] = sensor8;
        
        sensorAdaptor.wirePins(new JaldeLinPortInterfaceImpl(sensorPins),errors);

		opticalMouse = new AgilentADNS_2051();
        // Fixed at four entries because the mouse is given pins 1 to 3 here and index 0 stays
        // empty.
        IopenVBBVoltage spiPins[] =  new IopenVBBVoltage[4];        
        spiPins[1] = PD;
        spiPins[2] = spiClk;
        spiPins[3] = spiIO;
        opticalMouse.wirePins(new JaldeLinPortInterfaceImpl(spiPins),errors);
        vbbRTI.add(opticalMouse);
        
		ledsAdaptor = new DigitalOutputPinAdaptor(3);
        IopenVBBVoltage ledPins[] =  new IopenVBBVoltage[ledsAdaptor.getPinCount() +1];        
        ledPins[1] = redLED;
        ledPins[2] = yellowLED;
        ledPins[3] = greenLED;
		ledsAdaptor.wirePins(new JaldeLinPortInterfaceImpl(ledPins),errors);
        vbbRTI.add(ledsAdaptor);
		
		// Pins 1 to 4 are the DIP switch nodes on CPU PORTB4 to PORTB7 and pins 5 and 6 the bumper
		// nodes on PORTD6 and PORTD7; setPortBDIP sets the value this adaptor presents on them.
		portAdaptor = new DigitalPortAdaptor(0x2f); 
        IopenVBBVoltage dipPins[] =  new IopenVBBVoltage[portAdaptor.getPinCount() +1];        
        dipPins[1] = dip0;
        dipPins[2] = dip1;
        dipPins[3] = dip2;
        dipPins[4] = dip3;
        dipPins[5] = bumper1;
        dipPins[6] = bumper2;
		portAdaptor.wirePins(new JaldeLinPortInterfaceImpl(dipPins),errors);
        vbbRTI.add(portAdaptor);

        // Gives the RTI a time base at stepTime that reports to stepTimeListener, which for the
        // RobotRTI constructor is the RobotRTI itself.
        StepTimeAdaptor timeBase = new StepTimeAdaptor(stepTime);
        timeBase.addListener(stepTimeListener);
        vbbRTI.add(timeBase);
        
        
    }
    
    public void setPortBDIP(int dipPort)
    {
    		portAdaptor.setPort(dipPort);
    }
    
    public int getServoPulseGeneratorCount()
    {
    		return servoPulseAdaptor.getPinCount();
    }

    /**
     * The index goes to the servo adaptor unchanged; JoBotRobot registers with 0 to 2 and
     * RogueBlue with 0 and 1.
     */
    public void registerServoPulseListener(ServoPulseListener listener,int index)
    {
    		servoPulseAdaptor.addListener(listener,index);
    }

    public void registerMotionImageListener(MotionImageListener listener)
    {
    		opticalMouse.addListener(listener);
    }

    public int getADCChannelCount()
    {
    		return sensorAdaptor.getPinCount();
    }

    public void registerADCSampleListener(ADCSampleListener listener,int channel)
    {
    		sensorAdaptor.addListener(listener,channel);
    }
    
    public int getPWMGeneratorCount()
    {
    		return 0;
    }
    
    public void registerPWMListener(ServoPulseListener listener,int index)
    {	
    }
    
    public int getDigitalOutputCount()
    {
    		return ledsAdaptor.getPinCount();
    }

    public void registerDigitalOutputListener(DigitalOutputPinListener listener,int channel)
    {
    		ledsAdaptor.addListener(listener,channel);
    }
    
    /**
     * Delegates to the CPU and returns whatever cpu.step reports for the elapsed time.
     */
    public double step(double elapsedTime)
    {
        return cpu.step(elapsedTime);
    }  
    
    public void writeSystemOut(String out)
    {
        mySystemOutBuffer.append(out);
    } 
    
    public void writeStdOut(String out)
    {
        myStdOutBuffer.append(out);
    } 

    public void playTone(int frequency)
    {

    }

    public void writeWebResponse(int[] out)
    {

    }
    
    /**
     * Encoded with the platform default charset; a non-null value is what ends the wait loop in
     * invokeWebServiceI and invokeWebServiceV.
     */
    public void writeWebResponse(String out)
    {
        webResponse = out.getBytes();
    }
    
    /**
     * Null means no reply has arrived for the current call; each invoke method clears it before
     * sending.
     */
    byte[] webResponse;

    /**
     * Converts each argument for the request: an Integer 7 becomes "I=7", and anything else,
     * including null, becomes "?", so {7, "a"} yields {"I=7", "?"}. The result keeps the length
     * and order of params, and a null params array throws NullPointerException.
     */
    private Object[] createWebServiceParams(Object[] params)
    {
        Object[] ret = new Object[params.length];
        for (int i=0;i<params.length;++i) {
            if (params[i] instanceof Integer) {
                ret[i] = new StringBuffer().append("I=").append(String.valueOf(params[i])).toString();
            } else {
                ret[i] = "?";
            }
        }        
        return ret;
    }

    /**
     * Returns the Integer the reply parses to, or -1 on timeout, on a null or non-Integer result,
     * or on any exception, so a genuine result of -1 cannot be told apart from failure.
     */
    public int invokeWebServiceI(String methodName,Object[] params)
    {
        // Synchronous call
        webResponse=null;
        // The path is methodName prefixed with "//", so "getSpeed" becomes "//getSpeed".
        WebRequest request = new WebRequest(this,new StringBuffer().append("//").append(methodName).toString(),80,createWebServiceParams(params));
        // webResponse was cleared before this call, so a reply written while invokeWebRequest runs
        // is kept, and one left from an earlier call cannot end the wait at once.
        cpu.invokeWebRequest(request);
        long t = System.currentTimeMillis();
        // Polls every 50 ms with the elapsed check before each sleep, so it gives up a little
        // after 1000 ms, about 1050 ms with exact sleeps; an interrupted sleep is ignored and the
        // loop goes on.
        while (webResponse == null) {
            if (System.currentTimeMillis() - t > 1000) return -1;
            try {
                Thread.sleep(50);
            } catch (Exception ex) {
                ;
            }
        }
        WebResponse response = new WebResponse(null,webResponse);
        try {
            // Parses the stored bytes with the HTTP GET client protocol; any result other than an
            // Integer maps to -1.
            Object o = response.getResult(new HttpGetClientProtocol());
            if (o == null) return -1;
            if (o instanceof Integer) return ((Integer)o).intValue();
            return -1;
        } catch (Exception ex) {
            return -1;
        }
    }

    /**
     * Sends the same request and waits the same way as invokeWebServiceI but ignores the reply
     * contents; a timeout returns silently, so the caller cannot tell whether a reply arrived.
     */
    public void invokeWebServiceV(String methodName,Object[] params)
    {
        // Synchronous call
        webResponse=null;
        WebRequest request = new WebRequest(this,new StringBuffer().append("//").append(methodName).toString(),80,createWebServiceParams(params));
        cpu.invokeWebRequest(request);
        long t = System.currentTimeMillis();
        while (webResponse == null) {
            if (System.currentTimeMillis() - t > 1000) return;
            try {
                Thread.sleep(50);
            } catch (Exception ex) {
                ;
            }
        }
    }
}
