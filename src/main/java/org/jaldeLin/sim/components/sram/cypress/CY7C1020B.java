/*
 * Simulates a 16-bit wide static RAM of 32768 words kept in an int array, reacting only to pin
 * levels. wirePins looks up every pin, marks all ports high impedance, and only when doWiringCheck
 * passes registers the control pins and the address port as sinks. Each sweepPins packs the five
 * control inputs into a mask with getState, then stores data-port bits, drives stored bits onto
 * the data port, or releases both ports. Three port state fields record each port's current
 * direction, so sink and source registration on the voltage objects changes mostly on transitions.
 * step returns -1 and keeps no time state.
 */
package org.jaldeLin.sim.components.sram.cypress;

import org.jaldeLin.graphics.svg.utils.PassiveChip;
import org.jaldeLin.interfaces.IopenVBBPortInterface;
import org.jaldeLin.interfaces.IopenVBBVoltage;
import org.jaldeLin.interfaces.IopenVBBWiringErrors;
import org.jaldeLin.sim.JaldeLinComponent;

/**
 * JaldeLin Standard library model of the Cypress CY7C1020B 32K x 16 SRAM in a 44 pin
 * package.
 * Data Path Width = 16
 * Address Path Width = 15
 */
public class CY7C1020B extends JaldeLinComponent {
    /**
     * Direction codes held in the port state fields below; the port helpers compare against them
     * before re-registering pins.
     */
    private static final int STATE_INPUT            = 1;
    private static final int STATE_OUTPUT           = 2;
    private static final int STATE_HIGH_IMPEDENCE   = 3;
    /**
     * Package pin numbers of the control inputs labelled \CE, \WE, \BL, \BH and \OE in
     * initSVGRenderer; sweepPins treats a low level on them as enabled.
     */
    private static final int PIN_CHIP_ENABLE        = 6;
    private static final int PIN_WRITE_ENABLE       = 17;
    private static final int PIN_BYTE_LOW_ENABLE    = 39;
    private static final int PIN_BYTE_HIGH_ENABLE   = 40;
    private static final int PIN_OUTPUT_ENABLE      = 41;
    /**
     * Loop bounds used by the port helpers; they must equal the lengths of PIN_ADDRESS and
     * PIN_DATA, because the loops index the register arrays built from those tables.
     */
    private static final int ADDRESS_PORT_SIZE      = 15;
    private static final int DATA_PORT_SIZE         = 16;
    /**
     * Address pins ordered from A0 upward, so index i carries weight 2^i in getAddress; 15 bits
     * give addresses 0 to 32767, which exactly fits mySRAM.
     */
    private static final int[] PIN_ADDRESS          = {5, 4, 3, 2, 1, 44, 43, 42, 27, 26, 25, 24, 21, 20, 19};
    /**
     * Data pins IO1 to IO16 in bit order: indexes 0-7 form the low byte lane and 8-15 the high
     * byte lane used by the byte helpers.
     */
    private static final int[] PIN_DATA             = {7, 8, 9, 10, 13, 14, 15, 16, 29, 30, 31, 32, 35, 36, 37, 38};


    /**
     * One int per 16-bit word: the high byte sits in bits 8-15 and the low byte in bits 0-7.
     */
    private int[] mySRAM = new int[1024 * 32];
    private IopenVBBVoltage myChipEnable;
    private IopenVBBVoltage myWriteEnable;
    private IopenVBBVoltage myByteLowEnable;
    private IopenVBBVoltage myByteHighEnable;
    private IopenVBBVoltage myOutputEnable;
    private IopenVBBVoltage[] myAddressRegister;
    private IopenVBBVoltage[] myDataRegister;
    private boolean isWired = false;
    private int myFamilyMember;
    private String myDeviceName = "CY7C1020B - 32K x 16 SRAM";
    private boolean checkingStatus;
    /**
     * Directions of the high data lane (indexes 8-15), the low data lane (0-7) and the address
     * port.
     */
    private int myDataPortHighState;
    private int myDataPortLowState;
    private int myAddressPortState;

    public void initSVGRenderer () {
        PassiveChip chip = new PassiveChip();
        chip.beginSVG(myDeviceName, 1, 44, 6, 10);
        // Labels for pins 1 to 22 in package order; pins2 continues with pins 23 to 44, and the
        // positions agree with the PIN_ constants, e.g. \CE is pin 6 and \WE pin 17.
        String[] pins1 = {"A4", "A3", "A2", "A1", "A0", "\\CE", "IO1", "IO2", "IO3", "IO4",
                         "Vcc", "Vss", "IO5", "IO6", "IO7", "IO8", "\\WE", "A15"
                        , "A14", "A13", "A12", "NC"
                        };
        chip.addPins(pins1, 3, 1, 1);

        String[] pins2 = {"NC" , "A11" , "A10" , "A9" , "A8" , "NC" , "IO9" ,"I10" , "I11" , "I12" ,
            "Vcc" , "Vss" , "I13" ,"I14" , "I15" ,"I16"  , "\\BL","\\BH" , "\\OE" , "A7" , "A6" , "A5"
        };
         chip.addPins(pins2, 1, 2,  23);

        chip.submitSVG(getSVG());
    }

