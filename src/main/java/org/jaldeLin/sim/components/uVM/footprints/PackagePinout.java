package org.jaldeLin.sim.components.uVM.footprints;

import com.eltavan.dev.config.XMLConfigDoc;

import org.jaldeLin.interfaces.IopenVBBVoltage;
import org.jaldeLin.interfaces.IopenVBBWiringErrors;
import org.jaldeLin.sim.components.userio.MultiIO;
import org.jaldeLin.sim.rti.JaldeLinPortInterfaceImpl;
import org.jaldeLin.sim.rti.OpenVBBRTIImpl;

/**
 * The pinout of a uVM device package. Each PORTxn field holds the physical pin number (1-based)
 * of that port bit; 0 means the package has no such pin, and pin 0 is never wired. Ports are
 * numbered from 0 for A, so port 9 is J (there is no port I).
 */
public abstract class PackagePinout {

	public int PORTA0,PORTA1,PORTA2,PORTA3,PORTA4,PORTA5,PORTA6,PORTA7;
	public int PORTB0,PORTB1,PORTB2,PORTB3,PORTB4,PORTB5,PORTB6,PORTB7;
	public int PORTC0,PORTC1,PORTC2,PORTC3,PORTC4,PORTC5,PORTC6,PORTC7;
	public int PORTD0,PORTD1,PORTD2,PORTD3,PORTD4,PORTD5,PORTD6,PORTD7;
	public int PORTE0,PORTE1,PORTE2,PORTE3,PORTE4,PORTE5,PORTE6,PORTE7;
	public int PORTF0,PORTF1,PORTF2,PORTF3,PORTF4,PORTF5,PORTF6,PORTF7;
	public int PORTG0,PORTG1,PORTG2,PORTG3,PORTG4,PORTG5;
	public int PORTH0,PORTH1,PORTH2,PORTH3,PORTH4,PORTH5,PORTH6,PORTH7;
	public int PORTJ0,PORTJ1,PORTJ2,PORTJ3,PORTJ4,PORTJ5,PORTJ6,PORTJ7;
	public int MASTER_RESET;

	/**The number of pins of the package.
	 */
	public int pinCount;

	/**The number of ports, counted from port A.
	 */
	public int portMax;

	/**The name of the port bit on each pin, e.g. "RB0", indexed by pin number.
	 */
	protected String[] pinPort;

	/**ADC channel n is on pin getADCPins()[n].
	 */
	public abstract int[] getADCPins();

	/**CCP channel n (1-based) is on pin getPWMPins()[n-1].
	 */
	public abstract int[] getPWMPins();

	public abstract String getPinPort(int pin);

	public abstract int SCK();

	public abstract int SDI();

	public abstract int SDO();

	public int CCP(int number) {
		return getPWMPins()[number-1];
	}

	public int CCPCount() {
		return getPWMPins().length;
	}

	public int getADCChannelPin(int channel) {
		return getADCPins()[channel];
	}

	/**
	 * The pins of each port, bit 0 first. No package has a port I, so row 8 stays empty.
	 */
	private int[][] getPortPins() {
		return new int[][] {
			{PORTA0,PORTA1,PORTA2,PORTA3,PORTA4,PORTA5,PORTA6,PORTA7},
			{PORTB0,PORTB1,PORTB2,PORTB3,PORTB4,PORTB5,PORTB6,PORTB7},
			{PORTC0,PORTC1,PORTC2,PORTC3,PORTC4,PORTC5,PORTC6,PORTC7},
			{PORTD0,PORTD1,PORTD2,PORTD3,PORTD4,PORTD5,PORTD6,PORTD7},
			{PORTE0,PORTE1,PORTE2,PORTE3,PORTE4,PORTE5,PORTE6,PORTE7},
			{PORTF0,PORTF1,PORTF2,PORTF3,PORTF4,PORTF5,PORTF6,PORTF7},
			{PORTG0,PORTG1,PORTG2,PORTG3,PORTG4,PORTG5,0,0},
			{PORTH0,PORTH1,PORTH2,PORTH3,PORTH4,PORTH5,PORTH6,PORTH7},
			{0,0,0,0,0,0,0,0},
			{PORTJ0,PORTJ1,PORTJ2,PORTJ3,PORTJ4,PORTJ5,PORTJ6,PORTJ7},
		};
	}

	/**
	 * The pin of bit 0..7 of port 0..9 (A..J); 0 when the package has no such bit.
	 */
	public int getPortPin(int port, int bit) {
		return getPortPins()[port][bit];
	}

	/**
	 * A pin id counts the port bits from RA0: port*8+bit, so RB0 is 8.
	 */
	public int getPortPin(int pinId) {
		return getPortPin(pinId/8, pinId%8);
	}

	/**
	 * Turns a pin map such as "D0D1" (port letter then bit, repeated) into its pin numbers.
	 */
	public int[] getPinMap(String map) {
		int[] pins=new int[map.length()/2];
		for (int i=0;i<pins.length;i++) {
			int port=Character.toUpperCase(map.charAt(2*i))-'A';
			pins[i]=getPortPin(port, map.charAt(2*i+1)-'0');
		}
		return pins;
	}

	/**
	 * Names each pin after its port bit. It runs before pinCount is set, so the table is sized
	 * from the highest pin used.
	 */
	protected void intialisePinNames() {
		int[][] ports=getPortPins();
		int max=MASTER_RESET;
		for (int p=0;p<ports.length;p++)
			for (int b=0;b<8;b++) max=Math.max(max, ports[p][b]);
		pinPort=new String[max+1];
		for (int p=0;p<ports.length;p++)
			for (int b=0;b<8;b++)
				if (ports[p][b]>0) pinPort[ports[p][b]]="R"+(char)('A'+p)+b;
		if (MASTER_RESET>0) pinPort[MASTER_RESET]="MCLR";
	}

	/**
	 * Gives the first width bits of the port a new voltage node each, at their pin numbers.
	 */
	public void createPort(IopenVBBVoltage[] pins, int port, int width, OpenVBBRTIImpl rti) {
		for (int bit=0;bit<width;bit++) pins[getPortPin(port, bit)]=rti.createVoltageNode();
	}

	public IopenVBBVoltage[] createVoltageNodes(int count, OpenVBBRTIImpl rti) {
		IopenVBBVoltage[] nodes=new IopenVBBVoltage[count];
		for (int i=0;i<count;i++) nodes[i]=rti.createVoltageNode();
		return nodes;
	}

	/**
	 * Wires a MultiIO to each of the first width bits of the port, named prefix+bit (e.g. "RA0"),
	 * with the switch setting saved in the config's EMULATOR/PARAM of that name ("1" is on).
	 */
	public MultiIO[] wireMultiIOPort(int port, String prefix, int width, IopenVBBVoltage[] pins, IopenVBBWiringErrors errors, XMLConfigDoc config) {
		MultiIO[] multiIO=new MultiIO[width];
		for (int bit=0;bit<width;bit++) {
			String name=prefix+bit;
			multiIO[bit]=new MultiIO(name, config.getAttributeValue("//EMULATOR/PARAM[@name = '"+name+"']","value").equals("1"));
			multiIO[bit].wirePins(new JaldeLinPortInterfaceImpl(new IopenVBBVoltage[] {null, pins[getPortPin(port, bit)]}), errors);
		}
		return multiIO;
	}
}
