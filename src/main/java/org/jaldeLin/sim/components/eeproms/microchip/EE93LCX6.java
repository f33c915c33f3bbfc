package org.jaldeLin.sim.components.eeproms.microchip;

import org.jaldeLin.graphics.svg.utils.PassiveChip;
import org.jaldeLin.interfaces.IopenVBBPortInterface;
import org.jaldeLin.interfaces.IopenVBBVoltage;
import org.jaldeLin.interfaces.IopenVBBWiringErrors;
import org.jaldeLin.sim.JaldeLinComponent;

/**
 * Bit-level model of a 93LCx6 serial EEPROM driven by CS, CLK, DI and DO. Geometry fields start at
 * 93LC46 values and are recomputed by setMode from ORG as CS rises.
 */
public class EE93LCX6 extends JaldeLinComponent {
	
	private int 	EEPROM_SIZE			= 0x0040;	// Default to 93LC46
	private int 	EEPROM_ADDRESSMASK	= 0x003F;
	private int 	EEPROM_OPADDRESSSize= 9;   	
	private int		EEPROM_OPCODESHIFT	= 5;		
	private int		EEPROM_DATASIZE		= 8;		
	private int		EEPROM_SIZE_BYTES	= 0x040;
	
	/**
	 * EEPROM Pins
	 * 
	 * The ORG pin is used for modal switching. 
	 * 
	 */
	public static final int EEPROM93LCX6_CS			= 1;
	public static final int EEPROM93LCX6_CLK		= 2;
	public static final int EEPROM93LCX6_DI			= 3;
	public static final int EEPROM93LCX6_DO			= 4;
	public static final int EEPROM93LCX6_ORG		= 6;
		/** 
		 * 5:		VDD
		 * 8:		VCC	*/
	/**
	 * Device states
	 */
	private static final int STATE_BUSY						= 1;
	private static final int STATE_READINGINSTRUCTION		= 2;
	private static final int STATE_WAITING_TRIGGER			= 3;
	private static final int STATE_WRITING_DATA_TO_EEPROM	= 4;
	private static final int STATE_START_BIT				= 5;
	private static final int STATE_READY					= 6;
	private static final int STATE_READING_DATA_FROM_EEPROM	= 7;
	
	private static final int LC46 = 0;
	private static final int LC56 = 1;
	private static final int LC66 = 2;
	/**
	 * Opcode values include the leading start bit. READ = 1,10 becomes 0b11000 (0x18) and WRITE =
	 * 1,01 becomes 0x14. Codes 0x10 to 0x13 are the 00 opcode plus two address bits.
	 */
	private static final int EEPROM93LCX6_ERASE	= 0x001C;
	private static final int EEPROM93LCX6_READ	= 0x0018;
	private static final int EEPROM93LCX6_WRITE	= 0x0014;
	private static final int EEPROM93LCX6_EWEN	= 0x0013;
	private static final int EEPROM93LCX6_ERAL	= 0x0012;
	private static final int EEPROM93LCX6_WRAL	= 0x0011;
	private static final int EEPROM93LCX6_EWDS	= 0x0010;
	
	private int[]	myEEPROM;
	
	private boolean myWriteEnable;
	
	private int		opBits;
	private int		myOPAddress;
	private int		myAddress;
	private int		myData;
	private int		myInstruction;
	private int		mydataBits;
	private int		myState = STATE_START_BIT;
	private double	myWait;
	private double	myBusyFor;
	
	private IopenVBBVoltage	myCS;
	private IopenVBBVoltage myDI;
	private IopenVBBVoltage myDO;
	private IopenVBBVoltage	myCLK;  
	private IopenVBBVoltage myORG;
	 
	private boolean isWired;
	
	/** "myFamilyMember" tells us which member of the family we are */
	private int		 		myFamilyMember;
	private String			myDeviceName;
	
	private boolean 		checkingStatus;
	
	/** 
	 * By default, declare the part to 46
	 * 
	 */
	public EE93LCX6() {
		this(LC46);
	}
	
	/**
	 * Set the device to a member of the family based on the int
	 * 
	 * @param device
	 */
	public EE93LCX6(int device) { 
		super();
		// 512 cells covers the largest member, 0x200 bytes for the 93LC66.
		myEEPROM 		= new int[512];
		myOPAddress 	= 0;
		myWriteEnable = false;		
		checkingStatus	= false;
		setDevice(device);
	}
	
