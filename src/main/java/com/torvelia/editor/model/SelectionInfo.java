/*
 * Start and end offsets of a selection with the span models found at each end; reset zeroes and
 * nulls them.
 */
package com.torvelia.editor.model;

public class SelectionInfo {

    public int startIndex;
    public int endIndex;
    public SpanModel startSpan;
    public SpanModel endSpan;

    public void reset() {
        startIndex = 0;
        endIndex = 0;
        startSpan = null;
        endSpan = null;
    }
}
