/*
 * Wraps a Visij element class, given by its full class name, as a simulator component. The
 * constructor loads that class reflectively, asks it for its configuration XML, and reads
 * interfaces, icon, SVG layout names and real-I/O parameters from it. initialise turns those
 * parameters into editable properties and a custom editor. propertyChanged writes the port-pin
 * settings back and redraws. initSVGRenderer builds the chip graphic and the myTypes array, which
 * getPinCount and wirePins read, so it must run before them. Mouse events, quit and update are
 * passed on to the custom editor when one exists.
 */
package org.jaldeLin.sim.components.visij;

import com.eltavan.config.xml.CustomEditorParam;
import com.eltavan.config.xml.ListParameter;
import com.eltavan.config.xml.PortParameter;
import com.eltavan.config.xml.PortPinMapParam;
import com.eltavan.config.xml.TextBoxParam;
import com.eltavan.config.xml.XMLParameter;
import com.eltavan.dev.config.XMLConfigDocXMLImpl;

import org.jaldeLin.graphics.svg.event.MouseEvent;
import org.jaldeLin.graphics.svg.utils.VisualProgrammingElement;
import org.jaldeLin.interfaces.IopenVBBPortInterface;
import org.jaldeLin.interfaces.IopenVBBProperty;
import org.jaldeLin.interfaces.IopenVBBSVG;
import org.jaldeLin.interfaces.IopenVBBSVGFrame;
import org.jaldeLin.interfaces.IopenVBBWiringErrors;
import org.jaldeLin.interfaces.IopenVBBXMLDOMNode;
import org.jaldeLin.sim.JaldeLinComponent;
import org.jaldeLin.sim.components.visij.editors.AnalogSensorDelta;
import org.jaldeLin.sim.components.visij.editors.AnalogSensorEditor;
import org.jaldeLin.sim.components.visij.editors.AnalogSensorList;
import org.jaldeLin.sim.components.visij.editors.AnalogSensorReader;
import org.jaldeLin.sim.components.visij.editors.AnalogSensorRecorder;
import org.jaldeLin.sim.components.visij.editors.ButtonReader;
import org.jaldeLin.sim.components.visij.editors.CasioKeyboardEditor;
import org.jaldeLin.sim.components.visij.editors.Counter;
import org.jaldeLin.sim.components.visij.editors.CustomEditor;
import org.jaldeLin.sim.components.visij.editors.HeaderList;
import org.jaldeLin.sim.components.visij.editors.ReferencesList;
import org.jaldeLin.sim.components.visij.editors.RoboDriver;
import org.jaldeLin.sim.components.visij.editors.SlideEditor;
import org.jaldeLin.sim.components.visij.editors.StopWatch;
import org.jaldeLin.sim.components.visij.editors.VariableEditor;
import org.jaldeLin.sim.components.visij.editors.VariableNameEditor;

public class VisijProgramBlock extends JaldeLinComponent {

    /**
     * Set in initialise from the last CustomEditorParam in realIO; when it is non-null, it takes
     * over propertyChanged, the mouse events, quit and update.
     */
    CustomEditor myEditor;

    boolean myServiced;
    String myDeviceName;
    String myName;

    String[] usesInterfaces;
    String[] implInterfaces;
    XMLParameter[] realIO;
    String icon;

    /**
     * Filled by initSVGRenderer; entry i is the type given to pin i + 1 in wirePins, and its
     * length is the pin count.
     */
    String[] myTypes;

    String xml;
    /**
     * Entry 0 is the SVG file name, entry 1 the id of the base group, and any further entries are
     * extra layer ids.
     */
    String[] mySVG;

    /**
     * Static, so every instance appends the same current value to its device name in visijId.
     */
    static int uniqueId;
    
