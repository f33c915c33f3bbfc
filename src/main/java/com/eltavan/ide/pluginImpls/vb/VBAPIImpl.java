/*
 * Implements the PropertyEditor and TreeView plugin interfaces with empty methods, keeping the
 * constructor's object in myAPI; Add only returns its key argument.
 */
package com.eltavan.ide.pluginImpls.vb;

import com.eltavan.dev.ide.dev.pluginAPI.PropertyEditor;
import com.eltavan.dev.ide.dev.pluginAPI.TreeView;

public class VBAPIImpl implements PropertyEditor, TreeView {

	Object myAPI;

	public VBAPIImpl(Object api){
		myAPI = api;
	}

	public void AddOption(String option, boolean select) {
	}

	public void EditNew(String type, String name) {
	}

	public void EditText(String text) {
	}

	public String Add(String nodeName, String key, String text, String imageName, String selectedImageName) {
		return key;
	}
}
