package org.jaldeLin.sim.components.uVM.containers;

import com.eltavan.apt.ADCReader;
import com.eltavan.apt.MultiServoController;
import com.eltavan.apt.PWM;
import com.eltavan.apt.PeripheralUnavailableException;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.dev.config.XMLConfigDocXMLImpl;
import com.eltavan.io.ByteDataStore;
import com.eltavan.io.IPortIO;
import com.eltavan.io.PortIO;

import java.util.Enumeration;
import java.util.Vector;

import org.jaldeLin.graphics.svg.event.MouseEvent;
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
import org.jaldeLin.math.Matrix;
import org.jaldeLin.sim.JaldeLinComponent;
import org.jaldeLin.sim.components.uVM.aptImpls.EEPROMStoreImpl;
import org.jaldeLin.sim.components.uVM.uVM;
import org.jaldeLin.sim.components.visij.editors.AnalogSensorEditor;
import org.jaldeLin.sim.components.visij.editors.DefaultIOProvider;
import org.jaldeLin.sim.components.visij.editors.IOProvider;

public class JobotJnrSimOld extends uVM implements IOProvider{

    private double myX, myY;
    private double myOrientation;
    private double posAcceleration = 250; //lineal speed pixels per second per second
    private double wheelBaseDiameter = 86; 
    private double velLeft = 0;
    private double velRight = 0;
    private double velTargetLeft = 0;
    private double velTargetRight = 0;
    private boolean servoRunning;
    IopenVBBVoltage myS1;
    IopenVBBXMLDOMNode[] myButtonText;
    boolean[] myButtonState;
    IopenVBBProperty ptyField, ptyX, ptyY, ptyRot, ptyShowPins;
    IopenVBBSVGFrame robotFrame, sensorBox;
    boolean mySensorBoxVisible;
    IopenVBBXMLDOMNode myText;
    double myElapsedTime;
    boolean first;
    IopenVBBRMI rmi;


	// default values of the "add variable" properties
	private static final String AnalogSensorEditor_ENTER_NEW_VARIABLE = "<enter new variable>"; //$NON-NLS-1$
	private static final String AnalogSensorEditor_ENTER_NEW_TIME_VARIABLE = "<enter new time variable>"; //$NON-NLS-1$

	// the list of scripted variables for this component
	Vector variableList = new Vector();

	// properties from the properties window
	IopenVBBProperties myProperties;
	IopenVBBProperty ptySensorName;
	IopenVBBProperty addVar;
	IopenVBBProperty addTimeVar;
	IopenVBBProperty delVar;
	IopenVBBProperty ptyTag;
	IopenVBBProperty ptyEEPROM;

	// flag indicating whether a property has been changed for the first time
	private boolean firstChanged = true;

	// the currently displayed playing field
	private String myField = "CIRCLE";

	// step counter, the sensor is sampled every few steps
	private int loop;


    public JobotJnrSimOld(IopenVBBExec listener, String configFilename, IJaldeLinCollection devices) {
        super(listener, new XMLConfigDocXMLImpl(configFilename),devices);

        myDeviceName = getDeviceName();
        mySystemOutTerminal=true;
        myDevModeIsVisij = true;
        myPackage = null;
        mypinCount = 4;
		// These are static, so the most recently constructed instance serves the editor and the
		// port IO.
		AnalogSensorEditor.sensorProvider = this;
		PortIO.port = new PortIOImpl();
    }

    public String getDeviceName() {
        return "JobotJnrSim";
    }

    public String getSVGFile(){
        return "JobotJnrSim.svg";
    }

    public String getRobotBaseName() {
        return "JobotJnr";
    }
    
    public ByteDataStore getEEPROM(){
    	// Each call returns a new store backed by the eeprom property, which exists only after
    	// initialise.
    	return new EEPROMStoreImpl(ptyEEPROM);
    }
    
	/**
	 * Implements IOProvider by providing a list of names for the
	 * given variable property.
	 * 
	 * @param variableType the name suffix to match, or "*" for all variables
	 * @param var the property whose options are filled
	 */
	public void populateVariablesList(String variableType, IopenVBBProperty var) {

		IopenVBBList variables = var.getOptions();
		variables.clear();
		variables.AddItem("<refresh variable list>");

		for (Enumeration e = variableList.elements(); e.hasMoreElements();) {

			IopenVBBProperty variableProperty = (IopenVBBProperty) e
					.nextElement();

			String variableName = variableProperty.getName();
			// "*" lists every variable. Any other value is matched as a name suffix, such as
			// "(time)".
			if (!variableType.equals("*")) {
				if (!variableName.endsWith(variableType))
					continue;
			}

			variables.AddItem(variableProperty.getName());
		}
	}

