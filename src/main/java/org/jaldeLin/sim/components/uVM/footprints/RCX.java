/*
 * Maps a six-pin device with a single port A on pins 1 to 6: the first three pins offer ADC, the
 * last three offer PWM, and there are no SPI or CCP pins.
 */
package org.jaldeLin.sim.components.uVM.footprints;

public class RCX extends PackagePinout{
	public RCX(){	
		PORTA0=1;
		PORTA1=2;
		PORTA2=3;
		PORTA3=4;
		PORTA4=5;
		PORTA5=6;

		intialisePinNames();
		pinCount=6;
		portMax=1;		
	}

	public int[] getADCPins(){
		return new int[]{
				PORTA0,
				PORTA1,
				PORTA2,
		};
	};
	public int[] getPWMPins(){
		return new int[]{
			PORTA3,
			PORTA4,
			PORTA5,
		};
	};
	public String getPinPort(int pin){return pinPort[pin];};

	public int SCK(){return -1;};
	public int SDI(){return -1;};
	public int SDO(){return -1;};

	public int CCP(int number){return -1;};
	public int CCPCount(){return 0;};
}
