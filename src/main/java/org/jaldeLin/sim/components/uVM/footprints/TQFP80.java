/*
 * Assigns each port bit of an 80-pin package its physical pin number. Compared with the 64-pin
 * layout it adds ports H and J, puts master reset on pin 9, and reaches pin 80 with PORTH1. SPI
 * stays on PORTC3 to PORTC5, which are pins 44, 45 and 46 here.
 */
package org.jaldeLin.sim.components.uVM.footprints;

public class TQFP80 extends PackagePinout{
	public TQFP80(){
		
		PORTH2=1;	
		PORTH3=2;	
		PORTE1=3;
		PORTE0=4;
		
		PORTG0=5;
		PORTG1=6;
		PORTG2=7;
		PORTG3=8;
		MASTER_RESET=9;
		PORTG4=10;
		
		PORTF7=13;
		PORTF6=14;
		PORTF5=15;
		PORTF4=16;
		PORTF3=17;
		PORTF2=18;
		PORTH7=19;
		PORTH6=20;
		PORTH5=21;
		PORTH4=22;
		PORTF1=23;
		PORTF0=24;
		
		PORTA3=27;
		PORTA2=28;
		PORTA1=29;
		PORTA0=30;
		PORTA5=33;
		PORTA4=34;
		
		PORTC1=35;	
		PORTC0=36;
		PORTC6=37;
		PORTC7=38;

		PORTJ4=39;	
		PORTJ5=40;	
		PORTJ6=41;	
		PORTJ7=42;	
		
		PORTC2=43;
		PORTC3=44;
		PORTC4=45;
		PORTC5=46;
		
		PORTB7=47;
		
		PORTA7=49;
		PORTA6=50;

		PORTB6=52;
		PORTB5=53;
		PORTB4=54;
		PORTB3=55;
		PORTB2=56;
		PORTB1=57;
		PORTB0=58;
		
		PORTJ3=59;	
		PORTJ2=60;	
		PORTJ1=61;	
		PORTJ0=62;	
		
		PORTD7=63;
		PORTD6=64;
		PORTD5=65;
		PORTD4=66;
		PORTD3=67;
		PORTD2=68;
		PORTD1=69;
		PORTD0=72;
		
		PORTE7=73;
		PORTE6=74;
		PORTE5=75;
		PORTE4=76;
		PORTE3=77;
		PORTE2=78;

		PORTH0=79;	
		PORTH1=80;	
		
		intialisePinNames();
		pinCount=80;
		portMax=10;		
	}

	/**
	 * The four PORTH entries at the end extend the twelve ADC pins of the 64-pin layout to
	 * sixteen; they sit on pins 22, 21, 20 and 19.
	 */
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
				PORTH4,
				PORTH5,
				PORTH6,
				PORTH7,
				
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