  	/**
  	 * Updates the options on a sensor list.
  	 * @param sensors the sensor variable requiring the options update
  	 */
  	public void populateSensorList(IopenVBBProperty sensors) {
  		
  		sensors.setName("Sensor");
  		sensors.setDescription("Sensor (use analog sensor) ");
  		
  		// reset the optiosn taking care to preserve the current value
  		String v = sensors.getValue();
  		// The current choice is kept unless it is unset or is the refresh entry itself.
  		if(v == null || v.equals("<refresh sensor list>"))
  			sensors.setValue("<select sensor>");
  		
  		IopenVBBList options = sensors.getOptions();
  		options.clear();
  		options.AddItem("<refresh sensor list>");
  		
  		//TODO: add proper sensor list, pick up from sim config file
  		options.AddItem("GreyScale");
  		
  	}

	public void populateButtonsList(IopenVBBProperty buttons){
		DefaultIOProvider.doPopulateButtonsList(buttons, new String[] {"Left Bumper", "Right Bumper", "Top Button"});
	}


    public void wirePins(IopenVBBPortInterface portInterface, IopenVBBWiringErrors errors) {
        myS1 = portInterface.getPin(1);
        if(myS1 != null) {
            myS1.RegisterAsVoltageSource(this,0);
        }
        first = true;
        propertyChanged();
    }

    private void getFieldEvaluator(){
        //get RMI from JobotJnrSim
        for (Enumeration e = getVBBDevices(); e.hasMoreElements() ;) {
            // Every device is cast to IopenVBBRMI, so a device that does not implement it throws
            // here. If no device name matches, rmi stays null and RESCUE samples read 0.
            IopenVBBRMI evaluator = (IopenVBBRMI)e.nextElement();
            String s = evaluator.getDeviceName();
            if(s.equals("org.jaldeLin.sim.components.uVM.containers.JobotJnrSim")){
                rmi = evaluator;
                break;
            }
        }
    }

    public double step(double elapsedTime) {
        myElapsedTime += elapsedTime;
        // first is set by wirePins, so the device lookup happens on the first step after each
        // wiring, not in the constructor.
        if(first){
            first = false;
            getFieldEvaluator();
        }
        // loop is compared before it is incremented, so a sample is taken on every 11th step, not
        // every 10th.
        if(loop++==10){
            loop=0;
            getSensorSample();
        }
        move(elapsedTime);
        // The robot is moved before the VM runs its step, so code run in this step sees the
        // updated position.
        return super.step(elapsedTime);
    }

    public void initSVGRenderer(){
        IopenVBBSVG svg = getSVG();
        IopenVBBXMLDOMNode jobot = svg.createGroup(svg.getSVGPath() + "/" + getSVGFile(), getRobotBaseName());

        // The group name depends on the field, for example "JobotJnr-Field-RESCUE". Calling this
        // again builds new frames.
        IopenVBBXMLDOMNode Field = svg.createGroup(svg.getSVGPath() + "/" + getSVGFile(), getRobotBaseName() + "-Field-" + myField);
        Field.appendChild(svg.createPinCircle(84, 28, 0, 1));


        svg.setActiveGraphic(Field);

        sensorBox = svg.createFrame();
        sensorBox.append(svg.createRectangle(0,0,110,150,"black", "rgb(255,255,225)"));
        sensorBox.append(svg.createText(3,14,"Arial", 11, "black", "Robo Sensors"));
        sensorBox.append(svg.createCircle(84,28,2,"black"));
        sensorBox.append(svg.createText(10,30,"Arial", 10,"grey", "GreyScale"));

        myButtonText = new IopenVBBXMLDOMNode[3];
        myButtonState = new boolean[3];
        //Buttons!
        sensorBox.append(svg.createRectangle(10,37, 90, 20, "black", "yellow"));
        sensorBox.append(svg.createRectangle(10,62, 90, 20, "black", "yellow"));
        sensorBox.append(svg.createRectangle(10,87, 90, 20, "black", "yellow"));
        myButtonText[0] = svg.createText(25,50,"Arial", 10,"black", "L=up");
        myButtonText[1] = svg.createText(25,75,"Arial", 10,"black", "M=up");
        myButtonText[2] = svg.createText(25,100,"Arial", 10,"black", "R=up");

        sensorBox.append(myButtonText[0]);
        sensorBox.append(myButtonText[1]);
        sensorBox.append(myButtonText[2]);

        sensorBox.setVisible(mySensorBoxVisible);

        robotFrame = svg.createFrame();

        myText = svg.createText(50,50,"Arial", 10,"white", "0");
        jobot.appendChild(myText);

        IopenVBBSVGFrame f2 = robotFrame.createFrame();
        f2.append(jobot);

        //Zero the position, so - 56 / -65 (half (large) diameter (of boxes!))
        zeroRobot(f2);

        positionRobot();

    }

