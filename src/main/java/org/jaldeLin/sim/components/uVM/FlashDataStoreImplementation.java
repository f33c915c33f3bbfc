/*
 * Keeps a fixed-size array of byte values behind one cursor shared by read, write, seek and both
 * stream wrappers, so a write moves the cursor past the written byte and a following read
 * continues from there. Reading past the end returns -1, and writing past it throws IOException.
 */
package org.jaldeLin.sim.components.uVM;

import com.eltavan.io.DataStore;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FlashDataStoreImplementation implements DataStore
{
    private int myCounter;
    private int[] myData;
    public FlashDataStoreImplementation(int size)
    {
        myData=new int[size];
    }

    /**
     * Reads the store from the current position, like read().
     */
    public InputStream getInputStream()
    {
        return new InputStream() {
            public int read() throws IOException
            {
                return FlashDataStoreImplementation.this.read();
            }
        };
    }

    /**
     * Writes the store from the current position, like write().
     */
    public OutputStream getOutputStream()
    {
        return new OutputStream() {
            public void write(int b) throws IOException
            {
                FlashDataStoreImplementation.this.write(b);
            }
        };
    }

    public int read() throws IOException
    {
        if(myCounter<myData.length)
        {
            myCounter++;
            return myData[myCounter-1];
        }
        else
            return -1;
    }

    public void write(int b) throws IOException
    {
        if(myCounter<myData.length)
        {
            // Only the low eight bits are kept, so write(0x1FF) stores 0xFF and a later read never
            // returns -1 for real data.
            myData[myCounter]=b & 0xff;
            myCounter++;
            return;
        }
        else
            throw new IOException();
    }

    /**
     * Accepts positions from 0 to length-1, so seeking to length throws.
     */
    public void seek(int pos) throws IOException
    {
        if(pos>=0 && pos<myData.length)
        {
            myCounter=pos;
            return;
        }
        else
            throw new IOException();
    }
}
