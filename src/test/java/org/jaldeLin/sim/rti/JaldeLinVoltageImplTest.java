package org.jaldeLin.sim.rti;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Vector;

import junit.framework.TestCase;

import org.jaldeLin.interfaces.IopenVBBInterface;
import org.jaldeLin.interfaces.IopenVBBRTI;
import org.jaldeLin.interfaces.IopenVBBVoltage;

public class JaldeLinVoltageImplTest extends TestCase {

	public void testJoinSharesTheDrivenVoltageUntilBroken() {
		// OpenVBBRTIImpl waits for the uVM, so the clock and sweep queue are kept here
		final Vector swept = new Vector();
		IopenVBBRTI rti = new IopenVBBRTI() {
			public double getCurrentTime() { return 0; }
			public void notifyVoltageListener(IopenVBBInterface m) { swept.addElement(m); }
			public void add(IopenVBBInterface m) {}
			public IopenVBBVoltage createVoltageNode() { return new JaldeLinVoltageImpl(this); }
			public void suspendRTI() {}
			public void resumeRTI() {}
			public void ripUp() {}
		};
		IopenVBBInterface driver = device(), led = device();
		JaldeLinVoltageImpl a = new JaldeLinVoltageImpl(rti);
		JaldeLinVoltageImpl b = new JaldeLinVoltageImpl(rti);
		a.RegisterAsVoltageSink(led);
		b.RegisterAsVoltageSource(driver, 1.0);

		// as a jumper does: pin a joined to pin b, and only b is driven
		a.makeJoin(b);
		assertEquals(1.0, a.getVoltage(), 0);
		swept.clear();
		b.setVoltage(0.0);
		assertEquals(0.0, a.getVoltage(), 0);
		assertSame(led, swept.lastElement());

		a.breakJoin(b);
		assertEquals(IopenVBBVoltage.FLOATING_VOLTAGE, a.getVoltage(), 0);
		assertEquals(0.0, b.getVoltage(), 0);
	}

	private static IopenVBBInterface device() {
		return (IopenVBBInterface) Proxy.newProxyInstance(IopenVBBInterface.class.getClassLoader(),
				new Class[] { IopenVBBInterface.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						return null;
					}
				});
	}
}