    private void zeroRobot(IopenVBBSVGFrame robot){
        robot.translate(-56,-65);
    }

    private void positionRobot(){
        // propertyChanged can run before the frame exists.
        if(robotFrame!=null){
            // Orientation is passed as an int, so 45.9 draws as 45.
            robotFrame.translate((float)myX, (float)myY);
            robotFrame.rotate((int)myOrientation);
        }
    }

    /**
     * The bounds are strict, so a click on a border pixel misses.
     */
    private boolean inRegion(MouseEvent e, int x, int y, int width, int height){
        if(e.getX()>x && e.getX()<x+width && e.getY()>y && e.getY()<y+height)
            return true;
        return false;
    }


    public void mouseMoved(MouseEvent e) {
    }

    public void mouseClicked(MouseEvent e) {
        // Other buttons drag the robot. The properties are updated too, so the next
        // propertyChanged does not move it back.
        if(e.getButton()!=1){
            myX = e.getX();
            myY = e.getY();
            positionRobot();
            ptyX.setValue(String.valueOf(myX));
            ptyY.setValue(String.valueOf(myY));
        } else {

            if(inRegion(e, 10,37, 90, 20)){
                myButtonState[0] = !myButtonState[0];
                if(!myButtonState[0])
                    myButtonText[0].setNodeValue("L=up");
                else myButtonText[0].setNodeValue("L=down");
            }
            if(inRegion(e, 10,62, 90, 20)){
                myButtonState[1] = !myButtonState[1];
                if(!myButtonState[1])
                    myButtonText[1].setNodeValue("M=up");
                else myButtonText[1].setNodeValue("M=down");
            }
            if(inRegion(e, 10,87, 90, 20)){
                myButtonState[2] = !myButtonState[2];
                if(!myButtonState[2])
                    myButtonText[2].setNodeValue("R=up");
                else myButtonText[2].setNodeValue("R=down");
            }   
        }
    }

    public void propertyChanged() {

		try {
			myX = Double.valueOf(ptyX.getValue()).doubleValue();
			myY = Double.valueOf(ptyY.getValue()).doubleValue();
			myOrientation = Double.valueOf(ptyRot.getValue()).doubleValue();
	        mySensorBoxVisible = ptyShowPins.getValue().equals("True");
			if(sensorBox!=null)
				sensorBox.setVisible(mySensorBoxVisible);

			// perform initialisation here if loading from a file, because the 
			// vbb properties of the component have not been initialised before 
			// the load occurs.
			if (firstChanged && ptyTag != null) {
				firstChanged = false;

				// populate the variableList with variable properties from the 
				// tag. This allows variables to be persisted whilst not appearing
				// as normal vbb properties in the properties window.
				persistVariableProperties(ptyTag.getValue());
			}

			// if the add variable field has been selected, add the var
			if (addVar != null) {

				String addName = addVar.getValue();

				// if the add variable menu has not been manipulated 
				// default value is "<enter new variable>"
				if (!addName.equals(AnalogSensorEditor_ENTER_NEW_VARIABLE)) {
					// The suffix is what populateVariablesList matches against, so the same name
					// can exist once as a level variable and once as a time variable.
					addName += "(level)";
					// clear the variable menu value.
					addVar.setValue(AnalogSensorEditor_ENTER_NEW_VARIABLE);

					// The menu is reset even when the name already exists, and the duplicate is
					// not added.
					if (myProperties.getNamedProperty(addName) == null)
						addVariableProperty(addName,
								new Integer(50).toString());
				}

			}

			// if the add timevariable field has been selected, add the var
			if (addTimeVar != null) {

				String addName = addTimeVar.getValue();

				// if the add variable menu has not been manipulated 
				// default value is "<enter new time variable>"
				if (!addName.equals(AnalogSensorEditor_ENTER_NEW_TIME_VARIABLE)) {
					addName += "(time)";

					// clear the variable menu value.
					addTimeVar
							.setValue(AnalogSensorEditor_ENTER_NEW_TIME_VARIABLE);

					if (myProperties.getNamedProperty(addName) == null)
						addVariableProperty(addName,
								new Double(1.0).toString());
				}

			}

			// update tag to represent values stored in variableList
			if (ptyTag != null)
				ptyTag.setValue(getVariablePropertyCSV());

	           // An unknown field value is reset to CIRCLE, and the graphics are rebuilt so the
	           // new field group is shown.
	           if(ptyField!=null && !ptyField.getValue().equals(myField)){

        		myField = matchOption(ptyField, "CIRCLE");

        	   		//re-render to refresh the screen with the correct field image
                   initSVGRenderer();
               }
		} catch (Exception e) {
			// ignore any exceptions raised in this method
		}


    	positionRobot();
    }

