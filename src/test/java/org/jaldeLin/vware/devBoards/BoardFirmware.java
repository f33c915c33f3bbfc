package org.jaldeLin.vware.devBoards;

import com.eltavan.UVMRunnable;
import com.eltavan.apt.ADCReader;
import com.eltavan.io.PortIO;

/**
 * A user's firmware for the demo boards: the pot on AN0 shows on RD0-RD6 (the top seven bits
 * of its 10-bit sample) and RB0 pulled low (the button pressed) lights RD7.
 */
public class BoardFirmware extends UVMRunnable {

    public void run() {
        ADCReader pot = getPeripheralFactory().createADCReader(0, 0x0010);
        PortIO.port.setTris(0x00, 3);
        while (true) {
            int leds = pot.getSample() >> 3;
            if (!PortIO.port.getPin(0, 1)) leds |= 0x80;
            PortIO.port.setPort(leds, 3);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
