package com.eltavan.util;

import junit.framework.TestCase;

/**
 * Bytes come out in the order they went in, a full FIFO drops new bytes and an empty one reads 0.
 */
public class ByteFIFOTest extends TestCase {

	public void testOrderAcrossTheEnd() {
		ByteFIFO fifo = new ByteFIFO(3);
		fifo.writeFifo((byte) 1);
		fifo.writeFifo((byte) 2);
		assertEquals(1, fifo.readFifo());
		fifo.writeFifo((byte) 3);
		fifo.writeFifo((byte) -4);
		assertEquals(2, fifo.peekFifo());
		assertEquals(3, fifo.size());
		assertEquals(2, fifo.readFifo());
		assertEquals(3, fifo.readFifo());
		assertEquals(-4, fifo.readFifo());
		assertTrue(fifo.isEmpty());
	}

	public void testFullAndEmpty() {
		ByteFIFO fifo = new ByteFIFO(2);
		fifo.writeFifo((byte) 7);
		fifo.writeFifo((byte) 8);
		fifo.writeFifo((byte) 9);
		assertEquals(2, fifo.size());
		assertEquals(7, fifo.readFifo());
		assertEquals(8, fifo.readFifo());
		assertEquals(0, fifo.readFifo());
		assertEquals(0, fifo.peekFifo());
		assertEquals(0, fifo.size());
	}
}
