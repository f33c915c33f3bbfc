/*
 * Simulates an 8-bit wide static RAM of 32768 bytes kept in an int array, reacting only to pin
 * levels. wirePins looks up the control, address and data pins, marks both ports high impedance
 * and, when doWiringCheck finds everything connected, registers the control pins and the address
 * port as sinks. Each sweepPins packs CE, WE and OE into a three-bit code with getState, then
 * stores the data port, drives a stored byte onto it, or releases both ports. Two state fields
 * record each port's direction so pins switch between sink and source only when needed.
 */
package org.jaldeLin.sim.components.sram.cypress;

import org.jaldeLin.graphics.svg.utils.PassiveChip;
import org.jaldeLin.interfaces.IopenVBBPortInterface;
import org.jaldeLin.interfaces.IopenVBBVoltage;
import org.jaldeLin.interfaces.IopenVBBWiringErrors;
import org.jaldeLin.sim.JaldeLinComponent;

/**
 * JaldeLin Standard library model of the Cypress CY7C198 32K x 8 SRAM in a 28 pin
 * package.
 * Data Path Width = 8
 * Address Path Width = 15
 */
public class CY7C198 extends JaldeLinComponent {
    /**
     * Direction codes held in myDataPortState and myAddressPortState.
     */
    private static final int STATE_INPUT            = 1;
    private static final int STATE_OUTPUT           = 2;
    private static final int STATE_HIGH_IMPEDENCE   = 3;
    /**
     * Package pin numbers of \CE, \WE and \OE; sweepPins treats a low level on them as enabled.
     */
    private static final int PIN_CHIP_ENABLE        = 20;
    private static final int PIN_WRITE_ENABLE       = 27;
    private static final int PIN_OUTPUT_ENABLE      = 22;
    /**
     * Loop bounds for the port helpers; they must equal the lengths of addressPins and dataPins,
     * whose entries fill the register arrays.
     */
    private static final int ADDRESS_PORT_SIZE      = 15;
    private static final int DATA_PORT_SIZE         = 8;


    /**
     * Each entry holds one byte from 0 to 255, since getByte reads only 8 pins, so writeByte puts
     * back exactly what was stored.
     */
    private int[] mySRAM = new int[1024 * 32];
    private IopenVBBVoltage myChipEnable;
    private IopenVBBVoltage myWriteEnable;
    private IopenVBBVoltage myOutputEnable;
    private IopenVBBVoltage[] myAddressRegister;
    private IopenVBBVoltage[] myDataRegister;
    private boolean isWired = false;
    private int myFamilyMember;
    private String myDeviceName = "CY7C198 - 32K x 8 SRAM";
    /**
     * Current direction of the data port and the address port.
     */
    private int myDataPortState;
    private int myAddressPortState;

    public void initSVGRenderer () {
        PassiveChip chip = new PassiveChip();
        chip.beginSVG(myDeviceName, 1, 28, 6, 10);
        // Labels A0 to A14 and D0 to D7 follow the pin tables at the end of the class; the third
        // argument counts down, so A0 gets 15 and A14 gets 1.
        for (int i = 0; i < addressPins.length; i++) {
            chip.addPin("A"+String.valueOf(i), 1, addressPins.length- i, addressPins[i] );
        }
        for (int i = 0; i < dataPins.length; i++) {
            chip.addPin("D"+String.valueOf(i), 4, dataPins.length - i, dataPins[i] );
        }
        chip.addPin("\\CE", 3, 1, PIN_CHIP_ENABLE);
        chip.addPin("\\WE", 3, 2, PIN_WRITE_ENABLE);
        chip.addPin("\\OE", 3, 3, PIN_OUTPUT_ENABLE);
        chip.submitSVG(getSVG());
    }

    /**
     * This needs to return the number of pins on
     * the physical component.
     *
     */
    public int getPinCount () {
        return 28;

    }

