/*
 * Emulates a serially driven eight digit seven segment display controller. While chip select is
 * low, sweepPins shifts a bit from the data pin into a register on each rising clock edge. On the
 * rising edge of chip select it splits the last 16 bits into a command byte and a data byte for
 * handleCommand. Commands 1 to 8 store digit data; others set decode mode, scan limit, shutdown or
 * test mode and redraw all digits through getDigitValue. initSVGRenderer must run before wirePins,
 * because it allocates digitValues, which wirePins clears.
 */
package org.jaldeLin.sim.components.display.seg7;

import org.jaldeLin.interfaces.IopenVBBPortInterface;
import org.jaldeLin.interfaces.IopenVBBSVG;
import org.jaldeLin.interfaces.IopenVBBVoltage;
import org.jaldeLin.interfaces.IopenVBBWiringErrors;
import org.jaldeLin.interfaces.IopenVBBXMLDOMNode;
import org.jaldeLin.sim.JaldeLinComponent;
import org.jaldeLin.sim.components.uVMStick.display.Seg7Graphic;

public class MAX7221Em extends JaldeLinComponent{
    /**
     * Pin 1 is chip select, pin 2 clock, pin 3 data in and pin 4 an optional data out.
     */
    private static  int mypinCount=4;
    
    private static final int COMMAND_NOP = 0;
    private static final int COMMAND_DECODEMODE = 9;
    private static final int COMMAND_INTENSITY = 10;
    private static final int COMMAND_SCANLIMIT = 11;
    private static final int COMMAND_SHUTDOWN = 12;
    private static final int COMMAND_DISPLAY_TEST = 15;
    
    IopenVBBVoltage clk;
    IopenVBBVoltage dat;
    IopenVBBVoltage cs;
    IopenVBBVoltage dout;
    int [] digitValues;   
    Seg7Graphic[] seg7Digits;
    int display;
    boolean wired;
    int decodeMode;
    int scanLimit;
    boolean testMode;
    boolean shutDown;
    int intReg;
    

	public void initialise() {
		System.out.println("intialise");
	}
	
	public void propertyChanged() {
		System.out.println("propertyChanged");	
	}
	
	public void wirePins(IopenVBBPortInterface portInterface, IopenVBBWiringErrors errors) {
		// Resets to the power-up state: shut down, scan limit 0 so only digit 0 can show, no
		// decoding and an empty shift register.
		shutDown = true;
		scanLimit = 0;
		testMode = false;
		decodeMode = COMMAND_NOP;
		intReg = COMMAND_NOP;
		
		for (int i=0;i<8;i++){
			digitValues[i] = 0;
		}
		wired = false;
        // Only pins 1 to 3 must be wired; pin 4 is fetched anyway and, when present, is driven as
        // a source starting at 0 volts.
        if (portInterface.isAllWiredPins(new int[]{1,2,3})) {
        	wired = true;
        	cs = portInterface.getPin(1);
        	clk = portInterface.getPin(2);
        	dat = portInterface.getPin(3);
        	clk.RegisterAsVoltageSink(this);
        	dat.RegisterAsVoltageSink(this);
        	cs.RegisterAsVoltageSink(this);
        	dout = portInterface.getPin(4);
    		if (dout !=null) dout.RegisterAsVoltageSource(this, 0.0);
        } else {
        	errors.addCriticalError("MAX7221 requires all pins to be wired");
        }
	}

	private String getPinName(int pin) {
		switch (pin) {
		case 1: return "CS";
		case 2: return "CK";
		case 3: return "DI";
		case 4: return "DO";
		}
		return "";
	}
	
	public void initSVGRenderer() {
        IopenVBBSVG svg = getSVG();
        IopenVBBXMLDOMNode myPinout = svg.createGroup();
        for (int i=1;i<=mypinCount;i++){
                myPinout.appendChild(svg.createPinLine(14.0f*i,14.0f,14.0f*i,0.0f,i));
                myPinout.appendChild(svg.createText(14.0f*i+1.0f,12.0f, "arial",6,"black",getPinName(i)));
        }
        myPinout.appendChild(svg.createRectangle(-7.0f, -94.0f, 448.0f, 94.0f, "yellow", "darkgreen"));
        myPinout.appendChild(svg.createRectangle(0.0f, -84.0f, 434.0f, 64.0f, "green", "black"));
        myPinout.appendChild(svg.createText(0.0f,-8.0f, "courier new",8,"yellow","MAX7221 - Serially Controlled 8 Digit 7 Seg Display"));
        svg.setActiveGraphic(myPinout);
		seg7Digits = new Seg7Graphic[8];
		digitValues = new int[8];
		for (int i=0;i<8;i++){
			seg7Digits[i] = new Seg7Graphic(svg,2+54*i,-20,0.55f);
		}
	}
		
