/*
 * Callback that receives the panel's built font state and its paragraph type.
 */
package com.torvelia.editor.widget.panel;

import com.torvelia.editor.operate.font.FontParam;

public interface onPanelReverse {
    void onReverse(FontParam newParam, int type);
}
