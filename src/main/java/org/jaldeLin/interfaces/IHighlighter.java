/*
 * Declares one callback that highlights an item on a graphic, both passed as untyped Objects.
 */
package org.jaldeLin.interfaces;

public interface IHighlighter {
    void highlight(Object graphic, Object item);
}
