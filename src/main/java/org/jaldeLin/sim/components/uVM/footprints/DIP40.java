package org.jaldeLin.sim.components.uVM.footprints;

/**
 * The 40-pin DIP: MCLR on pin 1, RA0-RA5 on 2-7, RE0-RE2 on 8-10, RC0-RC3 on 15-18, RD0-RD3 on
 * 19-22, RC4-RC7 on 23-26, RD4-RD7 on 27-30 and RB0-RB7 on 33-40. ADC, PWM and SPI pins are the
 * port bits of the TQFP44.
 */
public class DIP40 extends PackagePinout{

	public DIP40(){
		MASTER_RESET=1;
		PORTA0=2;
		PORTA1=3;
		PORTA2=4;
		PORTA3=5;
		PORTA4=6;
		PORTA5=7;
		PORTE0=8;
		PORTE1=9;
		PORTE2=10;
		PORTC0=15;
		PORTC1=16;
		PORTC2=17;
		PORTC3=18;
		PORTD0=19;
		PORTD1=20;
		PORTD2=21;
		PORTD3=22;
		PORTC4=23;
		PORTC5=24;
		PORTC6=25;
		PORTC7=26;
		PORTD4=27;
		PORTD5=28;
		PORTD6=29;
		PORTD7=30;
		PORTB0=33;
		PORTB1=34;
		PORTB2=35;
		PORTB3=36;
		PORTB4=37;
		PORTB5=38;
		PORTB6=39;
		PORTB7=40;
		intialisePinNames();
		pinCount=40;
		portMax=5;
	}

	public int[] getADCPins(){
		return new int[]{PORTA0,PORTA1,PORTA2,PORTA3,PORTA5,PORTE0,PORTE1,PORTE2};
	};

	public int[] getPWMPins(){
		return new int[]{PORTC2,PORTC1};
	};

	public String getPinPort(int pin){return pinPort[pin];};
	public int SCK(){return PORTC3;};
	public int SDI(){return PORTC4;};
	public int SDO(){return PORTC5;};
}
