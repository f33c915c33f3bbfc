/*
 * Holds a 1024-byte memory image and saves it to, or restores it from, a string property as
 * hexadecimal text. unlock loads the property into the buffer and lock writes the buffer back, so
 * changes made with pokeByte reach the property only after lock.
 */
package org.jaldeLin.sim.components.uVM.aptImpls;

import com.eltavan.io.ByteDataStore;

import org.jaldeLin.interfaces.IopenVBBProperty;

/**
 * EEPROM store api, maps to a property.
 */
public class EEPROMStoreImpl implements ByteDataStore {

	private byte[] bstore = new byte[1024];

	IopenVBBProperty ptyProperty;

	public EEPROMStoreImpl(IopenVBBProperty prop) {
		ptyProperty = prop;

	}

 public int size()
  {
    return bstore.length;
  }

  public int peekByte(int index) 
  {
    // Out-of-range reads give 0 rather than throwing, and in-range bytes are masked to 0..255.
    if (index<0 || index>=size()) 
    	return 0;
    
    return bstore[index] & 0xFF;
  }

  public void pokeByte(int index, byte b)
  {
    if (index<0 || index>=size()) 
    	return;
    
    bstore[index] = b;
  }

  public int indexOf(int start, byte match, int step)
  {
    int length = bstore.length;
    for (int index = start; index < length; index += step) 
    {
      if (bstore[index] == match) 
      {
        return index;
      }
    }
    return -1;
  }

  public String toString()
  {
  	// Each byte becomes two uppercase hex characters, high nibble first, so byte 0xA7 encodes as
  	// 'A' then '7'.
  	byte [] encoded = new byte[2*bstore.length];
	int len = bstore.length;
  	for (int i=0;i<len;i++)
  	{
  		encode(i,encoded);
  	}
  	return new String(encoded);
  }
  
  private void encode(int index,byte [] dest)
  {
  	dest[2*index] = getHex((bstore[index] >> 4) & 15);
  	dest[2*index+1] = getHex((bstore[index]) & 15);
  }
  
  private void decode(String decode)
  {
  	byte [] decodebytes = decode.getBytes();
  	// Two hex characters per stored byte
  	int len = decodebytes.length / 2;
  	// Only the first min(characters/2, 1024) bytes are overwritten; the remaining bytes keep their
  	// earlier contents, and an odd last character is ignored.
  	if (len > bstore.length) len = bstore.length;
  	
  	byte [] dest = bstore;
  	for (int i=0;i<len;i++)
  	{
  		dest[i] =(byte) ((getDec(decodebytes[2*i])<<4 )+ getDec(decodebytes[2*i+1]));
  	}
  }
  
  private int getDec(byte v)
  {
  	if (v>='0' && v <= '9') return v-48;
  	// Any non-digit is read as an uppercase letter, so 'A'..'F' give 10..15.
  	return 10+v-65;
  }
  
  private byte getHex(int hex)
  {
  	if (hex<10) return (byte)(hex+48);
  	return (byte)(hex-10+65);
  }
  
  synchronized public void unlock()
  {
  	// Decode ASCII data
  	decode(ptyProperty.getValue());
  	
  }
  
  synchronized public void lock()
  {
  	
  	ptyProperty.setValue(toString());
  }
 
	
}
