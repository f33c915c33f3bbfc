package org.jaldeLin.apps.joBot;

import com.eltavan.UVMRunnable;
import com.eltavan.apt.ADCReader;
import com.eltavan.apt.MultiServoController;

/**
 * A user's firmware for the joBot: drives both servo wheels forward until the wall sensor on
 * ADC 0 reads near, then stops them.
 */
public class WallFirmware extends UVMRunnable {

    /** the first reading above 0 and the latest, on the ADC's 0..1023 scale */
    static volatile int first, last;

    public void run() {
        MultiServoController wheels = getPeripheralFactory().createMultiServoController(2);
        ADCReader wall = getPeripheralFactory().createADCReader(0, 0x10); // whole 10-bit samples
        try {
            wheels.start();
            wheels.setPosition(156, 0); // full speed: 2 ms pulses
            wheels.setPosition(156, 1);
            while (last < 800) {
                last = wall.getSample();
                if (first == 0) first = last;
                Thread.sleep(10);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        wheels.stop();
    }
}
