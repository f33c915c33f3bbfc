package org.jaldeLin.graphics.swing;

import java.awt.Image;
import java.util.Hashtable;

/**
 * Keeps the images drawn for the package views by name, so each is drawn once.
 */
public class ImageStore {

	private Hashtable myImages=new Hashtable();

	public Image get(String name) {
		return (Image)myImages.get(name);
	}

	public void put(String name, Image image) {
		myImages.put(name,image);
	}
}
