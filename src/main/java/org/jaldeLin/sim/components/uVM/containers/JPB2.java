/*
 * Models a microcontroller board: a chip in a TQFP64 package plus a DIP switch bank, four LEDs, a
 * PWM buzzer, two battery widgets and a push button. initSVGRenderer creates every widget and its
 * graphics, so it has to run before wirePins, which uses those same widget objects. wirePins gives
 * each widget pin its own voltage node, registers the widgets with a local runtime, then puts
 * those nodes into the micro's pin array before passing that array to the superclass. Mouse clicks
 * are routed by board region to the DIP switch or a battery, and initialise registers the DevMode
 * and Device properties.
 */
package org.jaldeLin.sim.components.uVM.containers;

import com.eltavan.dev.config.XMLConfigDocXMLImpl;

import org.jaldeLin.graphics.svg.event.MouseEvent;
import org.jaldeLin.interfaces.IJaldeLinCollection;
import org.jaldeLin.interfaces.IopenVBBExec;
import org.jaldeLin.interfaces.IopenVBBPortInterface;
import org.jaldeLin.interfaces.IopenVBBProperty;
import org.jaldeLin.interfaces.IopenVBBSVG;
import org.jaldeLin.interfaces.IopenVBBVoltage;
import org.jaldeLin.interfaces.IopenVBBWiringErrors;
import org.jaldeLin.interfaces.IopenVBBXMLDOMNode;
import org.jaldeLin.sim.components.uVM.footprints.TQFP64;
import org.jaldeLin.sim.components.uVM.uVM;
import org.jaldeLin.sim.components.userio.BatteryWidget;
import org.jaldeLin.sim.components.userio.Dip4;
import org.jaldeLin.sim.components.userio.Led1;
import org.jaldeLin.sim.components.userio.PWMBuzzer;
import org.jaldeLin.sim.components.userio.PushButton;
import org.jaldeLin.sim.rti.JaldeLinPortInterfaceImpl;
import org.jaldeLin.sim.rti.OpenVBBRTIImpl;

/**
 * The widget fields stay null until initSVGRenderer runs; wirePins, ripUp and mouseClicked call
 * them without checking.
 */
public class JPB2 extends uVM
{
	Dip4 dip;
    Led1 RD, YE, GR, BL;
    PWMBuzzer BUZ;
    BatteryWidget BAT9V;
    BatteryWidget BAT6V;
    PushButton MCLR;

    /**
     * Set in wirePins, one per widget pin; each node is shared by the widget wired to it and one
     * micro pin.
     */
    IopenVBBVoltage Vdip1, Vdip2, Vdip3, Vdip4,
                   Vred, Vyellow, Vgreen, Vblue,
                   VBuz, VBat9, VBat6;

    /** Creates a new instance of JPB2 */
    public JPB2(IopenVBBExec listener, String configFilename, IJaldeLinCollection devices)
    {
    	// The config filename is wrapped in an XMLConfigDocXMLImpl for the superclass; the
    	// identity fields below are set after that call returns.
    	super(listener, new XMLConfigDocXMLImpl(configFilename), devices);
     	myDeviceName = "JPB2";
     	mySystemOutTerminal = true;
     	myDevModeIsVisij = true;
     	myPackage =  new TQFP64();
     	mypinCount = 100;   //set high to avoid premature over-allocation of pin voltage nodes (pin names are not zero based .. see TQFP64 package)

    }

    public void initSVGRenderer()
    {
	IopenVBBSVG svg = getSVG();
	// Board artwork group; each widget's static graphic goes into it at the board x,y passed to
	// that widget's constructor.
	IopenVBBXMLDOMNode grp =  svg.createGroup(svg.getSVGPath()+"/JPB2.svg" , "JPB2");

	dip = new Dip4(574,82);
	dip.createStaticGraphic(svg, grp, false);

	RD = new Led1("red","darkred",569,117);
        RD.createStaticGraphic(svg, grp, false);

        YE = new Led1("yellow","sienna",585,117);
        YE.createStaticGraphic(svg, grp, false);

        GR = new Led1("green","darkgreen",603,117);
        GR.createStaticGraphic(svg, grp, false);

	BL = new Led1("blue","darkblue",620,117);
        BL.createStaticGraphic(svg, grp, false);

	BUZ = new PWMBuzzer(560,485);
	BUZ.createStaticGraphic(svg, grp, false);

	BAT6V = new BatteryWidget(616, 427, 3.0);
        BAT6V.createStaticGraphic(svg, grp, false);

	BAT9V = new BatteryWidget(644, 427, 4.5);
        BAT9V.createStaticGraphic(svg, grp, false);

	MCLR = new PushButton(550,405);
        MCLR.createStaticGraphic(svg, grp, false);

	// Dynamic graphics are created only after the group is active. BUZ is the only widget that
	// gets no dynamic graphic here.
	svg.setActiveGraphic(grp);


	dip.createDynamicGraphic(svg);
        RD.createDynamicGraphic(svg);
        YE.createDynamicGraphic(svg);
        GR.createDynamicGraphic(svg);
        BL.createDynamicGraphic(svg);
        BAT6V.createDynamicGraphic(svg);
        BAT9V.createDynamicGraphic(svg);
        MCLR.createDynamicGraphic(svg);
    }