	private String matchOption(IopenVBBProperty prop, String defaultValue) {
		String v = prop.getValue();
		IopenVBBList lstMatch = prop.getOptions();
		for(int i = 0; i < lstMatch.getListCount();i++){
			if(lstMatch.getList(i).equals(v)){
				return v;
			}
		}
		prop.setValue(defaultValue);
		return defaultValue;
	}

    /**
     * Initialise the properties in the setup window
     */ 
    public void initialise() {
        // This is how we create properties
        // Whose value will display in the set up window.
        // Notice the componets internal variables are not assinged until propertyChanged
        // is called.

		// Which playing field to simulate.
		ptyField = getProperties().createProperty("Playing Field");

		ptyField.setDescription("Set the mode of application development");
		ptyField.setValue("CIRCLE");
		ptyField.getOptions().AddItem("CIRCLE");
		ptyField.getOptions().AddItem("RESCUE");
		getProperties().add(ptyField);
		
		ptyX = getProperties().createProperty("X");
		ptyX.setDescription("X position");
		ptyX.setValue("300");
		getProperties().add(ptyX);

        ptyY = getProperties().createProperty("Y");
		ptyY.setDescription("Y position");
		ptyY.setValue("300");
		getProperties().add(ptyY);

        ptyRot = getProperties().createProperty("Rotation");
		ptyRot.setDescription("Rotation");
		ptyRot.setValue("0");
		getProperties().add(ptyRot);

        ptyShowPins = getProperties().createProperty("Show Control Panel");
		ptyShowPins.setDescription("Rotation");
        ptyShowPins.setValue("False");
		ptyShowPins.getOptions().AddItem("True");
		ptyShowPins.getOptions().AddItem("False");
		getProperties().add(ptyShowPins);

		// capture the properties reference
		IopenVBBProperties properties = getProperties();
		myProperties = properties;

		addVar = properties.createProperty("Add level variable");
		addVar.setDescription("add level variable");
		addVar.setValue(AnalogSensorEditor_ENTER_NEW_VARIABLE);
		properties.add(addVar);

		addTimeVar = properties.createProperty("Add time variable");
		addTimeVar.setDescription("add time variable variable");
		addTimeVar.setValue(AnalogSensorEditor_ENTER_NEW_TIME_VARIABLE);
		properties.add(addTimeVar);

		delVar = properties.createProperty("Delete variable");
		delVar.setDescription("delete variable");
		delVar.setValue("<select variable to delete>");
		properties.add(delVar);

		ptyTag = properties.createProperty("tag");
		ptyTag.setDescription("(visible = false)");
		// "," is the empty tag that persistVariableProperties skips.
		ptyTag.setValue(",");
		properties.add(ptyTag);
		
		ptyEEPROM = properties.createProperty("eeprom");
		ptyEEPROM.setDescription("implements the persistance of the eeprom between files");
		ptyEEPROM.setValue("");
		properties.add(ptyEEPROM);

    }
	/**
	 * Iterate through the comma seperated list of variable properties contained
	 * in the stored tag. Each equation is asigned to a new vbb userProperty and
	 * the userProperty added to the userProperties object.
	 * 
	 * @param csv a string containing equation att-val pairs
	 * 
	 */
	private void persistVariableProperties(String csv) {

		// guard against an empty or default tag
		if (csv.equals("") || csv.equals(",") ){
			return;
		}

		int oldplace = 0;
		int place = csv.indexOf(',');

		// Each entry must end with a comma, and any text after the last comma is dropped. The name
		// runs to the first '=' and the value takes the rest. An entry without '=' throws, and the
		// catch in propertyChanged then skips the remaining entries and the rest of that call.
		while (place != -1) {
			String subcsv = csv.substring(oldplace, place);
			int dividerIndex = subcsv.indexOf('=');
			String name = subcsv.substring(0, dividerIndex);
			String value = subcsv.substring(dividerIndex + 1);

			addVariableProperty(name, value);
			oldplace = place + 1;
			place = csv.indexOf(',', oldplace);
		}
	}

