/*
 * Interface with one method that hands an untyped event to a scheduler.
 */
package org.jaldeLin.sim.components.uVM;

public interface IScheduler
{
    public void registerEvent(Object event);
}
