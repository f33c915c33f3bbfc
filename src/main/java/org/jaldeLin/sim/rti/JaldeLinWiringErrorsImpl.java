/*
 * Accepts critical errors, warnings and suggestions through the wiring-errors interface, but keeps
 * nothing: each method ignores its reason string and returns immediately.
 */
package org.jaldeLin.sim.rti;

import org.jaldeLin.interfaces.IopenVBBWiringErrors;

public class JaldeLinWiringErrorsImpl implements IopenVBBWiringErrors 
{
    public JaldeLinWiringErrorsImpl ()
    {
    }
    
    public void addCriticalError(String reason)
    {
        
    }
    
    public void addWarning(String reason)
    {
        
    }
    
    public void addSuggestion(String reason)
    {
        
    }
}
