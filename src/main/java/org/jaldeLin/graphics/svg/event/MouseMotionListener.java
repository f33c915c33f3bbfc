package org.jaldeLin.graphics.svg.event;

import java.util.EventListener;

/**
 * Implements a mouse motion listener interface.
 * 
 * 
 */

public interface MouseMotionListener extends EventListener {
    
    /**
     * Motion callbacks share MouseListener's event type, so a button value travels with every
     * move.
     */
    public void mouseDragged( MouseEvent evt);
    public void mouseMoved( MouseEvent evt);
 
}