	/**
	 * Creates a property with the given name and adds it to vbb. The property
	 * is added to the variableList.
	 * 
	 * @param name the varaible property name.
	 * @param value the intial value to give to created property.
	 */
	private void addVariableProperty(String name, String value) {
		// add the var property
		IopenVBBProperty v = myProperties.createProperty(name);
		v.setDescription("Variable Property " + name);
		v.setValue(value);
		variableList.addElement(v);
		myProperties.add(v);
	}



    /**
     * Construct XML file for archiving
     */
    public String getConfigXML() {
        XMLDocHelper config = new XMLDocHelper();
        config.addParameter(new VisijDefinition(false,null,null,null,null,null));
        return config.toXML();
    }

	/**
	 * Iterates through the named property values in the variableList. Returns a
	 * comma separated list of 'name=value's, which represent the variables.
	 * 
	 * @return csv
	 */
	private String getVariablePropertyCSV() {

		String ret = ""; //$NON-NLS-1$

		for (Enumeration e = variableList.elements(); e.hasMoreElements();) {

			IopenVBBProperty p = (IopenVBBProperty) e.nextElement();
			// Every entry, the last one included, is followed by a comma, for example
			// "a(level)=50,b(time)=1.0,". This is the form persistVariableProperties reads, and an
			// empty list gives "".
			ret += p.getName() + "=" + p.getValue() + ","; //$NON-NLS-1$ //$NON-NLS-2$
		}

		return ret;
	}

    /**
     * Return an ADC reader corresponding to the given channel and sampling mode
     * @param channel The ADC channel to use
     * @param samplingMode The sampling mode
     * @return An ADC reader corresponding to the given channel and sampling mode
     */
    public ADCReader createADCReader(int channel, int samplingMode)
    {
        return new RobotADCReader(channel);
    }

    private double getCircleFieldSample(double dx, double dy){
//Outer edge white.
        double r2 = 205d;
//Inner edge white.
        double r1 = 195;

        //floor band
        double r3 = 245;
        double r4 = 255;

        double dist = Math.sqrt(dx*dx+dy*dy);

        //simple version, ignoring sensor width..
        double upper = 600, lower = 100;
        // Radius bands: below 195 reads 600, from 195 to 205 the value ramps to 100 (200 reads
        // 350), from 205 to 245 it reads 100, from 245 to 255 it ramps back (250 reads 350), and
        // beyond that it reads 600. Exactly 255 takes the last branch with a factor of 1, which
        // gives 600.
        if(dist < r1)
            return upper; //white (greyscale max!)
        else if(dist < r2){
            double factor = ((double)(dist - r1))/((double)(r2-r1));
            return upper + (lower-upper)*factor; //transition to black
        } else if (dist < r3){
            return lower; //black (greyscale min!)
        } else if (dist > r4){
            return upper;//white (greyscale max!)
        } else { //transition from black to white
            double factor = ((double)(dist - r3))/((double)(r4-r3));
            return lower + (upper-lower)*factor;
        }
    }


    /**
     * Samples the greyscale sensor, and displays the reading on the robot
     * @return The sensor value as an int
     */
    protected int getSensorSample()
    {
        //TODO: split into a sampleable interface?
        //either
        //get it from the RMI interface if rmi available
        //or simulate the circle.
        double sample = 0;
        // The sensor sits 40 pixels from the robot origin at orientation minus 90 degrees. At
        // rotation 0 that is (x, y-40).
        double dx = myX + (40d * Math.cos((myOrientation-90)*Math.PI/180));
        double dy = myY + (40d * Math.sin((myOrientation-90)*Math.PI/180));
        if(myField.equals("RESCUE")) {
            if(rmi!=null)
                sample = rmi.invoke_II_I("greyscale",(int)dx,(int)dy);
        } else
            sample = getCircleFieldSample(dx-300, dy-300);

		if(myS1!=null){
			// convert to intial value (0 - 1024)
	        double volt = sample/1024;
	        myS1.setVoltage(volt);
		}

        //log greyscale reading
        myText.setNodeValue(String.valueOf((int)sample));

        return (int)sample;
    }

    /**
     * ADC reader returning the simulated greyscale sensor
     */
    private class RobotADCReader implements ADCReader
    {
        /** The channel of the ADC */
        int myChannel;

        /**
         * Create a simmulated ADC reader
         * @param channel The channel of this ADC reader
         */
        RobotADCReader(int channel)
        {
            myChannel = channel;
        }
        /**
         * Read the latest ADC value
         * @return The ADC value.
         */
        public int getSample()
        {
            // Every call takes a fresh sample, and the channel is not consulted.
            int ret = getSensorSample();
            return ret;
        }

