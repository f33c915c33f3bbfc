/*
 * Runs a simulated robot controller that connects a microcontroller VM to a robot simulation world
 * and an SVG canvas. The constructor installs an inner port IO object as the static port and
 * records the instance in the static sim field. initSVGRenderer sets the simulation path and
 * drawing frames, and wirePins then builds the robot in the world from the component's properties.
 * Each step looks up the telemetry device on its first call, advances the world and then the VM.
 * Peripheral calls read or write shared fields (button states, dip switch, LED array, servo
 * positions), which updateTelemetry sends over the RMI device together with throttled highlight
 * requests.
 */
package org.jaldeLin.sim.components.uVM.containers;

import com.eltavan.apt.ADCReader;
import com.eltavan.apt.MultiDCMotorController;
import com.eltavan.apt.MultiServoController;
import com.eltavan.apt.PWM;
import com.eltavan.apt.PeripheralUnavailableException;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.dev.config.XMLConfigDocXMLImpl;
import com.eltavan.io.ByteDataStore;
import com.eltavan.io.IPortIO;
import com.eltavan.io.PortIO;
import com.eltavan.ode.RobotSimWorld;
import com.eltavan.visij.RuntimeInfo;
import com.eltavan.visij.VBBVisij;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;

import java.util.Enumeration;
import java.util.Vector;

import org.jaldeLin.graphics.svg.event.MouseEvent;
import org.jaldeLin.interfaces.IHighlighter;
import org.jaldeLin.interfaces.IJaldeLinCollection;
import org.jaldeLin.interfaces.IopenVBBExec;
import org.jaldeLin.interfaces.IopenVBBList;
import org.jaldeLin.interfaces.IopenVBBPortInterface;
import org.jaldeLin.interfaces.IopenVBBProperties;
import org.jaldeLin.interfaces.IopenVBBProperty;
import org.jaldeLin.interfaces.IopenVBBRMI;
import org.jaldeLin.interfaces.IopenVBBSVG;
import org.jaldeLin.interfaces.IopenVBBSVGFrame;
import org.jaldeLin.interfaces.IopenVBBVoltage;
import org.jaldeLin.interfaces.IopenVBBWiringErrors;
import org.jaldeLin.interfaces.IopenVBBXMLDOMNode;
import org.jaldeLin.sim.JaldeLinComponent;
import org.jaldeLin.sim.components.uVM.aptImpls.EEPROMStoreImpl;
import org.jaldeLin.sim.components.uVM.uVM;

/**
 * Subclasses supply the device name, the SVG file and the name of the robot group inside that
 * file; the rest of the behaviour is shared.
 */
public abstract class JODESim extends uVM implements IHighlighter {

    public abstract String getDeviceName();

    public abstract String getSVGFile();

    public abstract String getRobotBaseName();

    /**
     * Shared telemetry device, found by getFieldEvaluator on the first step after wiring and
     * cleared in ripUp.
     */
    public static IopenVBBRMI rmi;
    /**
     * Holds the most recently constructed instance.
     */
    public static JODESim sim;
    RobotSimWorld mySim;
    IopenVBBVoltage myB0;
    IopenVBBVoltage myS1;
    /**
     * Indexed directly by pin id in PortIOImpl; wirePins sizes it to five entries.
     */
    boolean[] myButtonState;
    /**
     * Holds the already inverted and shifted value that PortIOImpl returns for port 1.
     */
    int myDipSwitch;
    IopenVBBProperty ptyX;
    IopenVBBProperty ptyY;
    IopenVBBProperty ptyRot;
    IopenVBBProperty ptyTextures; // are the textures / details in the simulation turned on?
    IopenVBBSVGFrame robotFrame;

    /**
     * Degrees; propertyChanged sets it to the Rotation property plus 180.
     */
    double myOrientation;
    double myElapsedTime;
    /**
     * Set by wirePins and cleared by the next step, so the device lookup runs once per wiring.
     */
    boolean first;
    /**
     * Properties created by addVariableProperty; their values are serialised into the tag
     * property.
     */
    Vector variableList = new Vector();
    IopenVBBProperties myProperties;
    IopenVBBProperty ptyTag;
    IopenVBBProperty ptyEEPROM;

    private boolean firstChanged = true;

