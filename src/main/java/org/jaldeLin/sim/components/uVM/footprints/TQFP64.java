/*
 * Assigns each port bit of a 64-pin package its physical pin number, covering ports A to G with
 * SPI on PORTC3 to PORTC5. Pins 9, 10, 19, 20, 25, 26, 38, 41, 56 and 57 get no port bit, and no
 * master reset pin is set here.
 */
package org.jaldeLin.sim.components.uVM.footprints;

public class TQFP64 extends PackagePinout{
	public TQFP64(){
		pinCount=64;
		PORTE1=1;
		PORTE0=2;
		
		PORTG0=3;
		PORTG1=4;
		PORTG2=5;
		PORTG3=6;
		PORTG5=7;
		PORTG4=8;
		
		PORTF7=11;
		PORTF6=12;
		PORTF5=13;
		PORTF4=14;
		PORTF3=15;
		PORTF2=16;
		PORTF1=17;
		PORTF0=18;
		
		PORTA3=21;
		PORTA2=22;
		PORTA1=23;
		PORTA0=24;
		PORTA5=27;
		PORTA4=28;
		
		PORTC1=29;	
		PORTC0=30;
		PORTC6=31;
		PORTC7=32;

		PORTC2=33;
		PORTC3=34;
		PORTC4=35;
		PORTC5=36;
		
		PORTB7=37;
		
		PORTA7=39;
		PORTA6=40;

		PORTB6=42;

		PORTB5=43;
		PORTB4=44;
		PORTB3=45;
		PORTB2=46;
		PORTB1=47;
		PORTB0=48;
		
		PORTD7=49;
		PORTD6=50;
		PORTD5=51;
		PORTD4=52;
		PORTD3=53;
		PORTD2=54;
		PORTD1=55;
		PORTD0=58;
		
		PORTE7=59;
		PORTE6=60;
		PORTE5=61;
		PORTE4=62;
		PORTE3=63;
		// PORTE2 has the highest pin number, 64, so an array indexed by these numbers needs at
		// least 65 slots to hold it.
		PORTE2=64;
				
		intialisePinNames();		
		portMax=7;		
	}

	public int[] getADCPins(){
		return new int[]{
				PORTA0,
				PORTA1,
				PORTA2,
				PORTA3,
				PORTA5,
				PORTF0,
				PORTF1,
				PORTF2,
				PORTF3,
				PORTF4,
				PORTF5,
				PORTF6,
		};
	};
	public int[] getPWMPins(){
		return new int[]{
				PORTC2,
				PORTC1,
				PORTG0,
				PORTG3,
				PORTG4,
		};
	};
	public String getPinPort(int pin){return pinPort[pin];};

	public int SCK(){return PORTC3;};
	public int SDI(){return PORTC4;};
	public int SDO(){return PORTC5;};

}
