package com.eltavan.apt;

/**
 * A calendar clock peripheral; the emulator supplies none.
 */
public interface RealTimeClock {
}
