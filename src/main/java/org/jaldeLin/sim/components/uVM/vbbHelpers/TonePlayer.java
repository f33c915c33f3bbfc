package org.jaldeLin.sim.components.uVM.vbbHelpers;

import org.jaldeLin.interfaces.IopenVBBExec;

/**
 * A device that sounds the tone of one PWM (CCP) channel through the simulator's playTone,
 * in place of driving the channel's pin.
 */
public class TonePlayer {

	private IopenVBBExec mySimulator;
	private int myChannel;

	public TonePlayer(IopenVBBExec simulator, int channel) {
		mySimulator=simulator;
		myChannel=channel;
	}

	public int getChannel() {
		return myChannel;
	}

	public void setFrequency(long frequencyHz) {
		if (mySimulator!=null) mySimulator.playTone((int)frequencyHz);
	}
}
