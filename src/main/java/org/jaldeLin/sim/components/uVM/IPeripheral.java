/*
 * Declares stepping, pin sweeping and a flag saying whether stepping is needed.
 */
package org.jaldeLin.sim.components.uVM;

public interface IPeripheral
{
    public double Step(double elapsedTime);

    public void sweepPins();

    public boolean requiresStep();
}