    /**
     * This needs to return the number of pins on
     * the physical component.
     *
     */
    public int getPinCount () {
        return 44;
    }

    /**
     * Lets doWiringCheck tell a chip with nothing connected apart from one that is only partly
     * wired.
     */
    private boolean allPinsAreNull (IopenVBBVoltage[] pins) {
        for (int i = 0; i < pins.length; i++) {
            if (pins[i] != null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns false without adding any error when no pin at all is wired, so an unconnected chip
     * is left inactive quietly. Otherwise every missing data, address or control pin adds its own
     * critical error, and the check passes only when none is missing.
     */
    private boolean doWiringCheck (IopenVBBWiringErrors errors) {
        boolean failed = false;
        if ((myChipEnable == null) && (myWriteEnable == null) &&
                (myByteLowEnable == null) && (myByteHighEnable == null) &&
                (myOutputEnable == null) && (allPinsAreNull(myDataRegister)) &&
                (allPinsAreNull(myAddressRegister))) {
            return false;
        }



        for ( int i = 0; i < myDataRegister.length ; i++) {
            if (myDataRegister[i] == null) {
                errors.addCriticalError("Data Register Pin IO"+String.valueOf(i)+" Not connected");
                failed =  true;
            }
        }

        for ( int i = 0; i < myAddressRegister.length; i++) {
            if (myAddressRegister[i] == null) {
                errors.addCriticalError("Address Pin A"+String.valueOf(i)+" Not connected");
                failed = true;
            }
        }

        if (myChipEnable == null) {
            errors.addCriticalError("ChipEnable Pin not wired");
            failed = true;
        }
        if (myWriteEnable == null) {
            errors.addCriticalError("WriteEnable Pin not wired");
            failed = true;
        }
        if (myByteLowEnable == null) {
            errors.addCriticalError("ByteLowEnable Pin not wired");
            failed = true;
        }
        if (myByteHighEnable == null) {
            errors.addCriticalError("ByteHighEnable Pin not wired");
            failed = true;
        }
        if (myOutputEnable == null) {
            errors.addCriticalError("OutputEnable Pin not wired");
            failed = true;
        }

        return !failed;
    }


    /**
     * This is usually called to set whether pins are connected.
     *
     */
    public void wirePins (IopenVBBPortInterface portInterface, IopenVBBWiringErrors errors) {
        // doWiringCheck treats a null result from getPin as an unwired pin.
        myChipEnable = portInterface.getPin(PIN_CHIP_ENABLE);
        myWriteEnable = portInterface.getPin(PIN_WRITE_ENABLE);
        myByteLowEnable = portInterface.getPin(PIN_BYTE_LOW_ENABLE);
        myByteHighEnable = portInterface.getPin(PIN_BYTE_HIGH_ENABLE);
        myOutputEnable = portInterface.getPin(PIN_OUTPUT_ENABLE);

        myAddressRegister = new IopenVBBVoltage[PIN_ADDRESS.length];
        for (int i = 0; i < myAddressRegister.length; i++) {
            myAddressRegister[i] = portInterface.getPin(PIN_ADDRESS[i]);
        }
        myDataRegister = new IopenVBBVoltage[PIN_DATA.length];
        for (int i = 0; i < myDataRegister.length; i++) {
            myDataRegister[i] = portInterface.getPin(PIN_DATA[i]);
        }
        // All ports start released, so the first mode chosen in sweepPins performs the
        // registration it needs.
        myDataPortHighState = STATE_HIGH_IMPEDENCE;
        myDataPortLowState = STATE_HIGH_IMPEDENCE;
        myAddressPortState = STATE_HIGH_IMPEDENCE;
        // Control pins and the address port become sinks only once every pin is present; the data
        // port stays released until a read or write needs it.
        if (doWiringCheck(errors)) {
            myChipEnable.RegisterAsVoltageSink(this);
            myWriteEnable.RegisterAsVoltageSink(this);
            myByteLowEnable.RegisterAsVoltageSink(this);
            myByteHighEnable.RegisterAsVoltageSink(this);
            myOutputEnable.RegisterAsVoltageSink(this);
            setAddressAsInput();
            isWired = true;
        } else {
            isWired = false;
        }
    }

    /**
     * Each pin stops acting as a source before it becomes a sink, so a lane that was driving stops
     * driving before it is read. The loop runs unconditionally; callers test the state first.
     */
    private void setDataAsInput () {
        for (int i = 0; i < DATA_PORT_SIZE; i++) {
            myDataRegister[i].UnRegisterAsVoltageSource(this);
            myDataRegister[i].RegisterAsVoltageSink(this);
        }
        myDataPortLowState = STATE_INPUT;
        myDataPortHighState = STATE_INPUT;
    }

    private void setAddressAsInput () {
        for (int i = 0; i < ADDRESS_PORT_SIZE; i++) {
            myAddressRegister[i].UnRegisterAsVoltageSource(this);
            myAddressRegister[i].RegisterAsVoltageSink(this);
        }
        myAddressPortState = STATE_INPUT;
    }

    private void setAddressHighImpedence () {
        if (myAddressPortState != STATE_HIGH_IMPEDENCE) {
            for (int i = 0; i < ADDRESS_PORT_SIZE; i++) {
                myAddressRegister[i].UnRegisterAsVoltageSource(this);
                myAddressRegister[i].UnRegisterAsVoltageSink(this);
            }
        }
        myAddressPortState = STATE_HIGH_IMPEDENCE;
    }

    /**
     * Sets each byte lane independently: a selected lane becomes a source and an unselected lane
     * is released, so a single-byte read never drives the other lane. Example: (false, true)
     * drives IO1-IO8 and floats IO9-IO16.
     */
    private void setDataPortAsOutput (boolean highByte, boolean lowByte) {
        if (highByte) {
            if (myDataPortHighState != STATE_OUTPUT) {
                for (int i = 8; i < 16; i++) {
                    myDataRegister[i].UnRegisterAsVoltageSink(this);
                    myDataRegister[i].RegisterAsVoltageSource(this,0);
                }
            }
            myDataPortHighState = STATE_OUTPUT;
        } else {
            if (myDataPortHighState != STATE_HIGH_IMPEDENCE) {
                for (int i = 8; i < 16; i++) {
                    myDataRegister[i].UnRegisterAsVoltageSink(this);
                    myDataRegister[i].UnRegisterAsVoltageSource(this);
                }
            }
            myDataPortHighState = STATE_HIGH_IMPEDENCE;
        }

        if (lowByte) {
            if (myDataPortLowState != STATE_OUTPUT) {
                for (int i = 0; i < 8; i++) {
                    myDataRegister[i].UnRegisterAsVoltageSink(this);
                    myDataRegister[i].RegisterAsVoltageSource(this,0);
                }
            }
            myDataPortLowState = STATE_OUTPUT;
        } else {
            if (myDataPortLowState != STATE_HIGH_IMPEDENCE) {
                for (int i = 0; i < 8; i++) {
                    myDataRegister[i].UnRegisterAsVoltageSink(this);
                    myDataRegister[i].UnRegisterAsVoltageSource(this);
                }
            }
            myDataPortLowState = STATE_HIGH_IMPEDENCE;
        }
    }


    /**
     * Rebuilds the address by adding 2^i for each high pin i. Example: A0 and A2 high, all others
     * low, give 1 + 4 = 5.
     */
    private int getAddress () {
        if (myAddressPortState != STATE_INPUT) {
            setAddressAsInput();
        }
        int ret = 0;
        int bit = 1;
        for (int i = 0; i < ADDRESS_PORT_SIZE; i++) {
            if (myAddressRegister[i].isHigh()) {
                ret += bit;
            }
            bit <<= 1;
        }
        return ret;
    }


    /**
     * Switches the whole data port to input if either lane is not already input, then reads
     * indexes 8-15 as a value from 0 to 255. In a full-word write getHighByte does the switch and
     * getLowByte then finds the port already input.
     */
    private int getHighByte () {
        int ret = 0;
        int bit = 1;
        if ((myDataPortHighState != STATE_INPUT) || (myDataPortLowState != STATE_INPUT)) {
            setDataAsInput();
        }

        for (int i = 8; i < 16; i++) {
            if (myDataRegister[i].isHigh()) {
                ret += bit;
            }
            bit <<= 1;
        }
        return ret;
    }

    private int getLowByte () {
        int ret = 0;
        int bit = 1;
        if ((myDataPortHighState != STATE_INPUT) || (myDataPortLowState != STATE_INPUT)) {
            setDataAsInput();
        }

        for (int i = 0; i < 8; i++) {
            if (myDataRegister[i].isHigh()) {
                ret += bit;
            }
            bit <<= 1;
        }
        return ret;
    }

    /**
     * Puts the low 8 bits of value onto one lane, least significant bit on the lane's first pin;
     * higher bits are dropped, so val >> 8 of a 16-bit word needs no mask. Example: 0x12 on the
     * high lane drives indexes 9 and 12 high.
     */
    private void writeByte (int value, boolean highByte) {
        int pin = 0;
        if (highByte) {
            pin = 8;
        }
        for (int i = 0; i < 8; i++) {
            myDataRegister[pin++].setBooleanVoltage((value & 1) == 1);
            value >>= 1;
        }
    }

    /**
     * Releases all 16 data pins without checking the current state; sweepPins does that check
     * before calling.
     */
    private void setDataHighImpedence () {
        for (int i = 0; i < DATA_PORT_SIZE; i++) {
            myDataRegister[i].UnRegisterAsVoltageSource(this);
            myDataRegister[i].UnRegisterAsVoltageSink(this);
        }

        myDataPortHighState = STATE_HIGH_IMPEDENCE;
        myDataPortLowState = STATE_HIGH_IMPEDENCE;
    }

    /**
     * Packs the control pins into a bit mask:
     * CE = 16, OE = 8, WE = 4, BL = 2, BH = 1 (each set when the pin is high).
     */
    private int getState () {
        // Bit weights match the Javadoc, so the switch in sweepPins can read the code directly,
        // e.g. only WE high gives 4.
        int state = 0;
        if (myChipEnable.isHigh()) {
            state += 1 << 4;
        }
        if (myOutputEnable.isHigh()) {
            state += 1 << 3;
        }
        if (myWriteEnable.isHigh()) {
            state += 1 << 2;
        }
        if (myByteLowEnable.isHigh()) {
            state += 1 << 1;
        }
        if (myByteHighEnable.isHigh()) {
            state += 1;
        }
        return state;
    }

    /**
     * Evaluates the physical states of the pins.
     */
    public void sweepPins () {
        int address;
        int val, ram;
        // Codes 0 and 8 differ only in OE, so a low WE writes whatever OE is. Adding 1 (BH high)
        // keeps only the low byte and adding 2 (BL high) keeps only the high byte. Reads need WE
        // high and OE low: 4 both bytes, 5 low, 6 high. Every other code, CE high (16 and up),
        // both lanes disabled (3, 7, 11) or WE and OE both high (12 to 15), releases the ports.
        switch (getState()) {
            case 0:                 //write both bytes
            case 8:
                address = getAddress();
                mySRAM[address] = (getHighByte() * 256) + getLowByte();
                break;
            case 1:                 //write low byte
            case 9:

                address = getAddress();
                ram = mySRAM[address];
                // Keeps the stored high byte and replaces the low one. Example: stored 0x3456 with
                // 0x78 on IO1-IO8 gives 0x3478.
                mySRAM[address] = (ram & 0XFF00) + getLowByte();
                break;
            case 2:                 //write high byte
            case 10:
                address = getAddress();
                ram = mySRAM[address];
                // Keeps the stored low byte. Example: stored 0x3456 with 0x12 on IO9-IO16 gives
                // 0x1256.
                mySRAM[address] = (getHighByte() * 256) + (ram & 0xFF);
                break;
            case 4:                 //read both bytes
                setDataPortAsOutput(true,true);
                val = mySRAM[getAddress()];
                // Splits the word across the lanes; e.g. 0x1256 puts 0x12 on IO9-IO16 and 0x56 on
                // IO1-IO8.
                writeByte(val >> 8, true);
                writeByte(val & 0X00FF, false);
                break;
            case 5:                 //read low byte
                setDataPortAsOutput(false, true);
                val = mySRAM[getAddress()];
                writeByte(val & 0XFF, false);
                break;
            case 6:                 //read high byte
                setDataPortAsOutput(true,false);
                val = mySRAM[getAddress()];
                writeByte(val >> 8, true);
                break;
            default:
                // Each release is skipped when its port is already high impedance, so repeated
                // idle sweeps make no registration calls.
                if (myAddressPortState != STATE_HIGH_IMPEDENCE) {
                    setAddressHighImpedence();
                }
                if ((myDataPortHighState != STATE_HIGH_IMPEDENCE) ||
                (myDataPortLowState != STATE_HIGH_IMPEDENCE)) {
                    setDataHighImpedence();
                }
                break;
        }
    }

    /**
     * this is called to perform the tasks of the
     * components.
     *
     * @param   elapsedTime this is the simulation time interval which has actually passed.
     *
     * @return  anticipatedPeriod, when the next event is expected to happen.
     */
    public double step (double elapsedTime) {
        // All behaviour happens in sweepPins; the component keeps no time-dependent state to
        // advance here.
        return -1;
    }
}
