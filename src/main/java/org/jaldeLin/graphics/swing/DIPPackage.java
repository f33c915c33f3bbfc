/*
 * Draws a dual in-line chip image once for each pin count and device name, keeps it in the shared
 * ImageStore and paints that cached image on every repaint. Components with the same key therefore
 * share one image, sized by the preferred size of the first one painted.
 */
package org.jaldeLin.graphics.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

/**
 * A dual in-line chip: half the pins down each side, pin 1 at the top left, the device name
 * along the body.
 */
public class DIPPackage extends JComponent {

	private static final int PITCH=10;
	int myPins;
	String myDevice;
	ImageStore myImages;

	public DIPPackage(int pins, String device, ImageStore images) {
		myPins=pins;
		myDevice=device;
		myImages=images;
		// 16 pins give 80 by 90: eight pitches wide, and one pitch for each pin pair plus one.
		setPreferredSize(new Dimension(8*PITCH,(pins/2+1)*PITCH));
	}

	protected void paintComponent(Graphics g) {
		String name="DIP"+myPins+myDevice;
		Image image=myImages.get(name);
		if (image==null) {
			Dimension d=getPreferredSize();
			image=new BufferedImage(d.width,d.height,BufferedImage.TYPE_INT_ARGB);
			Graphics ig=image.getGraphics();
			ig.setColor(Color.lightGray);
			for (int i=0;i<myPins/2;i++) {
				ig.fillRect(0,PITCH/2+i*PITCH+2,PITCH,PITCH/2);
				ig.fillRect(d.width-PITCH,PITCH/2+i*PITCH+2,PITCH,PITCH/2);
			}
			ig.setColor(Color.darkGray);
			ig.fillRect(PITCH,0,d.width-2*PITCH,d.height);
			ig.setColor(Color.white);
			ig.drawArc(d.width/2-PITCH/2,-PITCH/2,PITCH,PITCH,180,180);
			ig.drawOval(PITCH+3,3,4,4);
			// The name runs down the body, one character every 12 pixels, starting at y = 20.
			for (int i=0;i<myDevice.length();i++)
				ig.drawString(myDevice.substring(i,i+1),d.width/2-3,2*PITCH+i*12);
			ig.dispose();
			myImages.put(name,image);
		}
		g.drawImage(image,0,0,null);
	}
}
