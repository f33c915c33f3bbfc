package org.jaldeLin.eltavan.emulators.devices;

import com.eltavan.UVMRunnable;
import com.eltavan.io.PortIO;

/**
 * A user's firmware: says hello, then lights RB1 (the joBot's red LED).
 */
public class PortFirmware extends UVMRunnable {

    public void run() {
        System.out.println("firmware says hello");
        PortIO.port.setOutputPinHigh(1, 1);
    }
}
