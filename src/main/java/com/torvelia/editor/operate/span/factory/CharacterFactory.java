// Gap filled from AbstractSpanFactory's call: turns a FontParam.toKey() segment back into character spans.
package com.torvelia.editor.operate.span.factory;

import android.graphics.Typeface;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.UnderlineSpan;

import com.torvelia.editor.operate.span.richspan.RichStyleSpan;
import com.torvelia.editor.util.EditorUtil;

import java.util.ArrayList;
import java.util.List;

public class CharacterFactory implements ICharacterStyleFactory {
    /**
     * styleStr is "1" + bold, italic, underline, strikethrough, shadow, outline flags, then
     * "%" size "%" colour "%" url. Shadow, outline and url have no span here.
     */
    @Override
    public List<CharacterStyle> createCharacterStyles(String styleStr) {
        List<CharacterStyle> styles = new ArrayList<>();
        String[] parts = styleStr.split("%", -1);
        String flags = parts[0];
        if (EditorUtil.isNotZeroChar(flags.charAt(1))) styles.add(new RichStyleSpan(Typeface.BOLD));
        if (EditorUtil.isNotZeroChar(flags.charAt(2))) styles.add(new RichStyleSpan(Typeface.ITALIC));
        if (EditorUtil.isNotZeroChar(flags.charAt(3))) styles.add(new UnderlineSpan());
        if (EditorUtil.isNotZeroChar(flags.charAt(4))) styles.add(new StrikethroughSpan());
        if (parts.length > 2) {
            int size = Integer.parseInt(parts[1]);
            if (size > 0) styles.add(new AbsoluteSizeSpan(size, true));
            int color = Integer.parseInt(parts[2]);
            if (color != 0) styles.add(new ForegroundColorSpan(color));
        }
        return styles;
    }
}