        public void requestSample()
        {

        }
        public int read()
        {
            return 20;
        }
        public void setConfig(int config)
        {

        }

        public void setSamplingMode(int samplingMode)
        {
        }

        public void setChannel(int adcChannel)
        {
            myChannel = adcChannel;
        }
    }

    /**
     * Return a multiservo motor servo controller corresponding to the give implementation number
     * @param implementation The servo controller implementation number
     * @return A  multiservo motor servo controller corresponding to the give implementation number
     */
    public MultiServoController createMultiServoController(int implementation)
    {
        return new ServoController();
    }

    /**
     * Servo controller driving the two simulated wheels
     */
    private class ServoController implements MultiServoController
    {
        /**
         * {@inheritDoc}
         */
        public void setPowerProfile(String profile)
        {
        }

        /**
         * Get the center position of the servo motors
         * @return The center position of the servo motors
         */
        public int getCenterPosition()
        {
            return getMaxPosition() / 2 - 1;
        }

        /**
         * Set the zero offset of a servo; not simulated
         * @param servo The servo to set
         * @param positionUnits Currently ignored.
         */
        public void setZeroOffset(int servo, int positionUnits)
        {
        	//TODO:
        }

        /**
         * Turn servo power on for given servo
         * @param servo Servo frame to turn power on for
         */
        public void setPowerOn(int servo)
        {
        }

        /**
         * Turn servo power off for given servo
         * @param servo Servo frame to turn power off for
         */
        public void setPowerOff(int servo)
        {
        }

        /**
         * Set the calibration offset of the servo system; not simulated
         * @param offset The calibration offset to set
         */
        public void setCalibrationOffset(int offset)
        {
        }

        /**
         * Set the servo position using a percentage
         */
        public void setPercentage(int servo, int percentage)
        {
            // side is 156-77 = 79. Integer division truncates, so 50 percent adds 39, not 39.5.
            int side = getMaxPosition() - getCenterPosition();

            setPosition(getCenterPosition() + ((percentage * side) / 100), servo);
        }


        /**
         * {@inheritDoc}
         */
        public int getMaxPosition()
        {
            return 156;
        }

        /**
         * Set the new position, used as the wheel's target velocity
         * @param position The new position
         * @param servo The servo index
         */
        public void setPosition(int position, int servo)
        {
            //TODO: record lineal distances travelled by each servo.
            if(myElapsedTime != 0){
                // myElapsedTime is the time summed by step since the last servo command. It is
                // printed and then restarted here.
                System.out.println("SetServo dt= " + String.valueOf(myElapsedTime));
                myElapsedTime = 0;
            }

            // Targets are the negated offset from the center. With max 156 and center 77
            // (156/2-1), setPercentage(100) sets 156 and a target of -79. setPercentage(-100) sets
            // -2 and a target of 79, and setPercentage(0) gives a target of 0.
            if(servo==0)
                velTargetLeft = getCenterPosition()-position;
            else
                velTargetRight = getCenterPosition()-position;

        }

        /**
         * Get the position of the servo
         * @param servo The servo index to get the position of
         * @return The position of the servo
         */
        public int getPosition(int servo)
        {
            if(servo == 0){
                return getCenterPosition()-(int)velTargetLeft;
            } else {
                return getCenterPosition()-(int)velTargetRight;
            }
        }
        public void start() throws PeripheralUnavailableException
        {
            servoRunning = true;
        }

        public void stop()
        {
            servoRunning = false;
        }

        /**
         * Get the number of servos supported
         * @return The number of servos supported
         */
        public int getServoCount()
        {
            return 2;
        }
    }

    private void move(double dx, double dy, double deltaRotation){

        Matrix position = Matrix.createComplexMatrix(myX, myY, myOrientation, 1);
        Matrix move = Matrix.createUnityTranslate(dx, dy);

        // Orientation is added only after the translation, so this step moves with the heading
        // from before deltaRotation.
        move = move.multiply(position);
        myX = move.computeX(0,0);
        myY = move.computeY(0,0);

        //stop the robot running under the sensor box

        if(mySensorBoxVisible){
            // These limits equal the -56/-65 offset applied in zeroRobot.
            if(myX < 56){

                myX = 56;
            }
            if(myY < 65){
                myY = 65;
            }
        }

        myOrientation = myOrientation + deltaRotation;
        // robotFrame is created in initSVGRenderer, so stepping before rendering throws.
        robotFrame.translate((float)myX, (float)myY);
        robotFrame.rotate((int)myOrientation);
    }