    private boolean allPinsAreNull (IopenVBBVoltage[] pins) {
        for (int i = 0; i < pins.length; i++) {
            if (pins[i] != null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns false with no error when nothing at all is wired, leaving the chip inactive;
     * otherwise each missing pin adds a critical error and the check passes only if none is
     * missing.
     */
    private boolean doWiringCheck (IopenVBBWiringErrors errors) {
        boolean failed = false;
        if ((myChipEnable == null) && (myWriteEnable == null) &&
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
        myOutputEnable = portInterface.getPin(PIN_OUTPUT_ENABLE);

        myAddressRegister = new IopenVBBVoltage[addressPins.length];
        for (int i = 0; i < myAddressRegister.length; i++) {
            myAddressRegister[i] = portInterface.getPin(addressPins[i]);
        }
        myDataRegister = new IopenVBBVoltage[dataPins.length];
        for (int i = 0; i < myDataRegister.length; i++) {
            myDataRegister[i] = portInterface.getPin(dataPins[i]);
        }
        // Both ports start released, so the first mode sweepPins chooses performs the
        // registration.
        myDataPortState = STATE_HIGH_IMPEDENCE;
        myAddressPortState = STATE_HIGH_IMPEDENCE;
        // Only the control pins and the address port become sinks here; the data port waits for
        // the first read or write.
        if (doWiringCheck(errors)) {
            myChipEnable.RegisterAsVoltageSink(this);
            myWriteEnable.RegisterAsVoltageSink(this);
            myOutputEnable.RegisterAsVoltageSink(this);
            setAddressAsInput();
            isWired = true;
        } else {
            isWired = false;
        }
    }

    /**
     * Each pin stops acting as a source before becoming a sink, so a port that was driving stops
     * before it is read.
     */
    private void setDataAsInput () {
        for (int i = 0; i < DATA_PORT_SIZE; i++) {
            myDataRegister[i].UnRegisterAsVoltageSource(this);
            myDataRegister[i].RegisterAsVoltageSink(this);
        }
        myDataPortState = STATE_INPUT;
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
     * The whole 8-bit port becomes a source at once; registration is skipped when it already is
     * one.
     */
    private void setDataPortAsOutput () {
        if (myDataPortState != STATE_OUTPUT) {
            for (int i = 0; i < DATA_PORT_SIZE; i++) {
                myDataRegister[i].UnRegisterAsVoltageSink(this);
                myDataRegister[i].RegisterAsVoltageSource(this,0);
            }
        }
        myDataPortState = STATE_OUTPUT;
    }


    /**
     * Adds 2^i for each high address pin i. Example: pins 21 and 23 (A0, A1) high, others low,
     * give 3.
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
     * Switches the data port to input if needed, then reads D0 to D7 into a value from 0 to 255.
     */
    private int getByte () {
        int ret = 0;
        int bit = 1;
        if ((myDataPortState != STATE_INPUT)) {
            setDataAsInput();
        }

        for (int i = 0; i < DATA_PORT_SIZE; i++) {
            if (myDataRegister[i].isHigh()) {
                ret += bit;
            }
            bit <<= 1;
        }
        return ret;
    }

    /**
     * Drives bits 0-7 of value onto D0 to D7, least significant first. Example: 0xA5 drives D0,
     * D2, D5 and D7 high.
     */
    private void writeByte (int value) {
        int pin = 0;
        for (int i = 0; i < DATA_PORT_SIZE; i++) {
            myDataRegister[pin++].setBooleanVoltage((value & 1) == 1);
            value >>= 1;
        }
    }

    /**
     * Releases every data pin without checking the current state.
     */
    private void setDataHighImpedence () {
        for (int i = 0; i < DATA_PORT_SIZE; i++) {
            myDataRegister[i].UnRegisterAsVoltageSource(this);
            myDataRegister[i].UnRegisterAsVoltageSink(this);
        }

        myDataPortState = STATE_HIGH_IMPEDENCE;
    }

    /**
     * Packs the control pins into a bit mask:
     * CE = 4, WE = 2, OE = 1 (each set when the pin is high).
     */
    private int getState () {
        // Example: only WE high gives 2; CE high gives 4 or more.
        int state = 0;
        if (myChipEnable.isHigh()) {
            state += 1 << 2;
        }
        if (myWriteEnable.isHigh()) {
            state += 1 << 1;
        }
        if (myOutputEnable.isHigh()) {
            state += 1;
        }
        return state;
    }

    /**
     * Evaluates the physical states of the pins.
     */
    public void sweepPins () {
        // Codes 0 and 1 differ only in OE, so a low WE with CE low writes whatever OE is. Code 2
        // (WE high, OE low) reads. Code 3 (WE and OE both high) and every code with CE high (4 to
        // 7) fall to the release branch.
        switch (getState()) {
            case 0:                 //chip and write enabled: store the data port
            case 1:
                mySRAM[getAddress()] = getByte();
                break;
            case 2:                 //chip and output enabled: drive the data port
                setDataPortAsOutput();
                writeByte(mySRAM[getAddress()]);
                break;
            default:
                // The address release checks its own state, while setDataHighImpedence unregisters
                // all data pins again on every idle sweep.
                setAddressHighImpedence();
                setDataHighImpedence();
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

    /**
     * Static final arrays are set when the class loads, so they are ready before any method that
     * uses them runs. Index i carries bit weight 2^i: addressPins[0] is A0 and dataPins[0] is D0.
     */
    private static final int[] addressPins = {21, 23, 24, 25, 26, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
    private static final int[] dataPins = {11, 12, 13, 15, 16, 17, 18, 19};

}
