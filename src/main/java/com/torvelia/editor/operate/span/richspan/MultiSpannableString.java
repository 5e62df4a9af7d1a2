/*
 * Adds a helper that attaches every span in a list over the same start and end range with one
 * flag.
 */
package com.torvelia.editor.operate.span.richspan;

import android.text.SpannableStringBuilder;

import java.util.Iterator;
import java.util.List;

/**
 * Description: 可同时应用多个Span
 */
public class MultiSpannableString extends SpannableStringBuilder {
    public void applySpans(List<Object> spans, int start, int end, int flag){
        Iterator<Object> spanIterator=spans.iterator();
        while(spanIterator.hasNext()){
            Object span=spanIterator.next();
            // Each span is set on its own, so an invalid range or span is logged and the remaining
            // spans are still applied.
            try {
                setSpan(span,start,end,flag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