    private double accelerate(double dt, double target, double current){

        //pixels per second
        double dv = dt*posAcceleration;

        // Speeds change by at most dt*250 per call, so dt 0.02 gives 5. Gaining magnitude ramps. A
        // move back toward a target of the same sign overshoots and is clamped, so it lands on the
        // target in one call. With target 0, a negative speed ramps up by dv while a positive
        // speed snaps straight to 0.
        if(current == target)
            return current;
        else if (target < 0){
            current-= dv;
            if(current < target)
                return target;
            else return current;
        } else {
            current+= dv;
            if(current > target)
                return target;
            else return current;
        }

    }

    private int counter = 0;

    public void move(double deltaTime){
        //in pixels, radians
        double dx = 0, dy = 0, dO = 0, dPivot = 0;

        velLeft = accelerate(deltaTime, velTargetLeft, velLeft);
        velRight = accelerate(deltaTime, velTargetRight, velRight);

        if(servoRunning){
            //Straight Forward:
            // Drive
            dx = 0;
            dy = getDriveComponent(velLeft, velRight) * deltaTime;
            // Returns 0 unless the wheels turn in opposite directions. Converts the spin speed
            // into degrees for this step: the distance dO*deltaTime is taken as a share of a
            // 2*pi*86 circle. For example, dO 60 and dt 0.1 give 6 pixels of 540.35, or about 4.0
            // degrees.
            dO = getRotationComponent(velLeft, velRight);
            dPivot = getPivotComponent(velLeft, velRight);
        }

        if(dO != 0){
            //rotating on the spot - convert to lineal distance around full circumfrence
            //then calc degrees rotation (360 = full circumfrence).
            double deltaRotationDistanceTravelled = dO*deltaTime;
            double fullRotationArc = (2*Math.PI) * wheelBaseDiameter;
            double rotationDegrees = 360*deltaRotationDistanceTravelled/fullRotationArc;

            dO = rotationDegrees;
        }

        if(dPivot != 0){
            //pivoting around one wheel, moving both forward and spinning around,
            //convert to radians, (drawing an arc)
            //so convert to distance around full circumfrence
            //then calc degrees rotation (360 = full circumfrence).
            //then calculate new rise and delta depending which way it's flung.
            double deltaPivotDistanceTravelled = dPivot*deltaTime;
            //use circumferance of FULL circle (as it's pivoting it goes there!)
            double fullPivotArc = (2*(2*Math.PI)) * wheelBaseDiameter;
            double deltaPivotDegrees = 360*deltaPivotDistanceTravelled/fullPivotArc;

	        //work out the y rise for the radius, (the cosine part works it out, the sine part
            //indicates which DIRECTION top of curve of the arc is in (and always goes up, hence abs)
            //Arc length is (for this to work as shown)
            //ie: the percent of the full circumfrence...
            double deltaPivotRadians =  2*Math.PI * deltaPivotDistanceTravelled / fullPivotArc ;

            //however, we're pivoting in the centre of the wheelbase, not the model.
            //so divide by 2.0 (ie 43!)
            double pivotBase = wheelBaseDiameter/2.0;

            //radius = |length of pivot base| * sin theta!!
            double pivotDy = pivotBase * Math.sin(Math.abs(deltaPivotRadians));
            //chord difference = |length of pivot base| * (1-cos theta)
            double pivotDx = pivotBase * (1 - Math.cos(deltaPivotRadians));

            //don't know which way we are pivoting..
            if(velLeft > 0 & velRight > 0){
                //pivoting on the left wheel?
                if(velLeft > velRight){
                    dy = dy + pivotDy;
                    dx = dx - pivotDx;
                }
                //pivoting on right wheel?
                else{
                    dy = dy + pivotDy;
                    dx = dx + pivotDx;
                }                
            } else {
            	//going backwards
                if(velLeft < velRight){
                    //pivoting on the left wheel (reverse)?
                    dy = dy - pivotDy;
                    dx = dx - pivotDx;
                }
                else{
                	//pivoting on right wheel (reverse?)
                    dy = dy - pivotDy;
                    dx = dx + pivotDx;
                }                

            }


            dO = dO + deltaPivotDegrees;
        }

        move(dx, dy, dO);


    }

    private double getDriveComponent(double a, double b){
        // Both wheels must turn the same way. The result is the slower one, since max picks the
        // one nearer zero when both are negative. For example, (-100,-60) gives -60, (100,60)
        // gives 60, and any zero or opposite pair gives 0.
        if (a==0 || b==0 || a*b < 0)
            return 0;
        else if (a < 0) return Math.max(a,b);
        else return Math.min(a,b);
    }

    private double sign(double a){
        if (a > 0)
            return 1;
        else return -1;
    }

