/*
 * A StyleSpan whose equality against another RichStyleSpan compares only the style value.
 */
package com.torvelia.editor.operate.span.richspan;

import android.text.style.StyleSpan;

/**
 * Description: 与现有Span的比较会用到其中的style
 */
public class RichStyleSpan extends StyleSpan {
    public RichStyleSpan(int style) {
        super(style);
    }

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof RichStyleSpan){
            RichStyleSpan span=(RichStyleSpan)obj;
            // For example, two separate bold instances compare equal, so an existing span can be
            // matched by style alone.
            return getStyle()==span.getStyle();
        }
        // Objects that are not RichStyleSpan use the superclass comparison.
        return super.equals(obj);
    }
}