    private String mySimPath;

    Object runtimeInfo; // null if no current highlight update
    /**
     * Compared by identity against the elements of the pending runtime info to find its index.
     */
    Object highlightMe;
    boolean servoSet;


    /**
     * Installing PortIOImpl into the static PortIO.port routes every port call from VM code to
     * this instance, replacing any earlier one.
     */
    public JODESim(IopenVBBExec listener, String configFilename, IJaldeLinCollection devices) {
        super(listener, new XMLConfigDocXMLImpl(configFilename), devices);
        myDeviceName = getDeviceName();
        mySystemOutTerminal = true;
        myDevModeIsVisij = true;
        myPackage=null;
        mypinCount = 4;
        PortIO.port = new PortIOImpl();
        sim = this;
    }

    /**
     * Five slots indexed by servo number, though updateTelemetry sends only the first two.
     */
    int servoPosition[] = new int[5];
    int servoId;

    double sinceHighlight;
    /**
     * LED and servo values are sent only when their flags were raised since the last call. A
     * pending highlight is sent at most once per second: if one arrives 800 ms after the last
     * send, it stays pending until the interval has passed, and a newer request replaces it in the
     * meantime. The message is the sheet name, a dot and the index of the first element identical
     * to highlightMe; if none matches, nothing is sent but the request is still cleared.
     */
    public void updateTelemetry() {
        if (ledSet) {
            rmi.invokeIntsV("Leds", leds[0], leds[1], leds[2], leds[3]);
            ledSet = false;
        }
        if (servoSet) {
            servoSet = false;
            rmi.invokeIntsV("Servo", servoPosition[0], servoPosition[1]);
        }

        // Reading the field once means the null check and the cast act on the same object even if
        // highlight replaces the field in between.
        Object h = runtimeInfo;
        int last, i;
        if (h != null && System.currentTimeMillis()-sinceHighlight > 1000) {
            sinceHighlight = System.currentTimeMillis();
            RuntimeInfo info = (RuntimeInfo)h;
            VisijElement elts[] = info.elements;
            for (i=0, last=elts.length-1; i<=last; i++)
                if (highlightMe == elts[i]) {
                    rmi.invokeStringV("highlight",
                                      info.sheetName + "." + i);
                    break;
                }
            runtimeInfo = null;
        }
    }
    /**
     * servo must be 0 to 4 or the array store throws; the flag makes the next updateTelemetry send
     * the positions.
     */
    public void setServoPosition(int position, int servo) {
        servoPosition[servo] = position;
        servoId = servo;
        servoSet = true;
    }

    /**
     * Only records the request; updateTelemetry decides when to send it.
     */
    public void highlight(Object runtimeInfo, Object highlightMe) {
        this.runtimeInfo = runtimeInfo;
        this.highlightMe = highlightMe;
    }



    /**
     * Clearing VBBVisij.running makes getSensorSample return 0 from then on. The world is shut
     * down before the parent tears down the VM.
     */
    public void ripUp() {
        rmi = null;
        VBBVisij.running = false;
        if (mySim != null) {
            mySim.shutDown();
            mySim = null;
        }
        super.ripUp();
    }

    /**
     * Builds a new store on each call, backed by the eeprom property created in initialise.
     */
    public ByteDataStore getEEPROM() {
        // eeprom is loaded and saved by implementing a eepromstore helper class.
        // a property has been defined for it.
        return new EEPROMStoreImpl(ptyEEPROM);
    }

    /**
     * Raised by setOutputPin on port 4 and lowered once updateTelemetry has sent the four values.
     */
    boolean ledSet;
    int leds[] = new int[4];


