/*
 * Holds a model, position and click span from creation, and on click hands them to the adapter's
 * convertSpanToCard. The values used are therefore those captured when the listener was built.
 */
package com.torvelia.editor.adapter;

import android.view.View;

import com.torvelia.editor.model.RichModel;
import com.torvelia.editor.operate.span.richspan.CustomClickSpan;

//选中相同内容的段落
class SpanToCardClickListener implements View.OnClickListener {
    final RichAdapter adapter;
    final RichModel model;
    final int position;
    final CustomClickSpan span;

    SpanToCardClickListener(RichAdapter adapter, RichModel model, int position, CustomClickSpan span) {
        this.adapter = adapter;
        this.model = model;
        this.position = position;
        this.span = span;
    }

    @Override
    public void onClick(View view) {
        adapter.convertSpanToCard(model, position, span);
    }
}
