/*
 * Receives a voltage node through setSample once registered with that node's registerSampleSource.
 */
package org.jaldeLin.interfaces;

public interface IopenVBBVoltageSampleListener {
    void setSample(IopenVBBVoltage node);
}
