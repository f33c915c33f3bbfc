package org.jaldeLin.vware.devBoards;

import com.eltavan.UVMRunnable;
import com.eltavan.io.PortIO;

/**
 * A user's firmware for the 7-segment board: shows 123456, one digit at a time. The segments
 * a-g are on RB7-RB1 and digit n is on while its cathode RCn is low.
 */
public class SevenSegFirmware extends UVMRunnable {

    // the segments of 0 to 9: a is 0x80 down to g at 0x02
    static final int[] DIGITS = {0xFC, 0x60, 0xDA, 0xF2, 0x66, 0xB6, 0xBE, 0xE0, 0xFE, 0xF6};

    public void run() {
        PortIO.port.setTris(0x00, 1);
        PortIO.port.setTris(0xC0, 2);
        while (true) {
            for (int digit = 0; digit < 6; digit++) {
                PortIO.port.setPort(0x3F, 2);
                PortIO.port.setPort(DIGITS[digit + 1], 1);
                PortIO.port.setPort(0x3F & ~(1 << digit), 2);
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }
}
