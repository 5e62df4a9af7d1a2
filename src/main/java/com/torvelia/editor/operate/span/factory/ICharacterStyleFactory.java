/*
 * Turns one "1"-prefixed style group into Android character spans.
 */
package com.torvelia.editor.operate.span.factory;

import android.text.style.CharacterStyle;

import java.util.List;

public interface ICharacterStyleFactory {
    List<CharacterStyle> createCharacterStyles(String styleStr);
}