    private double getRotationComponent(double a, double b){
        // Only wheels turning in opposite directions spin. The magnitude is the smaller speed and
        // the sign follows the faster wheel. For example, (100,-60) gives +60, (-60,100) gives
        // -60, and equal magnitudes (100,-100) take the else branch and give +100.
        if(a*b >= 0)
            return 0;

        double amplA = Math.abs(a);
        double amplB = Math.abs(b);
        double rot = Math.min(amplA, amplB);

        //when a is more positive, or b is negative, we rotate clockwise
        if(amplA > amplB)
            return sign(a) * rot;
        else
            return -sign(b) * rot;
        //other combinations are anti-clockwise!
    }

    /**
     * Returns the signed difference of the magnitudes. For example, (100,60) gives +40, (60,100)
     * gives -40 and (0,-100) gives +100. Equal magnitudes give zero, so no pivot is applied.
     */
    private double getPivotComponent(double a, double b){

        if (a==0 && b==0)
            return 0;

        double amplA = Math.abs(a);
        double amplB = Math.abs(b);
        double pivot = Math.abs(amplA - amplB);

        if(amplA > amplB)
            return sign(a) * pivot;
        else
        	return -sign(b) * pivot;

    }
    public PWM createPWM(int channel, int frequency)
    {
        // Only channel 5 has a PWM, and every other channel gets null.
        if(channel == 5)
            return new PWMBuzzerImpl(frequency);
        return null;
    }

    /**
     * Internal class implementing PWM interface
     */
    private class PWMBuzzerImpl implements PWM
    {
        private int myDuty;
        private long myFrequency;
        private boolean myStarted;
        public PWMBuzzerImpl(int freq)
        {
            myFrequency = freq;
        }
        public int getDuty()
        {
            return myDuty;
        }

        public int getDutyRange()
        {
            return 100;
        }

        public void setDuty(int duty)
        {
            myDuty = duty;
        }

        public void setFrequency(long frequencyHz)
        {
            // A new frequency is sounded only while started. Otherwise it is stored for start.
            if (myStarted)
                getExec().playTone((int) frequencyHz);
            myFrequency = frequencyHz;
        }

        public void start() throws PeripheralUnavailableException
        {
            myStarted = true;
            getExec().playTone((int) myFrequency);
        }

        public void stop()
        {
            myStarted = false;
            getExec().playTone(0);
        }
    }

    private class PortIOImpl implements IPortIO {

    	PortIOImpl()
    	{
    		
    	}
		public void setProperty(int property, int ID) {
			
		}

		public void setTris(int dat, int ID) {
			
		}

		public int getTris(int ID) {
			return -1;
		}

		public void setPort(int dat, int ID) {
			
		}

		public int getPort(int ID) {
			return -1;
		}

		public void toggleTris(int ID) {
			
		}

		public void togglePort(int ID) {
			
		}

		public void setPortUpperBCD(int dat, int ID) {
			
		}

		public void setPortLowerBCD(int dat, int ID) {
			
		}

		public int getPortUpperBCD(int ID) {
			return -1;
		}

		public int getPortLowerBCD(int ID) {
			return -1;
		}

		public void setPin(boolean value, int pin, int ID) {
			
		}

		public boolean getPin(int pin, int ID) {
			return false;
		}

		public void setOutputPin(boolean value, int pin, int ID) {
			
		}

		public boolean getInputPin(int pin, int ID) {
			return false;
		}

		public void setPinHigh(int pin, int ID) {
			
		}

		public void setOutputPinHigh(int pin, int ID) {
			
		}

		public void setPinLow(int pin, int ID) {
			
		}

		public void setOutputPinLow(int pin, int ID) {
			
		}

		public void setPinAsInput(int pin, int ID) {
			
		}

		public void setPinAsOutput(int pin, int ID) {
			
		}

		// pin states are the simulated buttons
		public boolean isPinHigh(int pin, int ID) {
			// The pin selects a button by index, 0 to 2. Other indexes throw, as does any call
			// before initSVGRenderer creates the array.
			return 	myButtonState[pin];
		}

		public boolean isPinLow(int pin, int ID) {
			return !myButtonState[pin];
		}

		public boolean isInputPinHigh(int pin, int ID) {
			return myButtonState[pin];
		}

		public boolean isInputPinLow(int pin, int ID) {
			return !myButtonState[pin];
		}

		public void togglePin(int pin, int ID) {
			
		}

		public void toggleOutputPin(int pin, int ID) {
			
		}

		public void togglePinTris(int pin, int ID) {
			
		}
    	
    }
}