	private void setDevice(int device) {
		// Both family indices (0 to 2) and part numbers (46, 56, 66) are accepted. Any other value
		// falls back to the 93LC46.
		switch (device) {
			case LC56:
			case 56: {
				myFamilyMember 		= LC56;
				EEPROM_SIZE_BYTES 	= 0x0100;
				myDeviceName		= "93LC56";
				break;
			}
			case LC66:
			case 66: {
				myFamilyMember		= LC66;
				EEPROM_SIZE_BYTES 	= 0x0200;
				myDeviceName		= "93LC66";
				break;
			}
			case LC46:
			case 46:
			default: {
				myFamilyMember 		= LC46;
				EEPROM_SIZE_BYTES 	= 0x080;
				myDeviceName		= "93LC46";
			}
		}
	}
	
	public void initSVGRenderer() {
		PassiveChip chip = new PassiveChip();
		chip.beginSVG(this.myDeviceName,1,8,6,10);
		chip.addPin("CS",2,2,EEPROM93LCX6_CS);
		chip.addPin("CK",2,1,EEPROM93LCX6_CLK);
		chip.addPin("DI",2,3,EEPROM93LCX6_DI);
		chip.addPin("DO",2,4,EEPROM93LCX6_DO);
		chip.addPin("ORG",3,1,EEPROM93LCX6_ORG);
		chip.addPin("VDD",0,0,5);
		chip.addPin("VCC",0,0,8);
		chip.submitSVG(getSVG());
	}
	
	public int getPinCount() {
		return 8;	
	}
	
	/**
	 * Called when pins are wired.
	 * 
	 * This function is private.
	 * 
	 */
	private boolean doWiringCheck(IopenVBBWiringErrors errors) {
		// A part with no pins wired at all reports no errors and counts as unwired.
		if (	myCS == null 	&& 
				myCLK == null 	&& 
				myDI == null 	&& 
				myDO == null 	&&
				myORG == null 	) {
			return false;
		} else {
			if (myCS == null) {
				errors.addCriticalError("CS Pin not wired");
			}
			if (myCLK == null) {
				errors.addCriticalError("CLK Pin not wired");
			}
			if (myDI == null) {
				errors.addCriticalError("DI Pin not wired");
			}
			if (myDO == null) {
				errors.addCriticalError("DO Pin not wired");
			}
			if (myORG == null) {
				errors.addCriticalError("ORG Pin not wired");
			}
			if (myCS != null && myCLK != null && myDI != null && myDO != null && myORG != null) {
				return true;
			} else {
				return false;
			}
		}
	}
	
	/**
	 * Fetches the pins and registers as a sink on all of them
	 * if every pin is wired.
	 * 
	 */
	public void wirePins(IopenVBBPortInterface portInterface, IopenVBBWiringErrors errors) {
		this.myCS 	= portInterface.getPin(EEPROM93LCX6_CS);
		this.myDI 	= portInterface.getPin(EEPROM93LCX6_DI);
		this.myDO 	= portInterface.getPin(EEPROM93LCX6_DO);
		this.myCLK 	= portInterface.getPin(EEPROM93LCX6_CLK);
		this.myORG	= portInterface.getPin(EEPROM93LCX6_ORG);
		if (doWiringCheck(errors)==true) {
			this.myCS.RegisterAsVoltageSink(this);	
			this.myDI.RegisterAsVoltageSink(this);	
			this.myCLK.RegisterAsVoltageSink(this);	
			this.myORG.RegisterAsVoltageSink(this);	
			this.myDO.RegisterAsVoltageSink(this);
			isWired = true;
		} else {
			isWired = false;
		}
	}
	