    /* CONSTRUCTOR */
    public VisijProgramBlock(String name) {
        // The name must begin with "com.eltavan.visij.", and the rest becomes the device name. For
        // example, "com.eltavan.visij.Timer" gives "Timer". A shorter name makes substring throw.
        myDeviceName = name.substring("com.eltavan.visij.".length());
        
        myName = name;
        // When the class cannot be loaded or queried, this is an empty XMLConfig root, so every
        // array read below comes from an empty document.
        xml= getConfigurationXML(name);
        debugPrint(xml);
        XMLConfigDocXMLImpl doc = new XMLConfigDocXMLImpl(xml,false);
        implInterfaces = doc.getAttributeArray("//VISIJ/IMPLEMENTS/INTERFACE");
        usesInterfaces = doc.getAttributeArray("//VISIJ/USES/INTERFACE");
        icon = doc.getProperty("ICON");
        myServiced = doc.getProperty("SERVICED").equals("true");
        mySVG = doc.getAttributeArray("//VISIJ/SVGLAYOUT/SVG");

        // Each option string becomes one XMLParameter, whose subclass later decides which
        // properties initialise creates.
        String[] realInterfaces  = doc.getAttributeOptionArray("//VISIJ/REAL/PARAM");

        realIO = new XMLParameter[realInterfaces.length];
        for(int i=0;i<realInterfaces.length;i++) {
            realIO[i] = XMLParameter.createParameter(realInterfaces[i]);
        }

        
    }
    /**
     * Does nothing when no custom editor was created.
     */
    public void quit() {
        if(myEditor!=null)myEditor.quit();
    }

    public void update(String tag) {
        if(myEditor!=null)myEditor.update(tag);
    }

    public void runtimeHighlight(boolean highlight) {
        // myHighlight is assigned only in createHighlight, so this relies on the graphics having
        // been built first.
        myHighlight.setVisible(highlight);
    }
    
    
    /**
     * Writes the configuration XML to a fixed file path, replacing any earlier contents; any I/O
     * error is ignored so construction carries on.
     */
    private void debugPrint(String xml) {
        try {
            java.io.FileOutputStream fout = new java.io.FileOutputStream("c:/visijXML.xml");
            fout.write(xml.getBytes());
            fout.flush();
            fout.close();
        }catch(Exception e) {}
    }
    
    public String getConfigXML() {
        return xml;
    }
    private CustomEditor createCustomEditor(CustomEditorParam editor) {
        // Matching is by exact fully qualified name; some names differ from the class built, such
        // as ButtonEditor giving ButtonReader and CasioKeyboard giving CasioKeyboardEditor. Any
        // unmatched name returns null.
        String editorName = ((XMLParameter)editor).getName();
        if(editorName.equals("org.jaldeLin.sim.components.visij.editors.RoboDriver")) {
            return new RoboDriver();
        }
        if(editorName.equals("org.jaldeLin.sim.components.visij.editors.VariableEditor")) {
            return new VariableEditor();
        }
        if(editorName.equals("org.jaldeLin.sim.components.visij.editors.VariableNameEditor")) {
            // The variable name editor starts from the parameter's default value.
            return new VariableNameEditor(((XMLParameter)editor).getDefaultValue());
        }
        if(editorName.equals("org.jaldeLin.sim.components.visij.editors.StopWatch")) {
            return new StopWatch();
        }
        if(editorName.equals("org.jaldeLin.sim.components.visij.editors.ButtonEditor")) {
            return new ButtonReader();
        }
        if(editorName.equals("org.jaldeLin.sim.components.visij.editors.Counter")) {
            return new Counter();
        }
        if(editorName.equals("org.jaldeLin.sim.components.visij.editors.SlideEditor")) {
            return new SlideEditor();
        }
        if(editorName.equals("org.jaldeLin.sim.components.visij.editors.AnalogSensorList")) {
            return new AnalogSensorList();
        }
        if(editorName.equals("org.jaldeLin.sim.components.visij.editors.AnalogSensorEditor")) {
            return new AnalogSensorEditor();
        }
        if(editorName.equals("org.jaldeLin.sim.components.visij.editors.AnalogSensorReader")) {
            return new AnalogSensorReader();
        }
        if(editorName.equals("org.jaldeLin.sim.components.visij.editors.AnalogSensorRecorder")) {
            return new AnalogSensorRecorder();
        }
        if(editorName.equals("org.jaldeLin.sim.components.visij.editors.CasioKeyboard")) {
            return new CasioKeyboardEditor(getExec());
        }
        if(editorName.equals("org.jaldeLin.sim.components.visij.editors.HeaderList")) {
            return new HeaderList();
        }
        if(editorName.equals("org.jaldeLin.sim.components.visij.editors.ReferencesList")) {
            return new ReferencesList();
        }
        if(editorName.equals("org.jaldeLin.sim.components.visij.editors.AnalogSensorDelta")) {
            return new AnalogSensorDelta();
        }
        return null;
    }
    