    /**
     * Resets the button array: for JelloBotSim and RoboTechSim every entry starts true, for others
     * false. It registers this object as the runtime highlighter and makes pin 1 a voltage source
     * that getSensorSample drives. The robot is created only if no world exists yet, using the
     * left, top, Rotation and Details properties; a non-integer value throws
     * NumberFormatException. mySimPath must already be set by initSVGRenderer.
     */
    public void wirePins(IopenVBBPortInterface portInterface, IopenVBBWiringErrors errors) {
        sinceHighlight = System.currentTimeMillis();
        myButtonState = new boolean[5];
        if (this instanceof JelloBotSim || this instanceof RoboTechSim) {
            for (int i=0; i<myButtonState.length;i++)
                myButtonState[i] = true;
        }
        VisijEvent.runtimeHighlighter = this;
        myS1 = portInterface.getPin(1);
        if (myS1 != null)
            myS1.RegisterAsVoltageSource(this, 0);

        if (mySim == null) {
            // set up the simulation
            int x,y,rot;
            boolean textures;
            x=Integer.parseInt(getProperties().getNamedProperty("left").getValue());
            y=Integer.parseInt(getProperties().getNamedProperty("top").getValue());
            rot=Integer.parseInt(getProperties().getNamedProperty("Rotation").getValue());
            textures=getProperties().getNamedProperty("Details").getValue().equals("On");
            mySim = RobotSimWorld.getSim();
            if (this instanceof JelloBotSim) {
                // Half the separation is passed, so 60 mm becomes 30; the Jobot branch passes its
                // button threshold unhalved.
                int irThresh = Integer.parseInt(getProperties().getNamedProperty("IR Sensor Seperation (mm)").getValue());
                mySim.createRobot(mySimPath, x,y,rot, "JelloBotStandard",textures, irThresh/2);
            }
            else if (this instanceof RoboTechSim) {
                int irThresh = Integer.parseInt(getProperties().getNamedProperty("IR Sensor Seperation (mm)").getValue());
                mySim.createRobot(mySimPath, x,y,rot, "RoboTech",textures, irThresh/2);
            }
            else {
                int buttonThresh = Integer.parseInt(getProperties().getNamedProperty("Button Threshold (cm)").getValue());
                mySim.createRobot(mySimPath, x,y,rot, "JobotJnrStandard",textures, buttonThresh);
            }
        } else {
            System.out.println("RobotSim should be zero ");

        }
        // look up the telemetry device on the next step
        first = true;
    }

    /**
     * Scans the devices for the first whose name equals one of the three simulator class names and
     * stores it as rmi. Every element is cast to IopenVBBRMI, and rmi keeps its old value if
     * nothing matches.
     */
    private void getFieldEvaluator() {
        Enumeration e = getVBBDevices();
        IopenVBBRMI evaluator;
        while(e.hasMoreElements()) {
            evaluator = (IopenVBBRMI)e.nextElement();

            String s = evaluator.getDeviceName();
            if (s.equals("org.jaldeLin.sim.components.uVM.containers.JobotJnrSim")
                || s.equals("org.jaldeLin.sim.components.uVM.containers.JelloBotSim")
                || s.equals("org.jaldeLin.sim.components.uVM.containers.RoboTechSim")
            ) {
                rmi = evaluator;
                return;
            }

        }

    }


    /**
     * The order is: one-time device lookup, world step, then VM step, whose result is returned.
     */
    public double step(double elapsedTime) {
        myElapsedTime += elapsedTime;

        if (first) {
            first = false;
            getFieldEvaluator();
        }

        // Step the sim
        move(elapsedTime);

        return super.step(elapsedTime);
    }

    /**
     * button must be 0 to 4, the size set in wirePins.
     */
    public void setButton(int button, boolean state) {
        myButtonState[button] = state;
    }

    public void setDipSwitch(int value) {
        // For example, 0x03 becomes 0x0C after the XOR and 0xC0 after the shift; bits above the
        // low nibble are not inverted and are shifted along with the rest.
        myDipSwitch = (value ^ 0x0F)<<4; // inverted, moved to the upper nibble
    }

    /**
     * Sets mySimPath for wirePins and loads the robot group from the subclass's SVG file. When
     * found, the graphic goes into an inner frame offset by zeroRobot, inside the outer
     * robotFrame, so rotating robotFrame turns the already offset graphic.
     */
    public void initSVGRenderer() {
        IopenVBBSVG svg = getSVG();
        mySimPath = svg.getSVGPath()+"/sim";

        IopenVBBXMLDOMNode jobot=svg.createGroup(svg.getSVGPath()+"/"+getSVGFile(),getRobotBaseName());

        if (jobot != null) {
            IopenVBBXMLDOMNode Field;
            Field = svg.createGroup();
            svg.setActiveGraphic(Field);


            robotFrame = svg.createFrame();
            IopenVBBSVGFrame frame = robotFrame.createFrame();
            frame.append(jobot);
            zeroRobot(frame);
            positionRobot();
        }
    }
    /**
     * Only JobotJnrSim gets an offset; other robots keep the graphic's own origin.
     */
    private void zeroRobot(IopenVBBSVGFrame robot) {
        // offset the robot graphic to its origin
        if (this instanceof JobotJnrSim)
            robot.translate(-56.0F,-65.0F);
    }
    /**
     * Truncates to whole degrees, and does nothing before initSVGRenderer has created the frame.
     */
    private void positionRobot() {
        if (robotFrame != null) {
            // Position the robot
            robotFrame.rotate((int)myOrientation);
        }
    }

