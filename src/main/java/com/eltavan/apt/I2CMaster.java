package com.eltavan.apt;

/**
 * An I2C bus master; the emulator supplies none.
 */
public interface I2CMaster {
}
