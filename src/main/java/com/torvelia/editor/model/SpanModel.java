/*
 * Describes one styled range: start and end offsets, the span objects applied there, and the font
 * parameters, style key, raw text and image URL it came from.
 */
package com.torvelia.editor.model;

import com.torvelia.editor.operate.font.FontParam;
import com.torvelia.editor.operate.span.richspan.RichStyleSpan;

import java.util.ArrayList;
import java.util.List;

public class SpanModel {
    public int styleId = -1;
    public int start;
    public int end;
    public List<Object> spans;
    public FontParam fontParam;
    public String rawText;
    public String code;
    public String imgUrl;

    public SpanModel() {
        spans = new ArrayList<>();
        start = end = 0;
    }

    /**
     * Unlike the other constructors, leaves spans and fontParam null and start and end at zero.
     */
    public SpanModel(int styleId) {
        this.styleId = styleId;
    }

    /**
     * A null param is replaced with a default FontParam, so fontParam is never null after this
     * constructor.
     */
    public SpanModel(FontParam param) {
        start = end = 0;
        spans = new ArrayList<>();
        if (null != param)
            this.fontParam = param;
        else
            this.fontParam = new FontParam();
    }

    /**
     * Returns the style key, or null before code is set.
     */
    @Override
    public String toString() {
        return code;
    }

    public SpanModel copy() {
        return copyFiltered(false);
    }

    /**
     * With isSplit true only RichStyleSpan objects are kept. Span objects and fontParam are shared
     * with the source; only the list is new.
     */
    public SpanModel copyFiltered(boolean isSplit) {
        SpanModel model = new SpanModel();
        if (null != spans && spans.size() > 0) {
            for (Object span : spans) {
                if (isSplit) {
                    if (span instanceof RichStyleSpan) {
                        model.spans.add(span);
                    }
                } else
                    model.spans.add(span);
            }
        }
        model.styleId = styleId;
        model.rawText = rawText;
        model.imgUrl = imgUrl;
        model.start = start;
        model.end = end;
        model.code = code;
        model.fontParam = fontParam;
        return model;
    }
}
