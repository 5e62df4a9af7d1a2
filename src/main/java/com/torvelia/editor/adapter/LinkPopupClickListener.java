/*
 * Passes the model to the adapter's editItem with -1, null and the current adapter.index. The edit
 * therefore targets whichever row was last made current, not a position stored in this listener.
 */
package com.torvelia.editor.adapter;

import android.view.View;

import com.torvelia.editor.model.RichModel;

class LinkPopupClickListener implements View.OnClickListener {
    final RichAdapter adapter;
    final RichModel model;

    LinkPopupClickListener(RichAdapter adapter, RichModel model) {
        this.adapter = adapter;
        this.model = model;
    }


    @Override
    public void onClick(View view) {
        adapter.editItem(model, -1, adapter.index, null);
    }
}
