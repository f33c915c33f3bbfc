package com.eltavan.dev.ide.dev.pluginAPI;

/**
 * The IDE's tree view, as a plug-in adds nodes to it.
 */
public interface TreeView {

	public String Add(String nodeName, String key, String text, String imageName, String selectedImageName);
}
