package com.torvelia.editor.adapter;

import android.view.View;

import com.torvelia.editor.model.RichModel;

/**
 * Opens paragraph editing for the captured model.
 */
class RichAdapter$15 implements View.OnClickListener {
    final RichAdapter adapter;
    final RichModel model;

    RichAdapter$15(RichAdapter adapter, RichModel model) {
        this.adapter = adapter;
        this.model = model;
    }


    @Override
    public void onClick(View view) {
        // Uses the model captured at bind time, not adapter.index.
        adapter.convertCardToText(model);
    }
}
