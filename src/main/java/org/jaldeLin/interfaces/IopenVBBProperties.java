/*
 * Holds a device's properties, found by index or name or created by name, with an optional custom
 * HTML editor.
 */
package org.jaldeLin.interfaces;

public interface IopenVBBProperties {
    int getCount();
    void add(IopenVBBProperty property);
    IopenVBBProperty getProperty(int index);
    IopenVBBProperty getNamedProperty(String propName);
    IopenVBBProperty createProperty(String name);
    boolean hasCustomEditor();
    void setCustomEditor(String propName, String HTML);
    void doCustomEdit();
}