    public void wirePins(IopenVBBPortInterface interfaceObject, IopenVBBWiringErrors errors)
    {
	// A new local runtime on every call, so nodes and components from an earlier wiring are not
	// reused.
	localRTI = new	OpenVBBRTIImpl();

	// pin arrays are one based, index 0 stays empty
	Vred  = localRTI.createVoltageNode();
	Vyellow = localRTI.createVoltageNode();
	Vgreen = localRTI.createVoltageNode();
	Vblue = localRTI.createVoltageNode();
	// Each LED gets a one-pin port: slot 0 null, slot 1 its node.
	RD.wirePins(new JaldeLinPortInterfaceImpl(new IopenVBBVoltage[] {null, Vred}), errors);
	YE.wirePins(new JaldeLinPortInterfaceImpl(new IopenVBBVoltage[] {null, Vyellow}), errors);
	GR.wirePins(new JaldeLinPortInterfaceImpl(new IopenVBBVoltage[] {null, Vgreen}), errors);
	BL.wirePins(new JaldeLinPortInterfaceImpl(new IopenVBBVoltage[] {null, Vblue}), errors);

	Vdip1 = localRTI.createVoltageNode();
	Vdip2 = localRTI.createVoltageNode();
	Vdip3 = localRTI.createVoltageNode();
	Vdip4 = localRTI.createVoltageNode();
	// The DIP switch takes four pins; pins 1 to 4 map to Vdip1 to Vdip4 in order.
	dip.wirePins(new JaldeLinPortInterfaceImpl(new IopenVBBVoltage[] {null, Vdip1,Vdip2,Vdip3,Vdip4}), errors);

	VBuz =  localRTI.createVoltageNode();
	BUZ.wirePins(new JaldeLinPortInterfaceImpl(new IopenVBBVoltage[] {null, VBuz}), errors);

	VBat9 =  localRTI.createVoltageNode();
	VBat6 =  localRTI.createVoltageNode();
	BAT9V.wirePins(new JaldeLinPortInterfaceImpl(new IopenVBBVoltage[] {null, VBat9}), errors);
	BAT6V.wirePins(new JaldeLinPortInterfaceImpl(new IopenVBBVoltage[] {null, VBat6}), errors);



        //update to contain all components to be runtime compiled
	//populate collections object//

	localRTI.add(BUZ);
	// The buzzer, DIP switch, four LEDs and both batteries are registered with the runtime before
	// cloning.
	localRTI.add(dip);
        localRTI.add(RD);
        localRTI.add(GR);
        localRTI.add(YE);
        localRTI.add(BL);

        localRTI.add(BAT6V);
        localRTI.add(BAT9V);

        // Called once every add above has run, so the runtime already holds its full set of
        // components.
        localRTI.cloneRuntimeComponents();

	//CONNECT EXTERNALS TO MICRO//

	int size = interfaceObject.count();
	// Slot 0 stays null and pins 1 to size-1 are copied from the micro's interface, which keeps
	// the one-based numbering.
	IopenVBBVoltage voltage[] = new IopenVBBVoltage[size];
	for(int i = 1; i < size; i++) voltage[i]= interfaceObject.getPin(i);


	// These stores replace whatever interfaceObject supplied for the package's PORTE4 to PORTE7
	// pins with the LED nodes. Each index comes from TQFP64 and must be below size, or the store
	// throws ArrayIndexOutOfBoundsException.
	voltage[myPackage.PORTE4] = Vred;
        voltage[myPackage.PORTE5] = Vyellow;
        voltage[myPackage.PORTE6] = Vgreen;
        voltage[myPackage.PORTE7] = Vblue;

        voltage[myPackage.PORTB4] = Vdip1;
        voltage[myPackage.PORTB5] = Vdip2;
        voltage[myPackage.PORTB6] = Vdip3;
        voltage[myPackage.PORTB7] = Vdip4;

	// The buzzer takes the pin the package reports for CCP(5). BAT9V and BAT6V take the pins for
	// ADC channels 9 and 8.
	voltage[myPackage.CCP(5)] = VBuz;
        voltage[myPackage.getADCChannelPin(9)] = VBat9;
	voltage[myPackage.getADCChannelPin(8)] = VBat6;
	// The superclass wires the micro to this merged array, so its pins now drive or read the
	// widget nodes.
	super.wirePins(new JaldeLinPortInterfaceImpl(voltage), errors);

    }

    /**
     * Tears down the superclass wiring first, then the buzzer.
     */
    public void ripUp()
    {
	super.ripUp();
	BUZ.ripUp();

    }

    public void propertyChanged()
    {
    }

    /**
     * Bounds are strict on all four edges. Worked example: region (560,28,70,60) accepts x from
     * 561 to 629 and y from 29 to 87, so a click at x=560 is outside.
     */
    private boolean inRegion(MouseEvent evt, int x, int y, int width, int height)
    {
	if(evt.getX()>x && evt.getX()<(x+width))
	    if(evt.getY()>y && evt.getY()<(y+height)) return true;
	return false;
    }

    public void mouseClicked(MouseEvent evt)
    {
	// The first matching region wins, and clicks outside all three are ignored. The BAT6V region
	// spans x 601 to 629 and the BAT9V region x 631 to 659, so a click at x=630 reaches neither
	// battery.
	if(inRegion(evt, 560,28,70,60)) dip.mouseClicked(evt);
	else if(inRegion(evt, 600,400,30,120)) BAT6V.mouseClicked(evt);
	else if(inRegion(evt, 630,400,30,120)) BAT9V.mouseClicked(evt);
    }

    public void initialise()
    {
	IopenVBBProperty prop;

	// DevMode defaults to visij, and vware is the only other option.
	prop = getProperties().createProperty("DevMode") ;
	prop.setDescription("Set the mode of application development");
	prop.setValue("visij");
	prop.getOptions().AddItem("visij");
	prop.getOptions().AddItem("vware");
	getProperties().add(prop);
	// Device defaults to myDeviceName, which the constructor set to JPB2, and JPB2 is its only
	// option.
	prop = getProperties().createProperty("Device");
	prop.setDescription("Set the mode of application development");
	prop.setValue(myDeviceName);
	prop.getOptions().AddItem("JPB2");
	getProperties().add(prop);

    }


}
