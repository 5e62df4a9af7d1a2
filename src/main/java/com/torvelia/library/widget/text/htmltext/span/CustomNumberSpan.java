package com.torvelia.library.widget.text.htmltext.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.LeadingMarginSpan;

import com.blankj.utilcode.util.ConvertUtils;

/**
 * 排序Span
 */
public class CustomNumberSpan implements LeadingMarginSpan {

    private int number = 1;
    private int numberWidth;
    private String numberText;
    private TextPaint paint;

    public CustomNumberSpan() {
        init();
    }

    public void setNum(int num) {
        this.number = num;
        init();
    }

    /**
     * The paint is created once, at 14sp. Each call rebuilds the text, e.g. 3 becomes "3. ", and
     * its measured width.
     */
    private void init() {
        if (paint == null) {
            paint = new TextPaint();
            paint.setTextSize(ConvertUtils.sp2px(14));
        }
        numberText = Integer.toString(number).concat(". ");
        numberWidth = (int) paint.measureText(numberText);
    }

    public int getNum() {
        return number;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        // The margin is the label width plus a 15dp gap, or a 10dp gap for single-digit numbers.
        int leadOffset = 15;
        int leadDpWidth = ConvertUtils.dp2px(leadOffset);
        if (number < 10) {
            leadOffset = 10;
            leadDpWidth = ConvertUtils.dp2px(leadOffset);
        }
        return numberWidth + leadDpWidth;
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout layout) {
        // The number is drawn only on the first line of the paragraph where this span starts.
        if (!(text instanceof Spanned) || ((Spanned) text).getSpanStart(this) != start) {
            return;
        }

        if (!first) {
            return;
        }

        Paint.Style style = p.getStyle();

        p.setStyle(Paint.Style.FILL);
        // The label is drawn at this span's margin edge using the layout's paint, and the caller's
        // paint style is restored afterwards.
        float drawX = dir > 0 ? x : x - p.measureText(numberText);
        c.drawText(numberText, drawX, baseline, p);
        p.setStyle(style);
    }
}
