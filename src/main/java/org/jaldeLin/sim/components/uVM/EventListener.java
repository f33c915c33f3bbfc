/*
 * Interface with two methods for handing a UVMEvent to a listener.
 */
package org.jaldeLin.sim.components.uVM;

public interface EventListener
{
    public abstract void raiseEvent(UVMEvent event);
    public abstract void raiseUniqueEvent(UVMEvent event);
}
