package org.jaldeLin.sim.components.tutorial.t1PanelMeter;

import org.jaldeLin.interfaces.IopenVBBPortInterface;
import org.jaldeLin.interfaces.IopenVBBProperty;
import org.jaldeLin.interfaces.IopenVBBSVG;
import org.jaldeLin.interfaces.IopenVBBSVGFrame;
import org.jaldeLin.interfaces.IopenVBBVoltage;
import org.jaldeLin.interfaces.IopenVBBWiringErrors;
import org.jaldeLin.interfaces.IopenVBBXMLDOMNode;
import org.jaldeLin.sim.JaldeLinComponent;

/**
 * Panel Meter Component
 * This file is provided as a tutorial example
 * It shows how to create a simple jaldeLin component
 * It also demonstrates how jaldeLin components can use SVG
 * <br/><br/>
 * The jaldeLin SVG Object model has a set of high level
 * constructs which allow users to create components
 * reusing the same graphics elements. Graphics elements
 * stored in groups can be combined to form standard
 * transforms.
 * <br/><br/>
 * For this tutorial it's useful to note the jaldeLin SVG
 * Object Model accepts SVG XML. This is useful because it allows
 * developers to import entire SVG drawings as XML into jaldeLin.
 *
 */
public class PanelMeter extends JaldeLinComponent
{
    private final int ANALOG_PIN_NUMBER=9;
    IopenVBBVoltage myDigitalInputs[];
    IopenVBBVoltage myAnalogInput;
    IopenVBBSVGFrame myNeedle;
    IopenVBBXMLDOMNode myMaxTag,myMinTag;
    int myAngle=-15;

    @Override
    public void initialise()
    {
        IopenVBBProperty p=getProperties().createProperty("MAX");
        p.setDescription("MAX Tag");
        p.getOptions().AddItem("MAX");
        p.getOptions().AddItem("5V");
        p.getOptions().AddItem("HIGH");
        p.getOptions().AddItem("Full");
        getProperties().add(p);
    }

    @Override
    public void propertyChanged()
    {

    }

    @Override
    public void wirePins(IopenVBBPortInterface portInterface,IopenVBBWiringErrors errors)
    {
        myDigitalInputs=new IopenVBBVoltage[8];
        for(int i=1;i<=8;i++)
        {
            if(portInterface.isAWiredPin(i))
            {
                myDigitalInputs[i-1]=portInterface.getPin(i);
                myDigitalInputs[i-1].RegisterAsVoltageSink(this);
            }
        }

        if(portInterface.isAWiredPin(ANALOG_PIN_NUMBER))
        {
            myAnalogInput=portInterface.getPin(ANALOG_PIN_NUMBER);
            myAnalogInput.RegisterAsVoltageSink(this);
        }
    }

    @Override
    public void initSVGRenderer()
    {
        IopenVBBSVG svg=getSVG();
        
        // Create the panel housings
        IopenVBBXMLDOMNode housing,pins,needle;
        try
        {
	        housing=svg.createGroup(svg.getSVGPath()+"/Tutorial/PanelMeter/PanelMeter4.svg","PanelMeterHousing");
	        pins=svg.createGroup(svg.getSVGPath()+"/Tutorial/PanelMeter/PanelMeter4.svg","PanelMeterPinOut");
	        needle=svg.createGroup(svg.getSVGPath()+"/Tutorial/PanelMeter/PanelMeter4.svg","PanelMeterNeedle");
        }
        catch(Exception e)
        {
	        svg.setActiveGraphic(svg.createGroup("<g id=\"PanelMeter\"><text>Error Loading PanelMeter Tutorial... files not found?</text></g>"));
	        return;
        }

        svg.setActiveGraphic(pins);

        // Put the meter in and move it to the pin layout
        IopenVBBSVGFrame panelFrame=svg.createFrame();
        panelFrame.append(housing);
        panelFrame.translate(0,-156);

        //Create a frame surrounding the needle so we can
        //  control the orientation of the needle on the panel
        myNeedle=svg.createFrame();
        myNeedle.append(needle);
        //Rotate the needle so it sticks out horizonally
        myNeedle.rotate(10);
        myNeedle.translate(63,-56);
    }

    @Override
    public int getPinCount()
    {
        return ANALOG_PIN_NUMBER;
    }

    /**
     * Step
     * Provides a framework for this component to implement timing based functionality
     * Always apply any changes to reflect the current time
     * @param elapsedTime 
     * @return the time the component will remain in infinite time
     */
    @Override
    public double step(double elapsedTime)
    {
        return STEP_NEVER_CHANGES; //Short cut - only the inputs update the SVG system in this example
    }

    /*
     * readInput
     *   read the current input value from the pins
     *   provide support for digital and analog input alike
     *   the digital input gives a value between 0.0 and 1.0
     */
    private double readInput()
    {
        //Analog
        if(myAnalogInput!=null)
        {
            return myAnalogInput.getVoltage();
        }
        else
        {
            //Digital input
            double dv=0.5;
            double val=0.0;
            for(int i=0;i<8;i++)
            {
                if(myDigitalInputs[i]!=null)
                {
                    if(myDigitalInputs[i].isHigh())
                        val+=dv;
                }
                dv/=2.0;
            }
            return val;
        }
    }

    @Override
    public void sweepPins()
    {
        //read into a range between -30 and 30 degrees
        myNeedle.rotate((int)(-30+(readInput()*60)));
    }
}
