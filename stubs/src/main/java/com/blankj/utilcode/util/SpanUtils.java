// Replacement for utilcode's SpanUtils (com.blankj 1.30.7 is AndroidX-only): a SpannableStringBuilder built segment by segment; each set* styles the segment appended last.
package com.blankj.utilcode.util;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;

import java.util.ArrayList;
import java.util.List;

public final class SpanUtils {

    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private CharSequence text;
    private final List<Object> spans = new ArrayList<>();
    private int flag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;

    public SpanUtils append(CharSequence text) {
        flush();
        this.text = text;
        return this;
    }

    public SpanUtils setFlag(int flag) {
        this.flag = flag;
        return this;
    }

    public SpanUtils setForegroundColor(int color) {
        spans.add(new ForegroundColorSpan(color));
        return this;
    }

    public SpanUtils setClickSpan(ClickableSpan clickSpan) {
        spans.add(clickSpan);
        return this;
    }

    public SpanUtils setBold() {
        spans.add(new StyleSpan(Typeface.BOLD));
        return this;
    }

    /** size in sp when isSp, else in px. */
    public SpanUtils setFontSize(int size, boolean isSp) {
        spans.add(new AbsoluteSizeSpan(isSp ? ConvertUtils.sp2px(size) : size));
        return this;
    }

    public SpanUtils setTypeface(Typeface typeface) {
        spans.add(new TypefaceSpan(typeface));
        return this;
    }

    public SpannableStringBuilder create() {
        flush();
        return builder;
    }

    /** Adds the pending segment with its spans, then starts the next one unstyled. */
    private void flush() {
        if (text != null) {
            int start = builder.length();
            builder.append(text);
            for (Object span : spans) builder.setSpan(span, start, builder.length(), flag);
        }
        text = null;
        spans.clear();
        flag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
    }
}
