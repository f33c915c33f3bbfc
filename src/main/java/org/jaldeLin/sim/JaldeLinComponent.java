package org.jaldeLin.sim;

import com.eltavan.apt.WebRequest;

import org.jaldeLin.graphics.svg.event.MouseEvent;
import org.jaldeLin.graphics.svg.event.MouseListener;
import org.jaldeLin.graphics.svg.event.MouseMotionListener;
import org.jaldeLin.interfaces.IopenVBBExec;
import org.jaldeLin.interfaces.IopenVBBInterface;
import org.jaldeLin.interfaces.IopenVBBPortInterface;
import org.jaldeLin.interfaces.IopenVBBProperties;
import org.jaldeLin.interfaces.IopenVBBRTI;
import org.jaldeLin.interfaces.IopenVBBSVG;
import org.jaldeLin.interfaces.IopenVBBSVGFrame;
import org.jaldeLin.interfaces.IopenVBBVoltage;
import org.jaldeLin.interfaces.IopenVBBWiringErrors;
import org.jaldeLin.interfaces.IopenVBBXMLDOM;
import org.jaldeLin.sim.components.uVM.uVM;

/**
 * Base for simulated components: every hook defaults to a no-op, and subclasses only have to
 * supply initSVGRenderer.
 */
public abstract class JaldeLinComponent implements IopenVBBInterface, MouseListener, MouseMotionListener
{
	private IopenVBBXMLDOM myXMLDom;
	private IopenVBBProperties myProperties;
	private IopenVBBSVG mySVG;
	
	IopenVBBRTI vbbRti;
	Object myVBBComponent;	// Holds a reference to the client object
	/**
	 * Static, so one flag is shared by all components: a press on one component makes moves over
	 * any other arrive as drags until a release or click.
	 */
	private static boolean myMouseDown = false;
	protected IopenVBBSVGFrame myHighlight;
	IopenVBBExec myListener;
	private int myX;
	private int myY;
		
	
	
	public void setCoords(int x, int y)
	{
		this.myX = x; 
		this.myY = y;
	}
	protected int getX() {return this.myX;};
	protected int getY() {return this.myY;};
	
	public void setExec(IopenVBBExec exec)
	{
		this.myListener = exec;
	}
	public IopenVBBExec getExec()
	{ 
		return this.myListener;
	};
	
	/**
	 * Stores a reference to the RTI in the object
	 * @param rti RTI
	 */
	public void setRTI(IopenVBBRTI rti)
	{
		vbbRti = rti;
	}
	
	/**
	 * Accesses the RTI and returns a reference to that data
	 * @return IopenVBBRTI
	 */
	public IopenVBBRTI getRTI() { return vbbRti;}
	
	/**
	 * Returns the Configuration details of the object as an XML String 
	 * @return String
	 */
	public String getConfigXML() { return ("<XMLConfig></XMLConfig>");};
	
	/**
	 * Stops the object abruptly by halting it
	 */
	public void ripUp() { halt();};
	
	/**
	 * Called to indicate that the simulation is shutting down
	 */
	public void quit() {};
	
	
	/**
	 * Stores a reference to the client object
	 * @param parent the client object
	 */
	public void setParent(Object parent)
	{
		myVBBComponent = parent;
	}
	
	/**
	 * accesses the client object
	 * @return Object
	 */
	public Object getParent() {return myVBBComponent;};
	
	
	/**
	 * Connects the object to the pins of the supplied port interface
	 * @param portInterface The port interface source
	 * @param errors Any errors met are reported to this
	 */
	public void wirePins(IopenVBBPortInterface portInterface, IopenVBBWiringErrors errors) {};
	
	/**
	 * The method which is used to change states in the object
	 * @param elapsedTime Elapsed Time
	 * @return Double of the objects next event timeout in seconds, negative if none
	 */
	public double step(double elapsedTime) { return STEP_NEVER_CHANGES;};
	
	
	/**
	 * Called before the simulation starts, allowing any setup to be performed 
	 */
	public void initialise() {};
	
	
	/**
	 * This registers the XML DOM passed to the object
	 * @param xml XML DOM
	 */
	public void setXMLDom(IopenVBBXMLDOM xml) {myXMLDom = xml;};

	
	/**
	 * Returns the internal XMLDOM
	 * @return IopenVBBXMLDOM;
	 */
	public IopenVBBXMLDOM createXMLDOM() {return myXMLDom;};
	
	
	/**
	 * Returns the IopenVBBSVG read in
	 * @return IopenVBBSVG
	 */
	public IopenVBBSVG getSVG() {return this.mySVG;};
	
	
	/**
	 * Sets the IopenVBBSVG
	 * @param svg SVG
	 */
	public void setSVG(IopenVBBSVG svg)
	{
		this.mySVG = svg;
	}
	
	
	/**
	 * Returns the IopenVBBProperties Read in
	 * @return IopenVBBProperties
	 */
	public IopenVBBProperties getProperties() { return myProperties; };
	
	/**
	 * sets the IopenVBBProperties
	 * @param p Properties
	 */
	public void setProperties(IopenVBBProperties p) { myProperties = p; };
	
