/*
 * Assigns each port bit of a 44-pin package its physical pin number, with ports A to E, master
 * reset on pin 18, and SPI on PORTC3 to PORTC5 (pins 37, 42 and 43).
 */
package org.jaldeLin.sim.components.uVM.footprints;

public class TQFP44 extends PackagePinout{
	public TQFP44(){	
		PORTA0=19;
		PORTA1=20;
		PORTA2=21;
		PORTA3=22;
		PORTA4=23;
		PORTA5=24;
		
		PORTB0=8;
		PORTB1=9;
		PORTB2=10;
		PORTB3=11;
		PORTB4=14;
		PORTB5=15;
		PORTB6=16;
		PORTB7=17;
		
		PORTC0=32;
		PORTC1=35;
		PORTC2=36;
		PORTC3=37;
		PORTC4=42;
		PORTC5=43;
		PORTC6=44;
		PORTC7=1;
		
		PORTD0=38;
		PORTD1=39;
		PORTD2=40;
		PORTD3=41;
		PORTD4=2;
		PORTD5=3;
		PORTD6=4;
		PORTD7=5;
		
		PORTE0=25;
		PORTE1=26;
		PORTE2=27;
		
		MASTER_RESET=18;

		intialisePinNames();
		pinCount=44;
		portMax=5;		
	}

	/**
	 * PORTA4 is left out, so the list holds eight pins: 19, 20, 21, 22, 24, 25, 26 and 27.
	 */
	public int[] getADCPins(){
		return new int[]{
				PORTA0,
				PORTA1,
				PORTA2,
				PORTA3,
				PORTA5,
				PORTE0,
				PORTE1,
				PORTE2,
		};
	};
	public int[] getPWMPins(){
		return new int[]{
				PORTC2,
				PORTC1,
		};
	};
	public String getPinPort(int pin){return pinPort[pin];};

	public int SCK(){return PORTC3;};
	public int SDI(){return PORTC4;};
	public int SDO(){return PORTC5;};

}
