// Quote paragraph style of the rich editor: a stripe of the given colour and width before the paragraph's lines, with a gap to the text.
package com.torvelia.library.widget.text.htmltext.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

import com.blankj.utilcode.util.ConvertUtils;

public class CustomQuoteSpan implements LeadingMarginSpan {

    private final int color;
    private final int stripeWidth;
    private final int gapWidth = ConvertUtils.dp2px(10);

    public CustomQuoteSpan(int color, int stripeWidth) {
        this.color = color;
        this.stripeWidth = stripeWidth;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        return stripeWidth + gapWidth;
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom,
                                  CharSequence text, int start, int end, boolean first, Layout layout) {
        Paint.Style style = p.getStyle();
        int paintColor = p.getColor();
        p.setStyle(Paint.Style.FILL);
        p.setColor(color);
        int edge = x + dir * stripeWidth;
        c.drawRect(Math.min(x, edge), top, Math.max(x, edge), bottom, p);
        p.setStyle(style);
        p.setColor(paintColor);
    }
}
