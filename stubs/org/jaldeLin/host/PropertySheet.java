package org.jaldeLin.host;

import java.util.Vector;

import org.jaldeLin.interfaces.IopenVBBProperties;
import org.jaldeLin.interfaces.IopenVBBProperty;

/**
 * Stands in for the breadboard host's property sheet (a stand-in, not this project's own): the
 * named properties a component adds in initialise and reads back in propertyChanged. The host's
 * editors are not there: a custom editor is only recorded, and editing it does nothing.
 */
public class PropertySheet implements IopenVBBProperties {

	private Vector myProperties = new Vector();
	private String myEditor;

	public int getCount() {
		return myProperties.size();
	}

	public void add(IopenVBBProperty property) {
		myProperties.addElement(property);
	}

	public IopenVBBProperty getProperty(int index) {
		return (IopenVBBProperty) myProperties.elementAt(index);
	}

	/**
	 * null when no property has that name.
	 */
	public IopenVBBProperty getNamedProperty(String propName) {
		for (int i = 0; i < getCount(); i++) {
			if (getProperty(i).getName().equals(propName)) {
				return getProperty(i);
			}
		}
		return null;
	}

	/**
	 * The property is on the sheet only once it is added.
	 */
	public IopenVBBProperty createProperty(String name) {
		return new Property(name);
	}

	public boolean hasCustomEditor() {
		return myEditor != null;
	}

	public void setCustomEditor(String propName, String HTML) {
		myEditor = propName;
	}

	public void doCustomEdit() {
	}
}
