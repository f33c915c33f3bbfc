/*
 * Lists the peripherals a firmware can ask for, and a firmware reaches it through
 * UVMRunnable.getPeripheralFactory. Most creators take the listener and scheduling priority of the
 * new peripheral up front. Most of the returned peripherals must still be started through their
 * own start method.
 */
package com.eltavan.apt;

import com.eltavan.io.ByteDataStore;
import com.eltavan.io.DataStore;
import com.eltavan.io.IPortIO;

import java.io.InputStream;
import java.util.Enumeration;

/**
 * Creates the peripherals a firmware uses. A peripheral the device does not have is returned as
 * null.
 */
public interface PeripheralFactory {

	public IPortIO getPortIO();

	public DeviceInfo getDeviceInfo();

	public ByteDataStore getEEPROM();

	/**
	 * The devices wired to the emulated device, e.g. its display.
	 */
	public Enumeration getVBBDevices();

	/**
	 * Lets other threads run for a while.
	 */
	public void doEvents();

	public FrequencyGenerator createFrequencyGenerator(int implementation);

	public PulseTrainGen createPulseTrainGenerator(int implementation);

	public PortMonitor createPortMonitor(PortListener listener, int portConfigFlags, int priority);

	/**
	 * The delay given here is in milliseconds, like PeriodicTimer's period.
	 */
	public PeriodicTimer createPeriodicTimer(TimerListener listener, int delayms, int priority);

	public Time createTime();

	public RealTimeClock createRealTimeClock(TimerListener listener, int priority);

	public PointingDevice createPointingDevice(PointingDeviceListener listener, int priority, int implementation);

	/**
	 * The implementation flags pick the kind of port, its number and its baud rate as
	 * SerialPortImpl decodes them, so 0x1030 gives UART 0 at 2400 baud.
	 */
	public SerialPort createSerialPort(SerialPortListener listener, int priority, int implementation);

	/**
	 * Here implementation comes before priority, the reverse of createPointingDevice.
	 */
	public Keyboard createKeyboard(KeyListener listener, int implementation, int priority);

	public PWM createPWM(int channel, int frequency);

	public PulseMonitor createPulseMonitor(PulseListener listener, int implementation, long maxPeriod, int priority);

	public PulseMonitor createPulseMonitor(PulseListener listener, int implementation, int priority);

	/**
	 * This overload names the watched pin by port and pin number instead of by an implementation
	 * flag.
	 */
	public PulseMonitor createPulseMonitor(PulseListener listener, int portId, int pinId, int priority);

	public PinMonitor createPinMonitor(PinListener listener, int portPinId, int debouncems, int priority);

	public I2CMaster createI2CMaster(int configFlags);

	public SPIMaster createSPIMaster(int configFlags);

	public Pin createPin(int portId, int pinId);

	public MultiDCMotorController createMultiDCMotorController(int implementation);

	public MultiServoController createMultiServoController();

	public MultiServoController createMultiServoController(int implementation);

	public ADCReader createADCReader(int channel, int samplingMode);

	public InputStream createADCInputStream(int channel, int samplingMode);

	/**
	 * Unlike the creators above, these three may throw PeripheralUnavailableException.
	 */
	public DataStore createFlashDataStore(int size) throws PeripheralUnavailableException;

	public DataStore createEEPROMDataStore(int size) throws PeripheralUnavailableException;

	public Port createLocalPort(int portId) throws PeripheralUnavailableException;
}
