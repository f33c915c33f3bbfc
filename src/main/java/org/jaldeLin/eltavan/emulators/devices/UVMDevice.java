/*
 * Drives a JoBotJPBController simulation on its own OpenVBBRTIImpl, registering itself as the step
 * listener with a step of 1.0; start and stop control the RTI, and each step prints the elapsed
 * time.
 */
package org.jaldeLin.eltavan.emulators.devices;

import org.jaldeLin.robotKit.controllers.JoBotJPBController;
import org.jaldeLin.robotKit.interfaces.StepTimeListener;
import org.jaldeLin.sim.rti.OpenVBBRTIImpl;

public class UVMDevice implements StepTimeListener {
	 
	OpenVBBRTIImpl vbbRTI = new OpenVBBRTIImpl();
	JoBotJPBController controller;
	 
	public UVMDevice(String configXML)
	{
		controller = new JoBotJPBController(this, 1.0, vbbRTI, configXML);
	} 
 
	
	public void start()
	{
		vbbRTI.start();
	}
	
	public void stop()
	{
		vbbRTI.stop();
	}
	
	@Override
	public void timeStep(double timeStep, double totalElapsedTime) {
		System.out.println(totalElapsedTime);
	}
}