    public void initialise() {
        // Create the simulation properties from the real I/O parameters.
        for(int i=0;i<realIO.length;i++) {
            if(realIO[i] instanceof CustomEditorParam) {
                CustomEditorParam editor = (CustomEditorParam)realIO[i];
                myEditor = createCustomEditor(editor);
                myEditor.initialise(getProperties());
            }
            if(realIO[i] instanceof TextBoxParam) {
                TextBoxParam txtBox = (TextBoxParam)realIO[i];
                IopenVBBProperty p = getProperties().createProperty(((XMLParameter)txtBox).getName());
                p.setValue(String.valueOf(((XMLParameter)txtBox).getValue()));
                p.setDescription(((XMLParameter)txtBox).getDescription());
                getProperties().add(p);
            }
            if(realIO[i] instanceof ListParameter || realIO[i] instanceof PortParameter) {
                ListParameter lst = (ListParameter)realIO[i];
                IopenVBBProperty p = getProperties().createProperty(((XMLParameter)lst).getName());
                p.setValue(String.valueOf(((XMLParameter)lst).getValue()));
                p.setDescription(((XMLParameter)lst).getDescription());
                String[] options = ((XMLParameter)lst).getOptions();
                for(int j=0;j<options.length;j++) {
                    p.getOptions().AddItem(options[j]);
                }
                getProperties().add(p);
            }
            
            // If the property is associated with a port.
            if(realIO[i] instanceof PortPinMapParam) {
                PortPinMapParam map = (PortPinMapParam)realIO[i];
                IopenVBBProperty p = getProperties().createProperty(map.getName());
                p.setValue(String.valueOf(map.getPinCount()));
                p.setDescription(map.getDescription());
                getProperties().add(p);
                
                p = getProperties().createProperty(map.getName()+".orientation");
                p.setValue(map.getOrientation());
                p.setDescription("Relative location of the pins");
                // The choices come from the static Pin.orientations and Pin.styles arrays.
                for(int o=0;o<org.jaldeLin.graphics.svg.utils.Pin.orientations.length;o++) {
                    p.getOptions().AddItem(org.jaldeLin.graphics.svg.utils.Pin.orientations[o]);
                }
                getProperties().add(p);
    
                p = getProperties().createProperty(map.getName()+".style");
                p.setValue(map.getStyle());
                p.setDescription("Style of Pin");
                for(int o=0;o<org.jaldeLin.graphics.svg.utils.Pin.styles.length;o++) {
                    p.getOptions().AddItem(org.jaldeLin.graphics.svg.utils.Pin.styles[o]);
                }
                getProperties().add(p);
            }
        }
       
        
        IopenVBBProperty p = getProperties().createProperty("visijId");
        // For example, device "Timer" with uniqueId 3 gives "Timer3".
        p.setValue(myDeviceName + String.valueOf(uniqueId));
        p.setDescription("Component Identifier for logging  (visible = false) ");
        
        getProperties().add(p);
        
    }
    
    
    /**
     * Loads the class, builds an instance with its no-argument constructor, and calls its public
     * getConfigXML. Any failure, including a return value that is not a String, yields an empty
     * root.
     */
    private String getConfigurationXML(String className) {
        try {
            Class c = Class.forName(className);
            String xmlConfig =  (String)c.getMethod("getConfigXML",new Class[]{}).invoke(c.newInstance(),new Object[]{});
            return "<XMLConfig>"+xmlConfig+"</XMLConfig>";
        }catch(Exception e) {
            return "<XMLConfig></XMLConfig>";
        }
    }
    
