package com.eltavan.apt;

/**
 * An 8-bit local I/O port of the device.
 */
public interface Port {
}