	/**
	 * Codes 0 to 14 map to characters; 15 or any other value gives a space.
	 */
	private char getChar(int value) {
		switch (value){
			case 0:return '0';
			case 1:return '1';
			case 2:return '2';
			case 3:return '3';
			case 4:return '4';
			case 5:return '5';
			case 6:return '6';
			case 7:return '7';
			case 8:return '8';
			case 9:return '9';
			case 10:return '-';
			case 11:return 'E';
			case 12:return 'H';
			case 13:return 'L';
			case 14:return 'P';
		}
		return ' ';
	}
	
	private int getDigitValue(int digit) {
		// Shutdown blanks every digit and takes precedence over test mode, which lights all
		// segments. Digits above the scan limit are blank, e.g. a limit of 3 shows digits 0 to 3.
		if (shutDown)return 0;
		if (testMode)return 0XFF;
		if (digit>scanLimit) return 0;
		// Bit n of decodeMode decodes digit n, e.g. 0x0F decodes digits 0..3 and shows 4..7 as raw
		// segments. Raw data is DP,A..G in bits 7..0, rotated one bit left into Seg7Graphic's
		// A..G,DP.
		if ((decodeMode&(1<<digit))==0){
			return ((digitValues[digit]<<1)|(digitValues[digit]>>7))&0XFF;
		}
		// Bits 3..0 pick the character (15 shows as blank) and bit 7, the point, goes to bit 0.
		return Seg7Graphic.getSeg7(getChar(digitValues[digit]&0x0F))|((digitValues[digit]>>7)&1);
	}
	
	private void drawAll() {
		for (int i=0;i<8;i++) {
			seg7Digits[i].drawSegments(getDigitValue(i));
		}
	}
	
	/**
	 * Commands 1 to 8 address digits 0 to 7. While running, a digit is redrawn only when its value
	 * changes; while shut down the value is only stored for later. Intensity, no-op and unknown
	 * commands are ignored.
	 */
	private void handleCommand(int command,int data) {
		switch (command) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
			command--;
			if (!shutDown) {
				if (digitValues[command] !=data) {
					digitValues[command] = data;
					seg7Digits[command].drawSegments(getDigitValue(command));
				}
			}
			digitValues[command] = data;
			break;
		case COMMAND_DECODEMODE:
			decodeMode = data;
			drawAll();
			break;
		case COMMAND_SCANLIMIT:
			scanLimit = data;
			drawAll();
			break;
		case COMMAND_SHUTDOWN:
			// Data bit 0 clear means shut down and set means run; for display test, bit 0 set
			// turns test mode on.
			shutDown = (data&0X01)==0;
			drawAll();
			break;
		case COMMAND_DISPLAY_TEST:
			testMode = (data&0X01)==1;
			drawAll();
			break;
		}
	}
	
	public void sweepPins() {
		int command, value;
		if (wired) {
			if (cs.isLow()) {
				if (clk.isRisingEdge()) {
					// The register keeps 17 bits and takes a new low bit on each rising clock
					// edge. Command and data come from the low 16 bits, so only the last 16 bits
					// clocked in count, e.g. 0x0105 writes 5 to digit 0.
					intReg <<= 1;
					intReg &=0X1FFFF;
					if (dat.isHigh()) {
						intReg++;
					}
				}   
				// shift out bit 15 on the falling clock edge
				if (dout!=null && clk.isFallingEdge()) {
					// Data out follows bit 15, the oldest of the 16 bits that make up the next
					// command.
					dout.setBooleanVoltage((intReg&(1<<15))!=0);
				}
			}
			// The command is handled on the rising edge of chip select even if fewer than 16 bits
			// were clocked since the last one, because the register is not cleared and older bits
			// fill the rest.
			if (cs.isRisingEdge()) {
				value = (intReg)&0XFF;
				command = (intReg>>8)&0XFF;
				handleCommand(command,value);
			}
		}
	}

	public int getPinCount() {
		return mypinCount;
	}

 	/**
 	 * Returns -1 for any elapsed time.
 	 */
 	public double step (double elapsedTime) {
 		return -1;
 	}

}
