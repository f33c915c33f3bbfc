/*
 * Describes one named device property with a description, a string value, a list of permitted
 * options and an optional custom HTML editor.
 */
package org.jaldeLin.interfaces;

public interface IopenVBBProperty {
    String getName();
    void setName(String name);
    
    String getDescription();
    void setDescription(String description);
    
    String getValue();
    void setValue(String newVal);

    // the list of possible options for the value
    IopenVBBList getOptions();

    void setCustomEditor(String propName, String HTML);
    boolean hasCustomEditor();
    void doCustomEdit();
}
