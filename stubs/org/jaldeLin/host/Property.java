package org.jaldeLin.host;

import org.jaldeLin.interfaces.IopenVBBList;
import org.jaldeLin.interfaces.IopenVBBProperty;

/**
 * Stands in for a property of the breadboard host's property sheet (a stand-in, not this
 * project's own): a name, a description, a string value and its list of options.
 */
public class Property implements IopenVBBProperty {

	private String myName;
	private String myDescription;
	private String myValue;
	private String myEditor;
	private OptionList myOptions = new OptionList();

	public Property(String name) {
		myName = name;
	}

	public String getName() {
		return myName;
	}

	public void setName(String name) {
		myName = name;
	}

	public String getDescription() {
		return myDescription;
	}

	public void setDescription(String description) {
		myDescription = description;
	}

	public String getValue() {
		return myValue;
	}

	public void setValue(String newVal) {
		myValue = newVal;
	}

	public IopenVBBList getOptions() {
		return myOptions;
	}

	public void setCustomEditor(String propName, String HTML) {
		myEditor = propName;
	}

	public boolean hasCustomEditor() {
		return myEditor != null;
	}

	public void doCustomEdit() {
	}
}