	private boolean testPin(float pinVal) {
		if (pinVal > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * This will be called on clock pulse... 
	 * 
	 */
	public void sweepPins() {
		if (isWired==true) {
			if (this.myCS.isLow()) {
				checkingStatus = false;
				if (this.myDO.isARegisteredVoltageSource(this)) {
					this.myDO.UnRegisterAsVoltageSource(this);
				}
				// With CS low, a pending write starts its busy timer here. Any other state except
				// busy goes back to waiting for a start bit.
				switch (myState) {
					case STATE_BUSY : {
						this.myDO.setLow();
						break;
					}
					case STATE_WAITING_TRIGGER : {
						this.myDO.setLow();
						myState = STATE_BUSY;
						myWait = myBusyFor;
						
						break;
					}
					case STATE_READING_DATA_FROM_EEPROM: {
						// Falls through on purpose, so a read also ends in STATE_START_BIT.
						this.myDO.RegisterAsVoltageSink(this);
					}
					default : {
						myState = STATE_START_BIT;
					}
				}
			} else {
				if (this.myCS.isRisingEdge()) {
					// The chip has been selected
					setMode();
					// During the busy time DO is held low. checkingStatus lets step() raise it
					// when the timer ends.
					if (myWait > 0) {
						this.myDO.RegisterAsVoltageSource(this,0.0f);
						checkingStatus = true;	
					} else {
						this.myDO.RegisterAsVoltageSource(this, 1.0f);
						this.myDO.setHigh();
					}
					
				}
				if (this.myCLK.isRisingEdge()) {
					switch (myState) {
						case STATE_START_BIT : {	// We are waiting for the start bit
							if (this.myDI.isHigh()) {
								// myOPAddress starts at 1 so the start bit ends up as the top bit
								// of the shifted word. Opcodes are matched against that top bit.
								opBits = EEPROM_OPADDRESSSize;
								myOPAddress = 1;
								myState = STATE_READINGINSTRUCTION;
							}
							break;
						}
						case STATE_READINGINSTRUCTION : {
							getInstruction();
							break;
						}
						case STATE_READING_DATA_FROM_EEPROM :
						case STATE_WRITING_DATA_TO_EEPROM : {
							ReadWriteData();
							break;
						}
					}
				} 
			}
		}
	}
	
	public double step(double elapsedTime) {
		if (isWired==false) {
			return STEP_NEVER_CHANGES;
		}
		
		// Returns the time left until the busy period ends. Once idle it asks for 1000 again.
		if (myWait > 0) {
			myWait -= elapsedTime;
			if (myWait <= 0) {
				// The busy time is over: signal ready on DO if status is being checked
				if (checkingStatus) {
					this.myDO.setHigh();
				}
				// Decoding restarts whether or not CS was raised while busy; DO goes high only if
				// it was.
				myState = STATE_START_BIT;
				return 1000;
			}
			return myWait;
		} else {
			return 1000;
		}
	}
	
	
	
	
	private void doRead() {
		myInstruction = EEPROM93LCX6_READ;
		mydataBits 	= EEPROM_DATASIZE;
		myAddress	= myOPAddress & EEPROM_ADDRESSMASK;
		myData		= myEEPROM[myAddress];
		myState = STATE_READING_DATA_FROM_EEPROM;
		this.myDO.RegisterAsVoltageSource(this, 0.0f);
	}
	
	private void doWrite() {
		myInstruction = EEPROM93LCX6_WRITE;
		mydataBits 	= EEPROM_DATASIZE;
		myAddress	= myOPAddress & EEPROM_ADDRESSMASK;
		myData		= 0;
		myState = STATE_WRITING_DATA_TO_EEPROM;			
	}
	
	private void doErase() {
		myInstruction = EEPROM93LCX6_ERASE;
		if (myWriteEnable==true) {
			// An erased cell holds 0xFFFF. Without write enable the erase is ignored and the state
			// resets.
			myEEPROM[myOPAddress & EEPROM_ADDRESSMASK] = 0xFFFF;
			myBusyFor = 0.004f;
			myState = STATE_WAITING_TRIGGER;
			/** Note:   Idle state of the DO in a busy state is low */
		} else {
			// return to "idle"  (reset).
			myState = STATE_START_BIT;
		}		
	}
	
	private void doEraseAll() {
		if (myWriteEnable==true) {
			for (int i = 0; i < EEPROM_SIZE; i++) {
				myEEPROM[i] = 0xFFFF;
			}
			myBusyFor = 0.008f;
			myState = STATE_WAITING_TRIGGER; 
		} else {
			// return to "idle"
			myState = STATE_START_BIT;
		}		
	}
	
	
	/**
	 * Shifts one DI bit per clock, MSB first. Example for the 93LC46 in 8-bit mode: the 9 bits
	 * after the start bit make a 10-bit word. Shifting right by 5 leaves the start bit, 2 opcode
	 * bits and the top 2 address bits.
	 */
	private void getInstruction() {
		if (opBits > 0) {
			opBits--;
			myOPAddress = myOPAddress << 1;
			if (this.myDI.isHigh()) {
				myOPAddress++;
			}
		}	
		if (opBits==0) {
			// Opcode and address have been read
			switch (myOPAddress >> EEPROM_OPCODESHIFT) {
				case EEPROM93LCX6_WRAL : {
					// Write all: the data word follows
					myInstruction = EEPROM93LCX6_WRAL;
					myData = 0;
					mydataBits = EEPROM_DATASIZE;
					myState = STATE_WRITING_DATA_TO_EEPROM;			
					break;
				}
				case EEPROM93LCX6_ERAL : {
					doEraseAll();
					break;
				}
				case EEPROM93LCX6_EWEN : {
					myWriteEnable = true;
					break;
				}
				case EEPROM93LCX6_EWDS : {
					myWriteEnable = false;
					break;
				}
				default : {
					// The mask 28 (0b11100) drops the two address bits, leaving the start bit and
					// the opcode.
					switch ( (myOPAddress >> EEPROM_OPCODESHIFT) & 28) {
						case EEPROM93LCX6_READ : {
							doRead();
							break;
						}
						case EEPROM93LCX6_WRITE : {
							doWrite();
							break;
						}
						case EEPROM93LCX6_ERASE : {
							doErase();
							break;
						}
						default : {
							break;
						}
					}
				}
			}
		}
	}
	
	
	private void ReadWriteData() {
		// Decrementing first makes the first bit land at position DATASIZE-1. The word is complete
		// when the count reaches 0.
		mydataBits--;
		switch (myInstruction) {
			case EEPROM93LCX6_ERASE : {
				break;
			}
			case EEPROM93LCX6_WRAL : {
				if (this.myDI.isHigh()) {
					myData += 1 << mydataBits;
				}
				if (mydataBits==0) {
					if (myWriteEnable==true) {
						for (int i = 0; i < EEPROM_SIZE; i++) {
							myEEPROM[i] = myData;
						}
						myBusyFor = 0.016f;
						myState = STATE_WAITING_TRIGGER;
					} else {
						// return to "idle"
						myState = STATE_START_BIT;
					}
				}
				break;
			}
			case EEPROM93LCX6_WRITE : {
				if (this.myDI.isHigh()) {
					myData += 1 << mydataBits;
				}
				if (mydataBits==0) {
					if (myWriteEnable==true) {
						myEEPROM[myOPAddress & EEPROM_ADDRESSMASK] = myData;
						myBusyFor = 0.004f;
						myState = STATE_WAITING_TRIGGER;
					} else {
						// return to "idle"
						myState = STATE_START_BIT;
					}
				}
				break;
			}
			case EEPROM93LCX6_READ : {
				// Each clock outputs the next lower bit. After bit 0 the address advances, so one
				// READ can stream through sequential words. Past EEPROM_SIZE the last word is
				// repeated.
				this.myDO.setBooleanVoltage(testBit(myData,mydataBits));
				/**
				 * 
				 * Booleans are represented as high voltage = true, low = false
				 * Please note that this means that true = 1
				 */
				if (mydataBits==0) {
					myAddress++;
					if (myAddress < EEPROM_SIZE) {
						myData = myEEPROM[myAddress];
					} 
					mydataBits = EEPROM_DATASIZE;
				}
				break;
			}
			default : {
				break;
			}
		}
	}
	
	private void setMode() {
		// ORG low selects 8 bit words, ORG high 16 bit words with one address bit fewer.
		if ( !myORG.isHigh() ) {   		// Org is low
			// 8 Bit Wide Ram	
			EEPROM_DATASIZE 		= 8;
			EEPROM_SIZE				= EEPROM_SIZE_BYTES;
			EEPROM_ADDRESSMASK		= (EEPROM_SIZE_BYTES-1);
			if (EEPROM_SIZE_BYTES==0x080) {
				// 9 bits are 2 opcode bits and 7 address bits, matching the mask 0x7F. Larger
				// parts use 2 + 9 bits and shift by 7.
				EEPROM_OPADDRESSSize	= 9;
				EEPROM_OPCODESHIFT		= 5;
			} else {
				EEPROM_OPADDRESSSize 	= 11;
				EEPROM_OPCODESHIFT		= 7;
			}
		} else {						// Org is high
			// 16 Bit Wide Ram: 2 opcode bits and 6 address bits for the 93LC46, 2 + 8 bits for
			// the larger parts.
			EEPROM_DATASIZE 		= 16;
			EEPROM_SIZE				= EEPROM_SIZE_BYTES/2;
			EEPROM_ADDRESSMASK		= (EEPROM_SIZE_BYTES/2-1);
			if (EEPROM_SIZE_BYTES==0x080) {
				EEPROM_OPADDRESSSize	= 8;
				EEPROM_OPCODESHIFT		= 4;
			} else {
				EEPROM_OPADDRESSSize 	= 10;
				EEPROM_OPCODESHIFT		= 6;
			}
		}
	}
	
	
	
}
