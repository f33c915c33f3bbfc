/*
 * Draws a square quad flat chip image once for each pin count and device name, caches it in the
 * shared ImageStore and paints the cached image from then on.
 */
package org.jaldeLin.graphics.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

/**
 * A quad flat chip: a quarter of the pins on each side, pin 1 marked, the device name across
 * the body.
 */
public class TQFPPackage extends JComponent {

	private static final int PITCH=5;
	int myPins;
	String myDevice;
	ImageStore myImages;

	public TQFPPackage(int pins, String device, ImageStore images) {
		myPins=pins;
		myDevice=device;
		myImages=images;
		// The side is one pitch for each pin on a side, plus two pitches of margin and two for the
		// leads: 32 pins give (8+2)*5+10 = 60.
		int side=(pins/4+2)*PITCH+2*PITCH;
		setPreferredSize(new Dimension(side,side));
	}

	protected void paintComponent(Graphics g) {
		String name="TQFP"+myPins+myDevice;
		Image image=myImages.get(name);
		if (image==null) {
			int side=getPreferredSize().width;
			image=new BufferedImage(side,side,BufferedImage.TYPE_INT_ARGB);
			Graphics ig=image.getGraphics();
			ig.setColor(Color.lightGray);
			for (int i=0;i<myPins/4;i++) {
				// Lead i starts at 15+5i on every edge and is 3 pixels wide and 10 long, reaching
				// from the edge to the body, which spans 10 to side-10.
				int p=3*PITCH+i*PITCH;
				ig.fillRect(p,0,PITCH/2+1,PITCH*2);
				ig.fillRect(p,side-2*PITCH,PITCH/2+1,PITCH*2);
				ig.fillRect(0,p,PITCH*2,PITCH/2+1);
				ig.fillRect(side-2*PITCH,p,PITCH*2,PITCH/2+1);
			}
			ig.setColor(Color.darkGray);
			ig.fillRect(2*PITCH,2*PITCH,side-4*PITCH,side-4*PITCH);
			ig.setColor(Color.white);
			ig.drawOval(3*PITCH,3*PITCH,6,6);
			ig.drawString(myDevice,3*PITCH,side/2+5);
			ig.dispose();
			myImages.put(name,image);
		}
		g.drawImage(image,0,0,null);
	}
}