	/**
	 * Scans the ports attached to the object, and issues any needed function that needs to be performed 
	 */
	public void sweepPins() {};
	
	/**
	 * A component has no pins unless a subclass says otherwise.
	 */
	public int getPinCount() { return 0;};
		
	
	/**
	 * Called to reset the client object
	 */
	public void reset() 
	{ 
		// Only a client object that is a uVM is reset; any other parent is left untouched.
		if (myVBBComponent instanceof uVM)
			((uVM)myVBBComponent).reset();
	}


	public void draw() {};	
		
	
	public final void mouseClick(int button, float x, float y)
	{
		// Clearing the pressed state here keeps later moves from being reported as drags.
		myMouseDown = false;
		mouseClicked(new MouseEvent((int) x, (int) y, button));
	}
	
	/**
	 * Button 5 shows the highlight frame, other buttons are passed on as a press
	 */
	public void mouseDown(int button, float x, float y)
	{
		// Button 5 leaves the pressed state alone, so showing the highlight never turns moves into
		// drags.
		if(button == 5)
		{
			if(myHighlight != null)
			{
				myHighlight.setVisible(true);
			}
		}else
		{
			myMouseDown = true;
			mousePressed(new MouseEvent((int) x, (int) y, button));
		}
	}
	
	/**
	 * Button 5 hides the highlight frame, other buttons are passed on as a release
	 */
	public void mouseUp(int button, float x, float y)
	{
		if(button == 5)
		{
			if(myHighlight != null)
			{
				myHighlight.setVisible(false);
			}
		}else
		{
			myMouseDown = false;
			mouseReleased(new MouseEvent((int) x, (int) y, button));
		}
	}
	
	/**
	 * Passed on as a drag while a button is held down, otherwise as a move
	 */
	public final void mouseMoved(int button, float x, float y)
	{
		// Drag or move is decided by the shared pressed flag, not by the button passed in.
		if(myMouseDown)
		{
			mouseDragged(new MouseEvent((int) x, (int) y, button));
		}else
		{
			mouseMoved(new MouseEvent((int) x, (int) y, button));
		}
	}
	
	public void mouseDoubleClick(int button, float x, float y) {};
	
	public void addMouseListener(MouseListener listener) {};
	
	public void addMouseMotionListener(MouseMotionListener listener) {};
		
    /**
   	 * Invoked when the mouse has been clicked on a component.
   	 * @param e MouseEvent
   	 */
	public void mouseClicked(MouseEvent e) {};
    
	/**
	 * Invoked when a mouse button has been pressed on a component.
	 * @param e MouseEvent
	 */
    public void mousePressed(MouseEvent e) {};
    
    /**
	 * Invoked when a mouse has been released on a component.
	 * @param e MouseEvent
	 */
    public void mouseReleased(MouseEvent e) {};
    
    /**
	 * Invoked when the mouse enters a component.
	 * @param e MouseEvent
	 */
    public void mouseEntered(MouseEvent e) {};
    
    /**
	 * Invoked when the mouse exits a component.
	 * @param e MouseEvent
	 */
    public void mouseExited(MouseEvent e) {};
    
	/**
	 * Invoked when a mouse button is pressed on a component and then dragged.
	 * @param e MouseEvent
	 */
	public void mouseDragged(MouseEvent e) {};
    
    /**
	 * Invoked when the mouse cursor has been moved onto a component.
	 * @param e MouseEvent
	 */
    public void mouseMoved(MouseEvent e) {};
    
	/**
	 * optional Method in which the object is notified that the user has changed the objects properties.
	 */
	public void propertyChanged() {};
	
	
	/**
	 * The client has decided to abort the timeout and enter a pause mode
	 */
	public void halt() {};
	
	/**
	 * The client has decided to resume execution from a halt  
	 */
	public void resumeFromHalt() {};
	
	
	
	
	/**
	 * This function tests a bit in a int
	 * @param test the variable to use
	 * @param bitN the bit to use
	 * @return boolean matching state of the bit in the int 
	 */
	protected boolean testBit(int test, int bitN) 
	{
		// Java uses only the low five bits of a shift count, so bitN 32 tests bit 0 again.
		return((test & (1<<bitN)) !=0);
	}
	
	
	
	/**
	 * This function fetches double values from the components IopenVBBProperties
	 * 
	 * @param propertyName the name of the property
	 * @param defaultValue Returned if the property Can not be found  
	 * @return found value or the default
	 */
	protected double getPropertyValueDouble(String propertyName, double defaultValue)
	{
		return getPropertyValueDouble(getProperties(), propertyName, defaultValue);
	}
	
	
	
