/*
 * Holds four corner points, truncated to int pixels, and draws them with AWT lines joined in the
 * order the constructor receives them, so corners must be given around the perimeter.
 */
package org.jaldeLin.math;

import java.awt.Graphics;

public class Rect
{
	Coord[] coords = new Coord[4];
	
	class Coord
	{
		public Coord(
			double cX,
			double cY
		)
		{
			// truncate to integer pixel coordinates
			this.cx = (int)cX;
			this.cy = (int)cY;
				
		}
		
		public int cx;
		public int cy;
	}
	
	public Rect(double x1, double y1, double x2, double y2, double x3, double y3, double x4, double y4)
	{
		coords[0] = new Coord(x1,y1);
		coords[1] = new Coord(x2,y2);
		coords[2] = new Coord(x3,y3);
		coords[3] = new Coord(x4,y4);
		
		
	}
	
	public void drawRect(Graphics g)
	{
		for(int i = 0 ; i < 4 ; i++)
		{
			// (i+1)%4 wraps the last corner to the first: at i=3 the line runs from corner 3 to
			// corner 0, closing the outline.
			g.drawLine(
				coords[i].cx,
				coords[i].cy,
				coords[(i+1)%4].cx,
				coords[(i+1)%4].cy
			);
		}
	}
}
