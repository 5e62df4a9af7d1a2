/*
 * Holds one text style (flags, size, spacing, color, a url and a name) and turns it into strings
 * used to compare and look up styles. toString joins the six flags, size, color and url; toKey
 * joins the same fields with a leading 1 and % separators. Neither string includes letterSpacing
 * or name.
 */
package com.torvelia.editor.operate.font;

import com.torvelia.editor.util.EditorUtil;

/**
 * <p>
 * 字体参数
 */
public class FontParam implements Cloneable {

    public boolean isBold;

    public boolean italic;

    public boolean underline;

    public boolean strikethrough;

    public boolean shadow;

    public boolean outline;

    /**
     * 字体大小
     */
    public int fontSize;

    /**
     * 字体间距
     */
    public int letterSpacing;

    public int fontColor;

    public String url = "";

    public String name;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public String toString() {
        return EditorUtil.toFlag(isBold)
                + EditorUtil.toFlag(italic)
                + EditorUtil.toFlag(underline)
                + EditorUtil.toFlag(strikethrough)
                + EditorUtil.toFlag(shadow)
                + EditorUtil.toFlag(outline)
                + fontSize
                + fontColor
                + url;
    }

    public String toKey() {
        return "1"
                + EditorUtil.toFlag(isBold)
                + EditorUtil.toFlag(italic)
                + EditorUtil.toFlag(underline)
                + EditorUtil.toFlag(strikethrough)
                + EditorUtil.toFlag(shadow)
                + EditorUtil.toFlag(outline)
                + "%"
                + fontSize
                + "%"
                + fontColor
                + "%"
                + url;
    }

    /**
     * Restores defaults; url and name become empty strings rather than null.
     */
    public void reset() {
        outline = shadow = italic = isBold = strikethrough = underline = false;
        fontSize = letterSpacing = fontColor = 0;
        url = name = "";
    }

    /**
     * Shadow and outline are not counted.
     */
    public boolean hasAnyStyle() {
        return isBold || strikethrough || italic || underline;
    }
}
