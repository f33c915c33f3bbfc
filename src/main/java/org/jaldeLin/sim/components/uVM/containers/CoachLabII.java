/*
 * Configures a uVM board with a 64-pin TQFP package. It draws the board's graphics, maps an
 * eleven-pin external connector onto the microcontroller, and publishes its development-mode and
 * device properties. wirePins builds a pin array indexed by the package's port constants. It maps
 * connector pins 1 to 8 onto PORTD, and the middle of the three power pins onto PORTA0. It
 * registers connector pin 9 as a 0.0 source and pin 11 as a 1.0 source, then hands the array to
 * the base class wiring. Mouse clicks are passed to user-IO widgets by screen region.
 */
package org.jaldeLin.sim.components.uVM.containers;

import com.eltavan.dev.config.XMLConfigDocXMLImpl;

import org.jaldeLin.graphics.svg.event.MouseEvent;
import org.jaldeLin.interfaces.IJaldeLinCollection;
import org.jaldeLin.interfaces.IopenVBBExec;
import org.jaldeLin.interfaces.IopenVBBPortInterface;
import org.jaldeLin.interfaces.IopenVBBProperty;
import org.jaldeLin.interfaces.IopenVBBSVG;
import org.jaldeLin.interfaces.IopenVBBSVGFrame;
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

public class CoachLabII extends uVM {

	Dip4 dip;
	Led1 RD,YE,GR,BL; 
	PWMBuzzer BUZ;
	BatteryWidget BAT9V, BAT6V; 
	PushButton MCLR;

	IopenVBBVoltage Vdip1;
	IopenVBBVoltage Vdip2;
	IopenVBBVoltage Vdip3;
	IopenVBBVoltage Vdip4;
	IopenVBBVoltage Vred;
	IopenVBBVoltage Vyellow;
	IopenVBBVoltage Vgreen;
	IopenVBBVoltage Vblue;
	IopenVBBVoltage VBuz;
	IopenVBBVoltage VBat9;
	IopenVBBVoltage VBat6;
	
	public CoachLabII(IopenVBBExec listener,	String configFilename, IJaldeLinCollection devices) {
			// The base class gets the configuration parsed from the given file before any fields
			// here are set.
			super(listener,new XMLConfigDocXMLImpl(configFilename), devices);
			
			myDeviceName = "CoachLabII"; // Top level construct for device interop	
			mySystemOutTerminal = true;  //  enables output to the terminal 
			myDevModeIsVisij = true;	 // enables visiJ and VWARE interop 
			myPackage= new TQFP64();	// create the TQFP 
			// Read from the package, so the package has to be assigned first.
			mypinCount = myPackage.pinCount;

		}

			
	public void initSVGRenderer() {
		IopenVBBSVG svg =  getSVG();
		IopenVBBXMLDOMNode group = svg.createGroup( svg.getSVGPath() + "/CoachLab.svg" ,"COACH-COACHLABII");
		// Three pin circles on one row at y 266, spaced 28 units apart.
		group.appendChild(svg.createPinCircle(-70, 266, 10,9));
		group.appendChild(svg.createPinCircle(-42, 266, 10,10));
		group.appendChild(svg.createPinCircle(-14, 266, 10,11));
		svg.setActiveGraphic(group); 
		IopenVBBSVGFrame connector = svg.createFrame();
		connector.append(svg.createGroup( svg.getSVGPath() + "/CoachLab.svg" ,"COACH-ANALOGCONNECTOR"));
		// The analogue connector frame is offset by (-42, 124) from the board group.
		connector.translate(-42,124);
	}

	
	public void wirePins(IopenVBBPortInterface portInterface, IopenVBBWiringErrors errors) {

		int len = portInterface.count();
		
		IopenVBBVoltage[] extendedIO;
		IopenVBBVoltage   VSS;
		IopenVBBVoltage   VDD;
		
		// Sized count + 1, so every package port constant used below must be no larger than the
		// connector's pin count; unmapped entries stay null.
		extendedIO = new IopenVBBVoltage[len+1];
		
		// map the external connector pins onto PORTD
		extendedIO[myPackage.PORTD0] = portInterface.getPin(8);
		extendedIO[myPackage.PORTD1] = portInterface.getPin(7);
		extendedIO[myPackage.PORTD2] = portInterface.getPin(6);
		extendedIO[myPackage.PORTD3] = portInterface.getPin(5);
		extendedIO[myPackage.PORTD4] = portInterface.getPin(4);
		extendedIO[myPackage.PORTD5] = portInterface.getPin(3);	
		extendedIO[myPackage.PORTD6] = portInterface.getPin(2);	
		extendedIO[myPackage.PORTD7] = portInterface.getPin(1);	

		
		VSS = portInterface.getPin(9);
		IopenVBBVoltage inputV = portInterface.getPin(10);
		VDD = portInterface.getPin(11);
				
		extendedIO[myPackage.PORTA0] = inputV;
		
		// Guarded, so a connector lacking these pins still wires without registering sources.
		if (VSS!=null) 	VSS.RegisterAsVoltageSource(this, 0.0);
		if (VDD!=null)	VDD.RegisterAsVoltageSource(this, 1.0);
		
		// Wrapped in a port interface so the base class wires it like any other.
		super.wirePins(new JaldeLinPortInterfaceImpl(extendedIO), errors);

	}

	public void ripUp() {
		super.ripUp();
	}

	public void	 propertyChanged() {
		
	}
	
	private boolean inRegion(MouseEvent e, int x, int y, int width, int height)
	{
		// Strict comparisons leave edge points outside, so a click at x 560 misses the switch
		// region.
		if (e.getX()>x)
			if (e.getX()<(x+width))
				if (e.getY()>y)
					if (e.getY()<(y+height))
								return true;
		return false;

	}
	
	@Override
	public void mouseClicked(MouseEvent e)
	{
		   // The first matching region wins. BAT6V covers x 600 to 630 and BAT9V covers 630 to
		   // 660, so a click at exactly 630 reaches neither. This board creates no switch or
		   // batteries, so a click in their regions reaches nothing.
		   if(dip!=null && inRegion(e,560,28,70,60)) 		dip.mouseClicked(e); 
		   else if(BAT6V!=null && inRegion(e,600,400,30,120)) 	BAT6V.mouseClicked(e);
		   else if(BAT9V!=null && inRegion(e,630,400,30,120))	BAT9V.mouseClicked(e);
	}
	
	public void initialise() {
			// DevMode defaults to visij and lists visij and vware as options.
			IopenVBBProperty p = getProperties().createProperty("DevMode");
			p.setDescription("Set the mode of application development");
			p.setValue("visij");
			p.getOptions().AddItem("visij");
			p.getOptions().AddItem("vware");
			getProperties().add(p);
			// This defaults to the name set in the constructor, although the only listed option is
			// JPB2.
			p = getProperties().createProperty("Device");
			p.setDescription("Set the mode of application development");
			p.setValue(myDeviceName);
			p.getOptions().AddItem("JPB2");
			getProperties().add(p);
		}

	
}
