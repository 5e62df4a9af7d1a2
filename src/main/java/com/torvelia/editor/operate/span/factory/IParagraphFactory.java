/*
 * Turns one "2"-prefixed style group into a single paragraph span.
 */
package com.torvelia.editor.operate.span.factory;

import android.text.style.ParagraphStyle;

public interface IParagraphFactory {
    ParagraphStyle createParagraphStyle(String styleStr);
}
