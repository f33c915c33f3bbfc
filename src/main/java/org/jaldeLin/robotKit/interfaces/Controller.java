package org.jaldeLin.robotKit.interfaces;

/** THIS INTERFACE PROVIDES ACCESS TO THE I/O MODULES AND THE RK2 WEBSERVICES ON THE HOST MODULE */
public interface Controller 
{
	/** A CALL BACK FROM A SERVO MODULE IN SIMULATION TELLS THE SIM TO UPDATE THE SERVO POSITIONS */
	public int getServoPulseGeneratorCount();
	/**
	 * getServoPulseGeneratorCount gives how many servo IDs there are; each registered listener
	 * then hears of pulse width changes for its servoID.
	 */
	public void registerServoPulseListener(ServoPulseListener listener, int servoID);
	
	/** A CALL BACK FROM A PWM MODULE IN SIMULATION TELLS THE SIM TO UPDATE THE PWM DUTY CYCLES */
	public int getPWMGeneratorCount();
	/**
	 * The PWM listener takes the same ServoPulseListener type as the servo registration, not
	 * PWMListener.
	 */
	public void registerPWMListener(ServoPulseListener listener, int pwmID);
	
	/** A CALL BACK FROM AN ADC MODULE IN SIMULATION TELLS THE SIM TO SAMPLE THE PIN */
	public int getADCChannelCount();
	/**
	 * Each registered listener answers the sample requests for its pin by returning the value from
	 * getADCSample.
	 */
	public void registerADCSampleListener(ADCSampleListener listener, int pin);

	/** A CALL BACK FROM A DIGITAL OUTPUT MODULE SO THE SIMULATION MAY NOTIFY WHICH OUTPUTS HAVE CHANGED */
	public int getDigitalOutputCount();
	/**
	 * The listener is told of output changes for its pin.
	 */
	public void registerDigitalOutputListener(DigitalOutputPinListener listener, int pin);
	
	/** THE SIMULATION MAY INVOKE A WEBSERVICE INTEGER METHOD */
	public int invokeWebServiceI(String serviceName, Object[] args);

	/** THE SIMULATION MAY INVOKE A WEBSERVICE VOID METHOD */
	public void invokeWebServiceV(String serviceName, Object[] args);
}