    /**
     * Sums getIOPinCount over the pin-map parameters only; null entries and other parameter types
     * add nothing.
     */
    private int getRealIOPinCount() {
        int count = 0;
        for(int i=0;i<realIO.length;i++) {
            if(realIO[i] != null) {
                if(realIO[i] instanceof PortPinMapParam) count += realIO[i].getIOPinCount();
            }
        }
        return count;
    }
    /**
     * With a custom editor, only the editor is told, and the pin maps and graphics are left as
     * they are.
     */
    public void propertyChanged() {
        if(myEditor!=null) {
            myEditor.propertyChanged();
            return;
        }
        for(int i=0;i<realIO.length;i++) {
            if(realIO[i] instanceof PortPinMapParam) {
                PortPinMapParam map = (PortPinMapParam)realIO[i];
                IopenVBBProperty prop = getProperties().getNamedProperty(map.getName());
                // parseInt throws NumberFormatException if the pin-count property is not a whole
                // number.
                map.setPinCount(Integer.parseInt(prop.getValue()));
                prop = getProperties().getNamedProperty(map.getName()+".orientation");
                map.setOrientation(prop.getValue());
                prop = getProperties().getNamedProperty(map.getName()+".style");
                map.setStyle(prop.getValue());
            }
        }
        // Rebuilding also refreshes myTypes, so a changed pin count changes getPinCount.
        initSVGRenderer();
    }
    /**
     * The result becomes the x offset of the highlight marker: 56 for the 2-way base, 28 for any
     * other base.
     */
    private int getCenterOffset(String base) {
        if(base.equals("Visij-Standard-2Way")) return 56;
        return 28;
    }
    
    public void createSVGGraphic(IopenVBBSVG svg) {
        // Requires at least two layout entries.
        String svgFileName = mySVG[0];
        String base = mySVG[1];
        IopenVBBXMLDOMNode pinout;
        try {
            pinout = svg.createGroup(svg.getSVGPath()+"/"+svgFileName,base);
        }catch(Exception e) {
            // On failure, an error text group is shown and no highlight frame is made.
            svg.setActiveGraphic(svg.createGroup("<g id=\"ServoWheel\"><text>Error creating Visij component graphic</g>"));
            return;
        }
        svg.setActiveGraphic(pinout);
        if(mySVG.length>2) {
            IopenVBBSVGFrame graphics = svg.createFrame();
            // Layers from index 2 on share one frame; null entries are skipped, and the first
            // layer that fails to load ends the method, skipping the editor graphics and the
            // highlight.
            for(int i=2;i<mySVG.length;i++) {
                try {
                    if(mySVG[i]!=null) {
                        IopenVBBXMLDOMNode layer = svg.createGroup(svg.getSVGPath()+"/"+svgFileName,mySVG[i]);
                        graphics.append(layer);
                    }

                }catch(Exception e) {
                    return;
                }
            }
        }
        // Allow the custom editors to implement the GUI
        // functionality in SVG format on top of the basic interface...
        if(myEditor!=null && myEditor.implementsSVG()) myEditor.createGraphics(svg);

        // The highlight is added last so it sits on top of the other graphics.
        createHighlight(svg,getCenterOffset(base));
    }
    