	/**
	 * This function fetches integer values from the components IopenVBBProperties
	 *
	 * @param propertyName the name of the property
	 * @param defaultValue Returned if the property Can not be found  
	 * @return found value or the default
	 */
	protected int getPropertyValueInteger(String propertyName, int defaultValue)
	{
		return getPropertyValueInteger(getProperties(), propertyName, defaultValue);
	}
	
	
	/**
	 * This function fetches string values from the components IopenVBBProperties
	 *
	 * @param propertyName the name of the property
	 * @param defaultValue Returned if the property Can not be found  
	 * @return found value or the default
	 */
	protected String getPropertyValueString(String propertyName, String defaultValue)
	{
		return getPropertyValueString(getProperties(), propertyName, defaultValue);
	}
	
	
	/**
	 * This function fetches double values from the supplied IopenVBBProperties
	 * 
	 * @param props the IopenVBBProperties to use 
	 * @param propertyName the name of the property
	 * @param defaultValue Returned if the property Can not be found  
	 * @return found value or the default
	 */
	protected double getPropertyValueDouble(IopenVBBProperties props, String propertyName, double defaultValue)
	{
		// Any exception ends in the default: a null props, a null lookup result, or text
		// Double.valueOf cannot parse.
		try
		{
			return(Double.valueOf(props.getNamedProperty(propertyName).getValue()));
		}catch (Exception e)
		{
			return(defaultValue);
		}
	}
	
	
	/**
	 * This function fetches integer values from the supplied IopenVBBProperties
	 *
	 * @param props the IopenVBBProperties to use 
	 * @param propertyName the name of the property
	 * @param defaultValue Returned if the property Can not be found  
	 * @return found value or the default
	 */
	protected int getPropertyValueInteger(IopenVBBProperties props, String propertyName, int defaultValue)
	{
		try
		{
			// Integer.valueOf rejects text such as "1.5" or " 7", so those give the default.
			return(Integer.valueOf(props.getNamedProperty(propertyName).getValue()));
		}catch (Exception e)
		{
			return(defaultValue);
		}
	}
	
	
	/**
	 * This function fetches string values from the supplied IopenVBBProperties
	 *
	 * @param props the IopenVBBProperties to use 
	 * @param propertyName the name of the property
	 * @param defaultValue Returned if the property Can not be found  
	 * @return found value or the default
	 */
	protected String getPropertyValueString(IopenVBBProperties props, String propertyName, String defaultValue)
	{
		try
		{
			// Only an exception gives the default; a null value from getValue is returned as it
			// is.
			return(props.getNamedProperty(propertyName).getValue());
		}catch (Exception e)
		{
			return(defaultValue);
		}
	}
	
	
	/**
	 * This function converts a formatted time to double value, allowable formats are "xms" for milliseconds, "xus" for microseconds, and "xs" for seconds 
	 * @param formattedTime String concatenating the value and key
	 * @return The converted time as a double the value is given in seconds
	 */
	protected double decodeTime(String formattedTime)
	{

		// "ms" and "us" must be tested before "s" because both also end in "s". Only whole numbers
		// are accepted, e.g. "20ms" gives 20 * 0.001 = 0.02 and "250us" gives 0.00025. "1.5ms" or
		// a null string throws out of this method. An unknown suffix gives 0.
		String t = formattedTime;
		int place;

		if(t.endsWith("ms"))			//In milliseconds
	    {
	        place = t.indexOf("ms");
	        return(Integer.parseInt(t.substring(0, place)) * JaldeLin.millisecond);
	    }else if(t.endsWith("us"))	{	//In microseconds

	        place = t.indexOf("us");
	        return(Integer.parseInt(t.substring(0, place)) * JaldeLin.microsecond);
	    }else if(t.endsWith("s"))	{	//In seconds

	        place = t.indexOf("s");
	        // Seconds are returned as the whole number parsed, e.g. "2s" gives 2.0.
	        return(Integer.parseInt(t.substring(0, place)));
	    }else{    					//Unknown format
	        return 0;
	    }

	}

	
	/**
	 * Pulls out a number of pins based upon the supplied array
	 * and returns that set of pins as a Voltage array
	 * 
	 * @param pinMap Array of pin numbers to pull
	 * @param portInterface The port interface source
	 * @param errors Any errors met are reported to this
	 * @return Array of pulled voltages 
	 */
	protected IopenVBBVoltage[] wirePortPins(int[] pinMap, IopenVBBPortInterface portInterface, IopenVBBWiringErrors errors)
	{
	    // port[i] is the pin named by pinMap[i]; a null from getPin is stored as it is.
	    IopenVBBVoltage[] port = new IopenVBBVoltage[pinMap.length];
	    for(int i = 0; i < pinMap.length; i++)
	    {

	        port[i] = portInterface.getPin(pinMap[i]);
	    }
	    return(port);
	}


	/**
	 * Simple pass through - used often
	 * @return Returns the current simulator time
	 */
	public double getCurrentTime()
	{
		// Needs setRTI to have been called first, otherwise vbbRti is null and this throws.
		return(this.vbbRti.getCurrentTime());
	}
	
	
	/**
	 * Web request hook, does nothing by default
	 * 
	 * @param request
	 * @param port
	 */
	public void WebRequest(String request, int port) {};
	
	
	/**
	 * Web request hook, does nothing by default
	 * 
	 * @param WebEvent
	 */
	public void invokeWebRequest(WebRequest WebEvent){};

	
	public abstract void initSVGRenderer();
	
	
}
