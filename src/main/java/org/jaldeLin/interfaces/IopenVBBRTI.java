/*
 * Run-time core that holds devices, reports time, creates voltage nodes and can suspend, resume or
 * rip up.
 */
package org.jaldeLin.interfaces;

public interface IopenVBBRTI {
    double getCurrentTime();
    void notifyVoltageListener(IopenVBBInterface m);
    void add(IopenVBBInterface m);
    IopenVBBVoltage createVoltageNode();

    void suspendRTI();
    void resumeRTI();
    void ripUp();
}
