package com.eltavan.apt;

/**
 * A single I/O pin; the emulator supplies none.
 */
public interface Pin {
}
