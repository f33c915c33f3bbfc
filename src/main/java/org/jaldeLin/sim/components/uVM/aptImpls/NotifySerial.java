/*
 * Runs as an endless background loop that polls the two serial connections about every 100 ms and
 * queues a SerialPortEvent for each registered listener whose connection reports new data. Queued
 * events run strictly one at a time: the oldest is started as its own thread, the loop waits for
 * it to end and then removes it. The queue is static, so addSerialEvent can add events from any
 * thread and every instance shares them.
 */
package org.jaldeLin.sim.components.uVM.aptImpls;

import com.eltavan.apt.SerialPortEvent;
import com.eltavan.apt.SerialPortListener;

import java.util.Vector;

public class NotifySerial extends Thread
{
    /**
     * Pending APTEvent threads in arrival order; Vector is synchronized, so other threads may add
     * while run removes the head.
     */
    private static Vector myEvents = new Vector();

    public static void addSerialEvent(SerialPortListener listener, SerialPortEvent event)
    {
        myEvents.addElement(new APTEvent(listener, event));
    }

    private static boolean notify;

    public NotifySerial()
    {
    }

    public void run()
    {
        while (true)
            {
                // Poll connection A first and then service connection B.
                if ((SerialPortConnection.ListenerA != null) &&
                    (SerialPortConnection.serialConnection.DataArrived(true)))
                    {
                        addSerialEvent(SerialPortConnection.ListenerA,
                                       new SerialPortEvent(SerialPortConnection.serialPortA));
                    };

                if ((SerialPortConnection.ListenerB != null) &&
                    (SerialPortConnection.serialConnection.DataArrived(false)))
                    {
                        addSerialEvent(SerialPortConnection.ListenerB,
                                       new SerialPortEvent(SerialPortConnection.serialPortB));
                    };

                if (myEvents.size() > 0)
                    {
                        // Only the head is handled per pass, and the loop blocks until that thread
                        // ends, so a slow listener delays both polling and every later event.
                        APTEvent event = (APTEvent) myEvents.elementAt(0);
                        // Fork the event in its own thread
                        event.start();

                        // Wait for the event to finish processing
                        while (event.isAlive())
                            {
                                try
                                    {
                                        Thread.sleep(100);
                                    }
                                catch (Exception e) {};
                            };
                        // Remove the event when it has finished executing
                        myEvents.removeElementAt(0);
                    };
                try
                    {
                        Thread.sleep(100);
                    }
                catch (Exception e) {};
            }
    }
}
