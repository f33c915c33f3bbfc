/*
 * Models a board that puts a uVM microcontroller in a TQFP64 package next to a four-way DIP
 * switch, four LEDs, a PWM buzzer, two battery widgets and a push button. initSVGRenderer creates
 * the widgets and draws them, so it has to run before wirePins, ripUp and mouseClicked, which all
 * dereference those fields. wirePins gives each widget its own voltage node in a local RTI, then
 * swaps those nodes into the matching package pin slots before handing the pin array to uVM. Mouse
 * clicks are routed to a widget by screen rectangle.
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
import org.jaldeLin.sim.JaldeLinComponent;
import org.jaldeLin.sim.components.uVM.footprints.TQFP64;
import org.jaldeLin.sim.components.uVM.uVM;
import org.jaldeLin.sim.components.userio.BatteryWidget;
import org.jaldeLin.sim.components.userio.Dip4;
import org.jaldeLin.sim.components.userio.Led1;
import org.jaldeLin.sim.components.userio.PWMBuzzer;
import org.jaldeLin.sim.components.userio.PushButton;
import org.jaldeLin.sim.rti.JaldeLinPortInterfaceImpl;
import org.jaldeLin.sim.rti.OpenVBBRTIImpl;

public class SCI_BOX extends uVM {
    Dip4 dip;
	Led1 RD,YE,GR,BL;
	PWMBuzzer BUZ;
	BatteryWidget BAT9V,BAT6V;
	PushButton MCLR;
	
	/**
	 * Each wirePins call creates these nodes anew, and each node is shared by exactly one widget
	 * and one package pin.
	 */
	IopenVBBVoltage Vdip1,Vdip2,Vdip3,Vdip4,Vred,Vyellow,Vgreen,Vblue,
		VBuz,VBat9,VBat6;
	
    public SCI_BOX(IopenVBBExec root, String configFile, IJaldeLinCollection components){
        // The config path is wrapped in an XML config document before it reaches uVM, and the
        // fields below are set only after the superclass constructor returns.
        super(root, new XMLConfigDocXMLImpl(configFile), components);

        myDeviceName="SCI_BOX";
        mySystemOutTerminal=true;
        myDevModeIsVisij=true;
        myPackage= new TQFP64();
        mypinCount=100;
    }
    
    public void initSVGRenderer() {
        IopenVBBSVG mySVG=getSVG();
        // The board image comes from SCI_BOX.svg inside the renderer's SVG directory and becomes
        // the group that every static widget graphic is drawn into.
        StringBuffer svg=new StringBuffer(String.valueOf(mySVG.getSVGPath()));
        svg.append("/SCI_BOX.svg");
        IopenVBBXMLDOMNode SCI_BOX = mySVG.createGroup(svg.toString(),"SCI_BOX");


		dip =new Dip4(574,82);
		dip.createStaticGraphic(mySVG,SCI_BOX,false);
		RD = new Led1("red","darkred",569,117);
		RD.createStaticGraphic(mySVG,SCI_BOX,false);
		YE = new Led1("yellow","sienna",585,117);
		YE.createStaticGraphic(mySVG,SCI_BOX,false);
		GR = new Led1("green","darkgreen",603,117);
		GR.createStaticGraphic(mySVG,SCI_BOX,false);
		BL = new Led1("blue","darkblue",620,117);
		BL.createStaticGraphic(mySVG,SCI_BOX,false);
		
		BUZ = new PWMBuzzer(560,485);
		BUZ.createStaticGraphic(mySVG,SCI_BOX,false);
		
		BAT6V = new BatteryWidget(616,427,3);
		BAT6V.createStaticGraphic(mySVG,SCI_BOX,false);
		BAT9V = new BatteryWidget(644,427,4.5);
		BAT9V.createStaticGraphic(mySVG,SCI_BOX,false);
		
		MCLR = new PushButton(550,405);
		MCLR.createStaticGraphic(mySVG,SCI_BOX,false);
					
        // All static graphics go into the board group first, and the dynamic graphics are created
        // only after that group is made active.
        mySVG.setActiveGraphic(SCI_BOX);
        
        dip.createDynamicGraphic(mySVG);
        RD.createDynamicGraphic(mySVG);
        YE.createDynamicGraphic(mySVG);
        GR.createDynamicGraphic(mySVG);
        BL.createDynamicGraphic(mySVG);
        BAT6V.createDynamicGraphic(mySVG);
        BAT9V.createDynamicGraphic(mySVG);
        MCLR.createDynamicGraphic(mySVG);
		
    }
    
    public void wirePins(IopenVBBPortInterface portInterface, IopenVBBWiringErrors errorBin){
    	localRTI = new OpenVBBRTIImpl();
    	Vred=localRTI.createVoltageNode();
    	Vyellow=localRTI.createVoltageNode();
    	Vgreen=localRTI.createVoltageNode();
    	Vblue=localRTI.createVoltageNode();
    	// Each widget port array leaves index 0 null so widget pins count from 1, and each LED
    	// takes a single node at index 1.
    	RD.wirePins(new JaldeLinPortInterfaceImpl(new IopenVBBVoltage[]{null,Vred}),errorBin);
    	YE.wirePins(new JaldeLinPortInterfaceImpl(new IopenVBBVoltage[]{null,Vyellow}),errorBin);
    	GR.wirePins(new JaldeLinPortInterfaceImpl(new IopenVBBVoltage[]{null,Vgreen}),errorBin);
    	BL.wirePins(new JaldeLinPortInterfaceImpl(new IopenVBBVoltage[]{null,Vblue}),errorBin);
    	
    	Vdip1=localRTI.createVoltageNode();
    	Vdip2=localRTI.createVoltageNode();
    	Vdip3=localRTI.createVoltageNode();
    	Vdip4=localRTI.createVoltageNode();
    	// Switch positions 1 to 4 get Vdip1 to Vdip4, which are later tied to PORTB4 to PORTB7, so
    	// switch 1 drives PORTB4.
    	dip.wirePins(new JaldeLinPortInterfaceImpl(new IopenVBBVoltage[]{null,Vdip1,Vdip2,Vdip3,Vdip4}),errorBin);
    	
    	VBuz=localRTI.createVoltageNode();
    	BUZ.wirePins(new JaldeLinPortInterfaceImpl(new IopenVBBVoltage[]{null,VBuz}),errorBin);
    	
    	
    	VBat9=localRTI.createVoltageNode();
    	VBat6=localRTI.createVoltageNode();
    	BAT9V.wirePins(new JaldeLinPortInterfaceImpl(new IopenVBBVoltage[]{null,VBat9}),errorBin);
    	BAT6V.wirePins(new JaldeLinPortInterfaceImpl(new IopenVBBVoltage[]{null,VBat6}),errorBin);
    	
		// The widgets are registered with the local RTI, and cloneRuntimeComponents is called only
		// after all of them are added.
		localRTI.add(BUZ);
		localRTI.add(dip);
		localRTI.add(RD);
		localRTI.add(GR);
		localRTI.add(YE);
		localRTI.add(BL);
		localRTI.add(BAT6V);
		localRTI.add(BAT9V);
		localRTI.cloneRuntimeComponents();
    	
        	
        // Sized count() so physical package pin numbers index the array directly, and slot 0
        // stays null. Pins not overridden below pass through from portInterface. PORTE2 is pin 64
        // on TQFP64, so portInterface must report more than 64 pins or the assignments overflow
        // the array.
        IopenVBBVoltage[] IO = new IopenVBBVoltage[portInterface.count()];
        for(int i=1;i<IO.length;i++)IO[i]=portInterface.getPin(i);
        
        // Overriding a slot disconnects that package pin from the outer net and ties it to the
        // widget node instead.
        IO[myPackage.PORTE4]=Vred;
        IO[myPackage.PORTE5]=Vyellow;
        IO[myPackage.PORTE6]=Vgreen;
        IO[myPackage.PORTE7]=Vblue;
        
        IO[myPackage.PORTB4]=Vdip1;
        IO[myPackage.PORTB5]=Vdip2;
        IO[myPackage.PORTB6]=Vdip3;
        IO[myPackage.PORTB7]=Vdip4;
        
        IO[myPackage.CCP(5)]=VBuz;
        
        // BAT9V goes to whichever pin the package maps to ADC channel 9 and BAT6V to channel 8, so
        // changing the package moves these connections.
        IO[myPackage.getADCChannelPin(9)]=VBat9;
        IO[myPackage.getADCChannelPin(8)]=VBat6;

        // The rewired array replaces portInterface for uVM, so the microcontroller sees widget
        // nodes on the overridden pins and outer nets on every other pin.
        super.wirePins(new JaldeLinPortInterfaceImpl(IO),errorBin);
    }    
    
    public void ripUp(){
        super.ripUp();
        BUZ.ripUp();
    }
    
    //Dynamic Update on Property Change
    public void propertyChanged(){
    }
    
    /**
     * Edges are excluded because both comparisons are strict: with x=560 and w=70, clicks at x 561
     * to 629 match, while 560 and 630 do not.
     */
    private boolean inRegion(MouseEvent evt, int x, int y, int w, int h){if(evt.getX()>x && evt.getX()<x+w &&
    	evt.getY()>y && evt.getY()<y+h)return true;return false;}
    
    public void mouseClicked(MouseEvent evt){
    	// Regions are tested in order and a click outside all three is ignored; the two battery
    	// rectangles meet at x=630, which belongs to neither.
    	if(inRegion(evt,560,28,70,60))dip.mouseClicked(evt);
    	else if(inRegion(evt,600,400,30,120))BAT6V.mouseClicked(evt);
    	else if(inRegion(evt,630,400,30,120))BAT9V.mouseClicked(evt);
    }        

    public void initialise (){
        IopenVBBProperty prop;

        // DevMode starts at visij, one of its two options, in line with myDevModeIsVisij being
        // true in the constructor.
        prop= getProperties().createProperty("DevMode");
        prop.setDescription("Set the mode of application development");
        prop.setValue("visij");
        prop.getOptions().AddItem("visij");
        prop.getOptions().AddItem("vware");
        getProperties().add(prop);

        prop= getProperties().createProperty("Device");
        prop.setDescription("Set the mode of application development");
        prop.setValue(myDeviceName);
        prop.getOptions().AddItem("JPB2");
       	getProperties().add(prop);
        
    }

}