    /**
     * The bounds are strict, so with x 10 and width 5 only x values between 10 and 15 exclusive
     * count as inside.
     */
    private boolean inRegion(MouseEvent e, int x, int y, int width, int height) {
        if (e.getX() > x && e.getX() < x+width &&
            e.getY() > y && e.getY() < y+height)
            return true;
        return false;
    }


    /**
     * A Rotation value of "90" gives an orientation of 270. Any exception, such as a non-numeric
     * value, is swallowed and skips the tag and redraw steps.
     */
    public void propertyChanged() {
        try {
            myOrientation = java.lang.Double.valueOf(ptyRot.getValue()).doubleValue()+180;
            if (ptyTag != null)
                ptyTag.setValue(getVariablePropertyCSV());

            positionRobot();

        } catch (Exception e) {
        }
    }

    /**
     * Returns the current value if it appears in the option list; otherwise it writes the default
     * back to the property and returns it.
     */
    private String matchOption(IopenVBBProperty prop, String defaultValue) {
        String v = prop.getValue();
        IopenVBBList lstMatch = prop.getOptions();

        for (int i=0; i<lstMatch.getListCount(); i++)
            if (lstMatch.getList(i).equals(v))
                return v;

        prop.setValue(defaultValue);
        return defaultValue;
    }

    /**
     * Looks up the persisted properties and creates any that are missing with defaults. The tag
     * default "," is treated by persistVariableProperties as holding no entries.
     */
    public void initialise() {
        IopenVBBProperties properties = getProperties();
        myProperties = properties;
        ptyRot = properties.getNamedProperty("Rotation");
        ptyTextures = properties.getNamedProperty("Details");
        ptyTag = properties.getNamedProperty("tag");
        ptyEEPROM = properties.getNamedProperty("eeprom");

        if (ptyRot == null) {
            ptyRot= getProperties().createProperty("Rotation");
            ptyRot.setDescription("Rotation");
            ptyRot.setValue("0");
            properties.add(ptyRot);
        }

        if (ptyTextures == null) {
            ptyTextures = getProperties().createProperty("Details");
            ptyTextures.setDescription("Turns on/off the details in the renderer");
            ptyTextures.setValue("On");
            ptyTextures.getOptions().AddItem("On");
            ptyTextures.getOptions().AddItem("Off");
            properties.add(ptyTextures);
        }

        if (ptyTag == null) {
            ptyTag= properties.createProperty("tag");
            ptyTag.setDescription("(visible = false)");
            ptyTag.setValue(",");
            properties.add(ptyTag);
        }
        if (ptyEEPROM == null) {
            ptyEEPROM= properties.createProperty("eeprom");
            ptyEEPROM.setDescription("implements the persistance of the eeprom between files");
            ptyEEPROM.setValue("");
            properties.add(ptyEEPROM);
        }
    }

