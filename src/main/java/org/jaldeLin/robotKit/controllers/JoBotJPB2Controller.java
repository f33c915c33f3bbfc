/*
 * Builds a simulated controller board around a uVM CPU running the class named by className. Each
 * signal gets one voltage node, placed on the CPU pin its package pinout gives and handed to the
 * servo, sensor, LED, DIP/bumper or optical mouse device, so both sides see the same node. Most of
 * these are then added to the RTI, and one wiring-errors object collects the messages of every
 * wirePins call.
 */
package org.jaldeLin.robotKit.controllers;

import org.jaldeLin.interfaces.IopenVBBRTI;
import org.jaldeLin.interfaces.IopenVBBVoltage;
import org.jaldeLin.interfaces.IopenVBBWiringErrors;
import org.jaldeLin.robotKit.interfaces.StepTimeListener;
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

/**
 * The fields cpu, servoPulseAdaptor, sensorAdaptor, opticalMouse, ledsAdaptor and portAdaptor are
 * not declared here, so they come from JoBotJPBController.
 */
public class JoBotJPB2Controller extends JoBotJPBController
{

	/**
	 * With no explicit super call, Java first runs JoBotJPBController's no-argument constructor,
	 * so these fields are assigned after any setup it does.
	 */
	public JoBotJPB2Controller(
		StepTimeListener stepTimeListener,
		double stepTime,
		IopenVBBRTI vbbRTI,
		String className
	)
	{
		
		// The CPU must exist first, because its pinout and pin count index and size the pins array
		// below.
		cpu = new uVM(this,className,null);
		vbbRTI.createVoltageNode();
		IopenVBBVoltage vbuz = vbbRTI.createVoltageNode();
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
		IopenVBBVoltage sensor9 = vbbRTI.createVoltageNode();
		IopenVBBVoltage spiClk = vbbRTI.createVoltageNode();
		IopenVBBVoltage spiIO = vbbRTI.createVoltageNode();
		IopenVBBVoltage PD = vbbRTI.createVoltageNode();
		IopenVBBVoltage redLED = vbbRTI.createVoltageNode();
		IopenVBBVoltage yellowLED = vbbRTI.createVoltageNode();
		IopenVBBVoltage greenLED = vbbRTI.createVoltageNode();
		IopenVBBVoltage blueLED = vbbRTI.createVoltageNode();
		IopenVBBVoltage dip0 = vbbRTI.createVoltageNode();
		IopenVBBVoltage dip1 = vbbRTI.createVoltageNode();
		IopenVBBVoltage dip2 = vbbRTI.createVoltageNode();
		IopenVBBVoltage dip3 = vbbRTI.createVoltageNode();
		IopenVBBVoltage bumper1 = vbbRTI.createVoltageNode();
		IopenVBBVoltage bumper2 = vbbRTI.createVoltageNode();

		IopenVBBWiringErrors errors = new JaldeLinWiringErrorsImpl();

		PackagePinout pinout = cpu.getPackagePinOut();
		IopenVBBVoltage[] pins = new IopenVBBVoltage[cpu.getPinCount()+1]; // pins are indexed from 1
		// generic pin assignments through package object
		pins[pinout.PORTD0] = servo1;
		pins[pinout.PORTD1] = servo2;
		pins[pinout.PORTD2] = servo3;
		// The nine ADC pins are taken in pinout order, adcPins[0] carrying sensor1 through
		// adcPins[8] carrying sensor9, matching sensorPins[1] to sensorPins[9] further down.
		int[] adcPins = pinout.getADCPins();
		pins[adcPins[0]] = sensor1;
		pins[adcPins[1]] = sensor2;
		pins[adcPins[2]] = sensor3;
		pins[adcPins[3]] = sensor4;
		pins[adcPins[4]] = sensor5;
		pins[adcPins[5]] = sensor6;
		pins[adcPins[6]] = sensor7;
		pins[adcPins[7]] = sensor8;
		pins[adcPins[8]] = sensor9;
		pins[pinout.PORTE4] = redLED;
		pins[pinout.PORTE5] = yellowLED;
		pins[pinout.PORTE6] = greenLED;
		pins[pinout.PORTE7] = blueLED;

		pins[pinout.CCP(5)] = vbuz;
		
		pins[pinout.PORTB4] = dip0;
		pins[pinout.PORTB5] = dip1;
		pins[pinout.PORTB6] = dip2;
		pins[pinout.PORTB7] = dip3;
		
		pins[pinout.PORTD6] = bumper1;
		pins[pinout.PORTD7] = bumper2;

		// SDI and SDO both land on the single spiIO node, which is also the optical mouse's pin 3,
		// so data in both directions travels on one line.
		pins[pinout.SDI()] = spiIO;
		pins[pinout.SDO()] = spiIO;
		pins[pinout.SCK()] = spiClk;
		
		// PD is shared with the optical mouse as its pin 1.
		pins[pinout.PORTC2] = PD;
		
		cpu.wirePins(new JaldeLinPortInterfaceImpl(pins),errors);
		vbbRTI.add(cpu);

		// use some pins to drive servos
		servoPulseAdaptor = new ServoPulseAdaptor(3);
		// Each adaptor array has getPinCount()+1 slots and leaves slot 0 null, the same 1-based
		// layout as the CPU pins.
		IopenVBBVoltage[] servoPins = new IopenVBBVoltage[servoPulseAdaptor.getPinCount()+1];
		servoPins[1] = servo1;
		servoPins[2] = servo2;
		servoPins[3] = servo3;
		servoPulseAdaptor.wirePins(new JaldeLinPortInterfaceImpl(servoPins),errors);
		vbbRTI.add(servoPulseAdaptor);


		sensorAdaptor = new ADCSampleAdaptor(9);
		IopenVBBVoltage[] sensorPins = new IopenVBBVoltage[sensorAdaptor.getPinCount()+1];
		sensorPins[1] = sensor1;
		sensorPins[2] = sensor2;
		sensorPins[3] = sensor3;
		sensorPins[4] = sensor4;
		sensorPins[5] = sensor5;
		sensorPins[6] = sensor6;
		sensorPins[7] = sensor7;
		sensorPins[8] = sensor8;
		sensorPins[9] = sensor9;
		sensorAdaptor.wirePins(new JaldeLinPortInterfaceImpl(sensorPins),errors);

		// optical mouse sensor on the SPI pins
		opticalMouse = new AgilentADNS_2051();
		// Four slots are fixed here rather than taken from a pin count; slot 0 stays empty and
		// slots 1 to 3 hold PD, clock and data.
		IopenVBBVoltage[] spiPins = new IopenVBBVoltage[4];
		spiPins[1] = PD;
		spiPins[2] = spiClk;
		spiPins[3] = spiIO;
		opticalMouse.wirePins(new JaldeLinPortInterfaceImpl(spiPins), errors);
		vbbRTI.add(opticalMouse);
		
		ledsAdaptor = new DigitalOutputPinAdaptor(4);
		IopenVBBVoltage[] ledPins = new IopenVBBVoltage[ledsAdaptor.getPinCount()+1];
		ledPins[1] = redLED;
		ledPins[2] = yellowLED;
		ledPins[3] = greenLED;
		ledPins[4] = blueLED;
		ledsAdaptor.wirePins(new JaldeLinPortInterfaceImpl(ledPins),errors);
		vbbRTI.add(ledsAdaptor);


		// 1+2+4+8+32 = 47, binary 101111: bits 0 to 3 and bit 5 are set, bit 4 is clear.
		portAdaptor = new DigitalPortAdaptor(1+2+4+8+32); // bit mask of the port bits to read
		IopenVBBVoltage[] dipPins = new IopenVBBVoltage[portAdaptor.getPinCount()+1];
		dipPins[1] = dip0;
		dipPins[2] = dip1;
		dipPins[3] = dip2;
		dipPins[4] = dip3;
		dipPins[5] = bumper1;
		dipPins[6] = bumper2;
		
		portAdaptor.wirePins(new JaldeLinPortInterfaceImpl(dipPins),errors);
		vbbRTI.add(portAdaptor);
		
		// The caller's listener is attached to a StepTimeAdaptor built from stepTime, which the
		// RTI then holds like the other devices.
		StepTimeAdaptor timeBase = new StepTimeAdaptor(stepTime);
		timeBase.addListener(stepTimeListener);
		vbbRTI.add(timeBase);

	}
	
}
