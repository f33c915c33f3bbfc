/*
 * Holds one mouse position and button number, set once by the constructor and read back unchanged
 * through three getters.
 */
package org.jaldeLin.graphics.svg.event;

/**
 * MouseEvent represents mouse event information.
 * 
 */

public class MouseEvent
{
    private int myX, myY;
    private int myButton;
    
    public MouseEvent( int x, int y, int button) 
    {
        myX = x; myY = y;
        myButton = button;    
    }
    
    public int getX() {
        return myX;
    }
    
    public int getY() {
        return myY;
    }
    
    public int getButton() {
        return myButton;
    }
    

}
