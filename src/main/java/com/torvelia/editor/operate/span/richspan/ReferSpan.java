/*
 * A leading-margin paragraph span that indents every line of its paragraph by a fixed 32 pixels
 * and draws nothing in that margin. ParagraphFactory creates it for style code 0.
 */
package com.torvelia.editor.operate.span.richspan;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

/**
 * Description: 引用/参考段落Span
 */
public class ReferSpan implements LeadingMarginSpan{
    private final int indent;
    private final int mColor;

    public ReferSpan() {
        mColor = Color.BLUE;
        indent=10;
    }

    public ReferSpan(int color) {
        mColor = color;
        this.indent=10;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        // First and later lines get the same margin, 10 + 22 = 32 pixels.
        return indent + 22;
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top,
                                  int baseline, int bottom, CharSequence text,
                                  int start, int end, boolean first, Layout layout) {
    }
}