    private int loop;
    private double xDown;
    private double myInitOrientation;
    private boolean isButtonDown;
    // respond to mouse events - direct manipulation of the simulator
    public void mousePressed(MouseEvent e) {
        int button = e.getButton();
        if (button == 2) {
            xDown = e.getX();
            myInitOrientation = myOrientation;
            prevOrient = (int)myOrientation;
            isButtonDown = true;
        }
    }
    private double lastOrientation;
    private int prevOrient;
    public void mouseDragged(MouseEvent e) {
        if (isButtonDown) {
            int newOrient = (int)(myInitOrientation + e.getX() - xDown);
            // Rotation tracks horizontal mouse movement one pixel per degree. The frame is only
            // redrawn after more than 5 degrees of change, to limit redraws. prevOrient starts at
            // the orientation on press, so a release without a drag keeps it.
            if (java.lang.Math.abs(prevOrient-newOrient)>5) {
                // The remainder keeps the drawn angle between -359 and 359.
                robotFrame.rotate(newOrient % 360);
                prevOrient = newOrient;
            }
        }
    }
    /**
     * Subtracting 180 undoes the offset added in propertyChanged: a drawn 300 is stored as
     * Rotation 120, which propertyChanged turns back into 300. A drawn 100 stores -80.
     */
    public void mouseReleased(MouseEvent e) {
        if (isButtonDown) {
            isButtonDown = false;
            myOrientation = (prevOrient-180) % 360;
            ptyRot.setValue(String.valueOf((int)myOrientation));
            propertyChanged();
        }
    }

    /**
     * Parses "name=value," entries; "a=1,b=2," adds a and b. Text after the last comma is ignored,
     * and an entry without '=' makes substring throw.
     */
    private void persistVariableProperties(String csv) {
        if (csv.equals("") || csv.equals(","))
            return;
        int place;
        int oldplace = 0;
        for (place = csv.indexOf(',');place != -1; place = csv.indexOf(',', oldplace)) {
            String subcsv = csv.substring(oldplace,place);
            int dividerIndex = subcsv.indexOf('=');
            String name = subcsv.substring(0,dividerIndex);
            String value = subcsv.substring(dividerIndex+1);
            addVariableProperty(name,value);
            oldplace = place+1;
        }
    }

    /**
     * Appending to variableList is what makes getVariablePropertyCSV include the new property.
     */
    private void addVariableProperty(String name, String value) {
        IopenVBBProperty v = myProperties.createProperty(name);
        v.setDescription("Variable Property "+name);
        v.setValue(value);
        variableList.addElement(v);
        myProperties.add(v);
    }

    /**
     * The configuration holds a single VisijDefinition parameter.
     */
    public String getConfigXML() {
        XMLDocHelper config = new XMLDocHelper();
        config.addParameter(new VisijDefinition(false,null,null,null,null,null));

        return config.toXML();
    }

    /**
     * Produces one "name=value," per variable property, with a trailing comma, or an empty string
     * when there are none. This is the format persistVariableProperties reads.
     */
    private String getVariablePropertyCSV() {
        String ret = "";
        Enumeration e = variableList.elements();
        while(e.hasMoreElements()) {
            IopenVBBProperty p = (IopenVBBProperty)e.nextElement();
            ret = ret+p.getName()+"="+p.getValue()+",";
        }
        return ret;
    }

    /**
     * samplingMode is ignored; each reader only remembers its channel.
     */
    public ADCReader createADCReader(int channel, int samplingMode) {
        return new RobotADCReader(channel);
    }

    float sampleCoords[] = new float[2];
    /**
     * Only the channel setting has an effect; configuration, mode and sample requests are accepted
     * and ignored.
     */
    private class RobotADCReader implements ADCReader {
        int myChannel;

        RobotADCReader(int channel) {
            myChannel = channel;
        }

        public void setConfig(int config) {
            /* stub */
        }
        public void setSamplingMode(int samplingMode) {
            /* stub */
        }
        public void setChannel(int adcChannel) {
            myChannel = adcChannel;
        }
        public void requestSample() {
            /* stub */
        }
        /**
         * Scales the simulator sample by four, so 200 reads as 800.
         */
        public int getSample() {
            return 4*getSensorSample(myChannel);
        }

        /**
         * Returns a fixed value regardless of channel.
         */
        public int read() {
            return 0x14;
        }

    }

    /**
     * Returns 0 when the simulation is not running or the world throws. It also sets pin 1's
     * voltage to sample/1024, so 512 gives 0.5, and truncates the result to an int.
     */
    protected int getSensorSample(int channel) {
        double sample = 0;
        if (!VBBVisij.running)
            return 0;
        try {
            sample = mySim.getFieldSensorSample(channel);
        } catch (Exception e) {
            sample = 0;
        }
        if (myS1 != null) {
            myS1.setVoltage(sample/1024);
        }
        return (int)sample;
    }

