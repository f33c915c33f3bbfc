package org.jaldeLin.sim.components.uVM;

public interface IDataListener
{
    /**
     * Called when a byte arrives, e.g. on a UART
     * 
     * @param data The byte that has arrived
     * @param source The object the byte arrived on
     */
    public void dataArrived(byte data, Object source);
}
