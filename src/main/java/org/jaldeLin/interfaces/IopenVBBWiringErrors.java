/*
 * Collects wiring messages at three severities: critical errors, warnings and suggestions.
 */
package org.jaldeLin.interfaces;

public interface IopenVBBWiringErrors {
    void addCriticalError(String message);
    void addWarning(String message);
    void addSuggestion(String message);

}