    public void initSVGRenderer() {
        IopenVBBSVG svg = getSVG();
        
        VisualProgrammingElement chip = new VisualProgrammingElement(14);
        // The pin total is computed from the current pin maps before any pins are added.
        chip.beginSVG(myName,implInterfaces,usesInterfaces,icon,getRealIOPinCount());
        
        for(int i=0;i<realIO.length;i++) {
            if(realIO[i] instanceof PortPinMapParam) {
                PortPinMapParam map = (PortPinMapParam)realIO[i];
                for(int j=0;j<map.getPinCount();j++) {
                    // Pin numbers restart at 1 for each map, labelled 0 upward; two maps of 2 pins
                    // each both add pins 1 and 2.
                    chip.addPin(String.valueOf(j),org.jaldeLin.graphics.svg.utils.Pin.getOrientation(map.getOrientation()),j+1, j, org.jaldeLin.graphics.svg.utils.Pin.getStyle(map.getStyle()));
                }
            }
        }
        
        // With no SVG layout, the generated chip graphic is used and the highlight goes at x = 70;
        // otherwise the layout files are drawn through createSVGGraphic.
        if(mySVG==null || mySVG.length==0) {
            chip.submitSVG(svg,myEditor);
            createHighlight(svg,70);
        } else {
            chip.getDIPDeviceSVG((myEditor!=null));
            createSVGGraphic(svg);
        }
        
        // Taken from the chip after all pins are added, whichever drawing path ran.
        myTypes = chip.getTypes();
    }

    private void createHighlight(IopenVBBSVG svg, int x) {
        // Replaces any earlier highlight frame, so repeated redraws keep only the latest one.
        myHighlight = svg.createFrame();
        myHighlight.append(svg.createText(0, 00, "arial", 10, "red", "Highlighter!"));

        myHighlight.translate(x, 0);
        myHighlight.append(  svg.createPolygon(new float[]{0,0,10,-10,6,-10,6,-20,-6,-20,-6,-10,-10,-10,0,0}, "black", 1, "yellow"));
        myHighlight.translate(x, 0);
        // Hidden at first, so only runtimeHighlight shows it.
        myHighlight.setVisible(false);
    }

    /**
     * Return the VBB pins that this component requires to function
     * correctly. Note that the pin number will correspond to the pin
     * number on the Component as drawn by the SVG renderer function.
     */
    public int getPinCount() {
        // Throws if initSVGRenderer has not yet set myTypes.
        return myTypes.length;
    }
    
    private boolean doWiringCheck(IopenVBBWiringErrors errors) {
        

        return true;
    }
    
    public void wirePins(IopenVBBPortInterface portInterface, IopenVBBWiringErrors errors) {
        // Pins are numbered from 1 and unwired ones are skipped; count() must not exceed
        // myTypes.length or the lookup goes out of bounds.
        for(int i=0;i<portInterface.count();i++) {
            if(portInterface.isAWiredPin(i+1)) {
                portInterface.getPin(i+1).setType(myTypes[i]);
            }
        }
    }

    /**
     * The block drives no voltages itself, and step returns the superclass constant
     * STEP_NEVER_CHANGES.
     */
    public void sweepPins() {
        
    }
    public double step(double elapsedTime) {
        return STEP_NEVER_CHANGES;
    }
    
    public void mouseClicked(MouseEvent e) {
        // The Visij component handles the mouseclicks...
        if(myEditor!=null)myEditor.mouseClicked(e);
    }
    public void mouseDragged(MouseEvent e) {
        // The Visij component handles the mouseclicks...
        if(myEditor!=null)myEditor.mouseDragged(e);
    }
    public void mouseMoved(MouseEvent e) {
        // The Visij component handles the mouseclicks...
        if(myEditor!=null)myEditor.mouseMoved(e);
    }
    public void mousePressed(MouseEvent e) {
        // The Visij component handles the mouseclicks...
        if(myEditor!=null)myEditor.mousePressed(e);
    }
    public void mouseReleased(MouseEvent e) {
        // The Visij component handles the mouseclicks...
        if(myEditor!=null)myEditor.mouseReleased(e);
    }
    
}
