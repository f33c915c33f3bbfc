/*
 * Client side of a socket link that creates peripherals on a remote PeripheralFactoryServer. Only
 * createPeriodicTimer does real work: it opens a fresh socket to the configured server address and
 * port, builds a PeriodicTimerClient that sends the creation request, starts that client's reader
 * thread and returns its proxy timer. Every other factory method returns null. setEventListener
 * should run before createPeriodicTimer, because each timer client receives the scheduler held at
 * its creation and raises its timer events on it.
 */
package org.jaldeLin.sim.adaptors.socket;

import com.eltavan.apt.ADCReader;
import com.eltavan.apt.DeviceInfo;
import com.eltavan.apt.FrequencyGenerator;
import com.eltavan.apt.I2CMaster;
import com.eltavan.apt.KeyListener;
import com.eltavan.apt.Keyboard;
import com.eltavan.apt.MultiDCMotorController;
import com.eltavan.apt.MultiServoController;
import com.eltavan.apt.PWM;
import com.eltavan.apt.PeriodicTimer;
import com.eltavan.apt.PeripheralFactory;
import com.eltavan.apt.PeripheralUnavailableException;
import com.eltavan.apt.Pin;
import com.eltavan.apt.PinListener;
import com.eltavan.apt.PinMonitor;
import com.eltavan.apt.PointingDevice;
import com.eltavan.apt.PointingDeviceListener;
import com.eltavan.apt.Port;
import com.eltavan.apt.PortListener;
import com.eltavan.apt.PortMonitor;
import com.eltavan.apt.PulseListener;
import com.eltavan.apt.PulseMonitor;
import com.eltavan.apt.PulseTrainGen;
import com.eltavan.apt.RealTimeClock;
import com.eltavan.apt.SPIMaster;
import com.eltavan.apt.SerialPort;
import com.eltavan.apt.SerialPortListener;
import com.eltavan.apt.Time;
import com.eltavan.apt.TimerListener;
import com.eltavan.io.ByteDataStore;
import com.eltavan.io.DataStore;
import com.eltavan.io.IPortIO;

import java.io.InputStream;
import java.net.Socket;
import java.util.Enumeration;

import org.jaldeLin.sim.components.uVM.EventListener;

/** Peripheral factory that creates timer peripherals on a
		PeripheralFactoryServer over a socket connection.
		All other peripherals are unavailable and return null.
**/

public class PeripheralFactoryClient implements PeripheralFactory {

	/**
	 * The only constructor overwrites both of these defaults.
	 */
	private String myServerAddress = "127.0.0.1";
	private int myServerPort = 90;
	
	/**
	 * Each call opens a new connection, so every timer gets a socket of its own. Any exception
	 * from connecting gives null instead of propagating to the caller.
	 */
	private Socket createSocket() {
		try {
			return new Socket(myServerAddress,myServerPort);
		}
		catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Read only when a timer is created, so replacing it later does not affect timers that already
	 * exist.
	 */
	private EventListener myScheduler;
	

	public PeripheralFactoryClient(String ipAddress, int port) {
		this.myServerAddress = ipAddress;
		this.myServerPort = port;
	}
	public void setEventListener(EventListener scheduler) {
		myScheduler = scheduler;
	}
	
	public IPortIO getPortIO() {
		return null;
	}

	public FrequencyGenerator createFrequencyGenerator(int imp) {
		return null;
	}

	public PulseTrainGen createPulseTrainGenerator(int imp) {
		System.out.println("HUH!");
		return null;
	}

	public DeviceInfo getDeviceInfo() {
		return null;
	}

	public ByteDataStore getEEPROM() {
		return null;
	}



	public PortMonitor createPortMonitor(PortListener pl,int portNumber, int priority) {
		return null;
	}

	/**
	 * For createPeriodicTimer(l, 50, 3) the wire carries 1000, 50 and 3: the type id tells the
	 * server to build a PeriodicTimerProxy, which reads the delay and priority and creates the
	 * real timer with them.
	 */
	public PeriodicTimer createPeriodicTimer(TimerListener ttl, int delayms, int priority) {
		PeriodicTimerClient ptc = new PeriodicTimerClient(createSocket(),myScheduler,ttl, delayms,  priority);
		// The reader thread must be running before start is called on the returned timer, since
		// start waits for a reply that only this thread can deliver through handleEvent.
		ptc.start();
		// getPeriodicTimer creates a new proxy and records it in the client as the source of every
		// TimerEvent raised on the scheduler.
		return ptc.getPeriodicTimer();
	}

	public Time createTime() {
		return null;
	}

	public PointingDevice createPointingDevice(
			PointingDeviceListener pointingDeviceLClass, int priority, int implementation) {
		return null;
	}


	public SerialPort createSerialPort(SerialPortListener tl, int priority, int implementation) {
		return null;
	}

	public RealTimeClock createRealTimeClock(TimerListener tl,	int priority) {
		return null;
	}

	public Keyboard createKeyboard(KeyListener kl, int implementation, int priority) {
		return null;
	}

	public PWM createPWM(int channel, int portmask) {
		return null;
	}

	public PulseMonitor createPulseMonitor(PulseListener l, int pinMask, long pinMap, int priority) {
		return null;
	}

	public PulseMonitor createPulseMonitor(PulseListener l, int pinMask, int priority) {
		return null;
	}

	public PulseMonitor createPulseMonitor(PulseListener l, int portNumber, int pinMask, int priority) {
		return null;
	}

	public PinMonitor createPinMonitor(PinListener l, int pinMask, int trigger, int priority) {
		return null;
	}

	public I2CMaster createI2CMaster(int portmask) {
		return null;
	}

	public SPIMaster createSPIMaster(int mode) {
		return null;
	}

	public Pin createPin(int portNumber, int pinNumber) {
		return null;
	}

	public Enumeration getVBBDevices() {
		return null;
	}

	public MultiDCMotorController createMultiDCMotorController(int mask) {
		return null;
	}

	public MultiServoController createMultiServoController() {
		return null;
	}

	public MultiServoController createMultiServoController(int mask) {
		return null;
	}
	/**
	 * Nothing is polled here, because timer events arrive on each client's own reader thread and
	 * are passed to the scheduler from there.
	 */
	public void doEvents() {
	}

	public ADCReader createADCReader(int mask, int mode) {
		return null;
	}

	public InputStream createADCInputStream(int portNumber, int pinNumber) {
		return null;
	}

	public DataStore createFlashDataStore(int address)
			throws PeripheralUnavailableException {
		return null;
	}

	public DataStore createEEPROMDataStore(int address)
			throws PeripheralUnavailableException {
		return null;
	}

	public Port createLocalPort(int mask)
			throws PeripheralUnavailableException {
		return null;
	}

}
