package com.eltavan.apt;

/**
 * Describes the device the firmware runs on; the emulator supplies none.
 */
public interface DeviceInfo {
}