    /**
     * The same world controller is returned whatever implementation is requested.
     */
    public MultiDCMotorController createMultiDCMotorController(int implementation) {
        return mySim.getDCMotorController();
    }
    public MultiServoController createMultiServoController(int implementation) {
        return mySim.getServoController();
    }
    public void move(double deltaTime) {
        mySim.step(deltaTime);
    }




    /**
     * Only channel 5 yields a buzzer; every other channel returns null.
     */
    public PWM createPWM(int channel, int frequency) {
        if (channel == 5)
            return new PWMBuzzerImpl(frequency);
        return null;
    }

    /**
     * Duty is only stored. A frequency change is played at once only while started, and stop sends
     * a zero-frequency tone.
     */
    private class PWMBuzzerImpl implements PWM {
        private int myDuty;
        private long myFrequency;
        private boolean myStarted;
        public PWMBuzzerImpl(int freq) {
            myFrequency = freq;
        }
        public int getDuty() {
            return myDuty;
        }
        public int getDutyRange() {
            return 100;
        }
        public void setDuty(int duty) {
            myDuty = duty;
        }
        public void setFrequency(long frequencyHz) {
            if (myStarted) {
                getExec().playTone((int)frequencyHz);
            }
            myFrequency = frequencyHz;
        }
        public void start() throws PeripheralUnavailableException {
            myStarted = true;
            getExec().playTone((int)myFrequency);
        }
        public void stop() {
            myStarted = false;
            getExec().playTone(0);
        }
    }


    /**
     * Most calls are no-ops, and reads of unsupported ports return -1. Only the dip switch, the
     * LEDs and the button pins are modelled.
     */
    private class PortIOImpl implements IPortIO {
        PortIOImpl() {
        }

        /**
         * Complete Stubs
         */
        // set any explicit properties, other than tris
        public void setProperty(int portId, int property) {}
        // change the tris
        public void setTris(int ioDirectionFlags, int portId) {}
        public int getTris(int portId) {return -1;}
        public void setPort(int portData, int portId) {}
        /**
         * Port 1 reports the dip switch value prepared by setDipSwitch.
         */
        public int getPort(int portId) {
            if (portId == 1)
                return myDipSwitch;
            else
                return -1;
        }
        public void toggleTris(int portId) {}
        public void togglePort(int portId) {}
        public void setPortUpperBCD(int BCD, int portId) {}
        public void setPortLowerBCD(int BCD, int portId) {}
        public int getPortUpperBCD(int portId) {return -1;}
        public int getPortLowerBCD(int portId) {return -1;}
        public void setPin(boolean value, int pinId, int portId){}
        public boolean getPin(int pinId, int portId) {return false;}
        /**
         * On port 4, pins 4 to 7 map to LEDs 0 to 3. ledSet is raised for any pin on that port,
         * even outside that range, so unchanged values may be sent again.
         */
        public void setOutputPin(boolean value, int pinId, int portId)  {
            if (portId == 4) {
                if (pinId >= 4 && pinId <= 7) {
                    if (value) {
                        leds[pinId - 4] = 1;
                    }
                    else {
                        leds[pinId - 4] = 0;
                    }
                }
                ledSet = true;
            }
        }
        public boolean getInputPin(int pinId, int portId) {return false;}

        /**
         * Pin stubs; input pins report the button states
         */
        public void setPinHigh(int pinId, int portId){}
        public void setOutputPinHigh(int pinId, int portId) {}
        public void setPinLow(int pinId, int portId)  {}
        public void setOutputPinLow(int pinId, int portId)  {}
        public void setPinAsInput(int pinId, int portId){}
        public void setPinAsOutput(int pinId, int portId) {}
        /**
         * The portId is ignored; pinId indexes the button array directly and must be 0 to 4.
         */
        public boolean isPinHigh(int pinId, int portId) {
            return myButtonState[pinId];
        }
        public boolean isPinLow(int pinId, int portId) {
            return !myButtonState[pinId];
        }
        public boolean isInputPinHigh(int pinId, int portId){
            return myButtonState[pinId];
        }
        public boolean isInputPinLow(int pinId, int portId) {
            return !myButtonState[pinId];
        }
        public void togglePin(int pinId, int portId){}
        public void toggleOutputPin(int pinId, int portId) {}
        public void togglePinTris(int pinId, int portId) {}

    }
}
