/*
 * Models a node shared by device pins: it holds a voltage, reads it as a level or edge, records
 * source and sink devices, supports pull-ups, pull-downs and joins, and notifies sample listeners
 * of changes.
 */
package org.jaldeLin.interfaces;

public interface IopenVBBVoltage {

    /**
     * At -100.0 it lies far outside the VSS 0.0 to VDD 1.0 range, so it cannot be mistaken for a
     * value in that range.
     */
    double FLOATING_VOLTAGE = -100.0;
    double VDD = 1.0;
    double VSS = 0.0;

    void setBooleanVoltage(boolean state);
    boolean getBooleanVoltage();
    boolean isLow();
    boolean isHigh();
    void setLow();
    void setHigh();
    boolean isRisingEdge();
    boolean isFallingEdge();
    double getVoltage();
    void setVoltage(double volts);

    /**
     * getVoltageSource returns a single device, while sinks are kept as an indexed list sized by
     * getSinkCount.
     */
    void RegisterAsVoltageSource(IopenVBBInterface m, double v);
    void RegisterAsVoltageSink(IopenVBBInterface m);
    void UnRegisterAsVoltageSource(IopenVBBInterface m);
    void UnRegisterAsVoltageSink(IopenVBBInterface m);

    boolean isARegisteredVoltageSink(IopenVBBInterface m);
    boolean isARegisteredVoltageSource(IopenVBBInterface m);
    IopenVBBInterface getVoltageSource();
    IopenVBBInterface getVoltageSink(int index);
    int getSinkCount();

    boolean isSourceSet();

    void makeJoin(IopenVBBVoltage targetVoltageNode);
    void breakJoin(IopenVBBVoltage otherHalf);

    void RegisterAsPullup(double pullupSinkCurrent);
    void UnRegisterAsPullup();
    void RegisterAsPullDown(double pullDownSourceCurrent);
    void UnRegisterAsPullDown();

    IopenVBBVoltage getSuperNode();
    void setSuperNode(IopenVBBVoltage supernode);

    void addPin(Object pin);

    void registerSampleSource(IopenVBBVoltageSampleListener m);
    void unregisterSampleSource(IopenVBBVoltageSampleListener m);
    void notifyChanged();

    IopenVBBRTI getRTI();
    String getType();
    void setType(String type);
}
