/*
 * Runs WebFirmware on a uVM inside an OpenVBBRTIImpl, with the gateway on a free loopback port,
 * and compares HTTP response bodies with what the firmware produces. setUp picks the port, writes
 * the config, wires the pins, starts the runtime and waits for WebFirmware.ready; each test
 * fetches a whole response through get, and tearDown rips the runtime up.
 */
package com.eltavan.web.server;

import com.eltavan.web.services.protocols.HttpGetClientProtocol;
import com.eltavan.web.services.protocols.WebResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;

import junit.framework.TestCase;

import org.jaldeLin.interfaces.IopenVBBVoltage;
import org.jaldeLin.sim.components.uVM.uVM;
import org.jaldeLin.sim.rti.JaldeLinPortInterfaceImpl;
import org.jaldeLin.sim.rti.JaldeLinWiringErrorsImpl;
import org.jaldeLin.sim.rti.OpenVBBRTIImpl;

/**
 * The web gateway: HTTP requests on the configured address reach the firmware.
 */
public class WebGatewayTest extends TestCase {
	OpenVBBRTIImpl rti;
	int port;

	protected void setUp() throws Exception {
		// Port 0 lets the system pick a free port; the socket is closed at once so the gateway can
		// bind that number through GATEWAYPORT.
		ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		port = s.getLocalPort();
		s.close();
		File f = File.createTempFile("web", ".xml");
		f.deleteOnExit();
		FileWriter w = new FileWriter(f);
		w.write("<XMLConfig><DEVICE>uVM-877A-TQFP44</DEVICE><CLASSNAME>" + WebFirmware.class.getName()
				+ "</CLASSNAME><UARTBAUD>9600</UARTBAUD><GATEWAYPORT>" + port
				+ "</GATEWAYPORT><IPADDRESS>127.0.0.1</IPADDRESS></XMLConfig>");
		w.close();
		// ready is static, so it is reset here; otherwise a true left over from an earlier test
		// would skip the wait below.
		WebFirmware.ready = false;
		uVM cpu = new uVM(null, f.getPath(), null);
		rti = new OpenVBBRTIImpl();
		IopenVBBVoltage[] pins = new IopenVBBVoltage[cpu.getPinCount() + 1];
		// Indexes 1 to getPinCount() each get a voltage node, and index 0 stays null.
		for (int i = 1; i < pins.length; i++)
			pins[i] = rti.createVoltageNode();
		cpu.wirePins(new JaldeLinPortInterfaceImpl(pins), new JaldeLinWiringErrorsImpl());
		rti.add(cpu);
		rti.start();
		// Waits at most 50 × 100 ms; the tests run even if ready never turns true.
		for (int i = 0; i < 50 && !WebFirmware.ready; i++)
			Thread.sleep(100);
	}

	protected void tearDown() throws Exception {
		rti.ripUp();
		rti.join(2000);
		rti.ripUp();
	}

	private byte[] get(String path) throws Exception {
		InputStream in = new URL("http://127.0.0.1:" + port + path).openStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int b = in.read(); b != -1; b = in.read())
			out.write(b);
		in.close();
		return out.toByteArray();
	}

	public void testPageIsWhatTheFirmwareWrote() throws Exception {
		assertEquals("page /index.html for joe", new String(get("/index.html?name=joe")));
	}

	public void testCOM0TextGoesIntoTheUART() throws Exception {
		// %20 decodes to a space, and the reply is in capitals because WebFirmware echoes its UART
		// input upper-cased.
		assertEquals("HELLO THERE", new String(get("/COM0?hello%20there")));
		assertEquals("WEB", new String(get("/COM0?web")));
	}

	public void testWebServiceCallsTheFirmwareMethod() throws Exception {
		Object result = new WebResponse(null, get("//add?I=2&I=3")).getResult(new HttpGetClientProtocol());
		assertEquals(new Integer(5), result);
	}
}
