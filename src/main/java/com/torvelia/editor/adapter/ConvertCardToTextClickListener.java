/*
 * A click handler bound to one card's model. A tap passes that model to the adapter's
 * convertCardToText, which does all the work.
 */
package com.torvelia.editor.adapter;

import android.view.View;

import com.torvelia.editor.model.RichModel;

class ConvertCardToTextClickListener implements View.OnClickListener {
    final RichAdapter adapter;
    final RichModel model;

    ConvertCardToTextClickListener(RichAdapter adapter, RichModel model) {
        this.adapter = adapter;
        this.model = model;
    }


    @Override
    public void onClick(View view) {
        adapter.convertCardToText(model);
    }
}
