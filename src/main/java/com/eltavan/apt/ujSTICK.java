/*
 * Defines the contract for a port-level device handle: integer identifiers numbered 1 to 30,
 * operations on a control port and a data port, and operations on an acknowledge line, a clock
 * line and data direction. Implementations also expose slot identity, with calls to select or
 * unselect that slot. The data-pin constants run in descending bit order, so UJSTICK_D7 is 23 and
 * UJSTICK_D0 is 30.
 */
package com.eltavan.apt;

public interface ujSTICK {
	/**
	 * Values are consecutive from 1 with no gaps or duplicates, so each name maps to exactly one
	 * id.
	 */
	public static final int UJSTICK_A1   =1;
	public static final int UJSTICK_A2   =2;
	public static final int UJSTICK_A3   =3;
	public static final int UJSTICK_PWR  =4;
	public static final int UJSTICK_CI   =5;
	public static final int UJSTICK_CO   =6;
	public static final int UJSTICK_VDD  =7;
	public static final int UJSTICK_RES  =8;
	public static final int UJSTICK_GND  =9;
	public static final int UJSTICK_SCL  =10;
	public static final int UJSTICK_SDA  =11;
	public static final int UJSTICK_SI   =12;
	public static final int UJSTICK_SO   =13;
	public static final int UJSTICK_IO   =14;
	public static final int UJSTICK_EN   =15;
	public static final int UJSTICK_INT  =16;
	public static final int UJSTICK_CK   =17;
	public static final int UJSTICK_ACK  =18;
	public static final int UJSTICK_C3   =19;
	public static final int UJSTICK_C2   =20;
	public static final int UJSTICK_C1   =21;
	public static final int UJSTICK_C0   =22;
	public static final int UJSTICK_D7   =23;
	public static final int UJSTICK_D6   =24;
	public static final int UJSTICK_D5   =25;
	public static final int UJSTICK_D4   =26;
	public static final int UJSTICK_D3   =27;
	public static final int UJSTICK_D2   =28;
	public static final int UJSTICK_D1   =29;
	public static final int UJSTICK_D0   =30;
	
	void clearControlPort();
	void setControlBitHIGH(int bit);
	void setControlBitLOW(int bit);
	void setControlPort(int portVal);
	void setDataPort(int dataVal);
	int getDataPort();
	void setDataBitHIGH(int bit);
	void setDataBitLOW(int bit);
	boolean getACK();
	void setCLK(boolean CLKonOFF);
	void setDataPortIO(int Input0_Output1);
	/**
	 * The high and low tests are separate methods, so an implementation may answer both
	 * independently for the same bit.
	 */
	boolean isDataBitHigh(int bit);
	boolean isDataBitLow(int bit);

	/**
	 * Slot identity and selection let several handles share one bus.
	 */
	int getSlotId();
	void selectSlot();
	void unselectSlot();
}
