package org.jaldeLin.sim.components.uVM;

public interface EventListener
{
    public abstract void raiseEvent(UVMEvent EventType);
    public abstract void raiseUniqueEvent(UVMEvent EventType);
}
