/*
 * Base type for the icon editors: subclasses must build their properties, react to property
 * changes and draw their graphics. The mouse handlers, update and quit do nothing by default, and
 * implementsSVG returns true by default.
 */
package org.jaldeLin.sim.components.visij.editors;

import org.jaldeLin.graphics.svg.event.MouseEvent;
import org.jaldeLin.graphics.svg.event.MouseListener;
import org.jaldeLin.graphics.svg.event.MouseMotionListener;
import org.jaldeLin.interfaces.IopenVBBProperties;
import org.jaldeLin.interfaces.IopenVBBSVG;

public abstract class CustomEditor implements MouseListener, MouseMotionListener
{
	public abstract void createGraphics(IopenVBBSVG svg);
	public abstract void initialise(IopenVBBProperties properties);
	public abstract void propertyChanged();

	public boolean implementsSVG()
	{
		return true;
	}
	public void update(String tag){}
	public void quit(){};
	public void mouseDragged(MouseEvent e){};
	public void mouseReleased(MouseEvent e){};
	public void mouseExited(MouseEvent e){};
	public void mouseEntered(MouseEvent e){};
	public void mouseMoved(MouseEvent e){};
	public void mouseClicked(MouseEvent e){};
	public void mousePressed(MouseEvent e){};

	/**
	 * Reads the leading integer of a property string and stops at the first other character. "-15"
	 * gives -15, "20ms" gives 20, and null, empty or "abc" give 0.
	 */
	public static int getPropertyInt(String prop)
	{
		if( prop == null || prop.equals("") )
			return 0;
			
		int sign = 1;
		int val = 0;
		byte digit;
		byte[] digits = prop.getBytes();
		
		for( int i=0; i<digits.length; i++ )
		{
			digit = digits[i];
			if( digit >= '0' && digit <= '9' )
				val = (val * 10) + (digit - '0');
			else if( val == 0 && digit == '-' )
				sign = -1;
			else
				break;
		}
		return val * sign;
	}
}
