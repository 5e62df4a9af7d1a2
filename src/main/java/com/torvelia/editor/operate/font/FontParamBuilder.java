/*
 * Chains setters on one FontParam for bold, italic and size.
 */
package com.torvelia.editor.operate.font;

public class FontParamBuilder {
    private FontParam param;

    public FontParamBuilder() {
        param = new FontParam();
    }

    public FontParamBuilder setBold(boolean bold) {
        param.isBold = bold;
        return this;
    }

    public FontParamBuilder setItalic(boolean italic) {
        param.italic = italic;
        return this;
    }

    public FontParamBuilder setFontSize(int fontSize) {
        param.fontSize = fontSize;
        return this;
    }

    public FontParamBuilder reset() {
        param.reset();
        return this;
    }

    /**
     * Returns the builder's own instance, not a copy, so setter calls made afterwards also change
     * the returned object.
     */
    public FontParam build() {
        return param;
    }
}
