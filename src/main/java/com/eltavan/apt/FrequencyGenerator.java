package com.eltavan.apt;

/**
 * A frequency generator peripheral; the emulator supplies none.
 */
public interface FrequencyGenerator {
}
