/*
 * Contract for a formatting panel that holds font and paragraph state. Its setters return the
 * panel so calls can be chained, and other methods reset the state or push it out to a listener.
 */
package com.torvelia.editor.widget.panel;

import com.torvelia.editor.operate.font.FontParam;

public interface IPanel {
    /**
     * 刷新面板状态
     */
    void refresh();

    /**
     * 刷新面板状态
     */
    void notifyChanged();

    void reset(boolean notify);

    String getType();

    FontParam getFontParam();

    int getParagraphType();

    void dispatchChange(FontParam newParam, int type);

    IPanel setBold(boolean checked);

    IPanel setItalic(boolean checked);

    IPanel setParagraphType5(boolean checked);

    IPanel setParagraphType6(boolean checked);

    IPanel setParagraphType7(boolean checked);

    IPanel setParagraphType8(boolean checked);
}
