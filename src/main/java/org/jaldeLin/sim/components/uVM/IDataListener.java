package org.jaldeLin.sim.components.uVM;

public interface IDataListener
{
    /**
     * Called when some data arrives in a DataPort
     * 
     * @param senderType The type of the sender. The PortType_* constants may be
     *        check against this parameter
     * @param data The data that has arrived or a DataPort (from which data can be
     *        read)
     */
    public void dataArrived(byte senderType, Object data);
}
