/*
 * Callback contract for mouse click, press, release, enter and exit events, each receiving a
 * MouseEvent with position and button.
 */
package org.jaldeLin.graphics.svg.event;

import java.util.EventListener;

/**
 * Implements a mouse listener interface.
 * 
 *
 */

public interface MouseListener extends EventListener {
    
    public void mouseClicked( MouseEvent evt);
    public void mousePressed( MouseEvent evt);
    public void mouseReleased( MouseEvent evt);
    public void mouseEntered( MouseEvent evt);
    public void mouseExited( MouseEvent evt);
    
}
