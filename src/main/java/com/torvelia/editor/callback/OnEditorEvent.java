/*
 * Callback contract through which editor components report item clicks, line breaks, panel opening
 * and closing, list and text changes, model insertions, link updates and requests to clear focus.
 */
package com.torvelia.editor.callback;

import android.view.View;

import com.torvelia.editor.model.RichModel;
import com.torvelia.editor.model.panel.LinkModel;

import java.util.List;

public interface OnEditorEvent {
    void onItemClick(View view, int pos);

    void onLineBreak(String s);

    void onPanelOpened();

    void onPanelClosed();

    void onDataChanged(List<RichModel> mData);

    void onModelInserted(int editPos, RichModel model);

    void onLinkUpdated(int linkId, int editPos, LinkModel linkModel);

    void onTextChanged();

    void clearFocus();
}
