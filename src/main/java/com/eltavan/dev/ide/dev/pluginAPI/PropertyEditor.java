package com.eltavan.dev.ide.dev.pluginAPI;

/**
 * The IDE's property editor, as a plug-in fills it.
 */
public interface PropertyEditor {

	public void AddOption(String option, boolean select);

	public void EditNew(String type, String name);

	public void EditText(String text);
}
