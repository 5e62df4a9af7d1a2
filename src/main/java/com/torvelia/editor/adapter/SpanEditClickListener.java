/*
 * Forwards a click on a text item that carries a CustomClickSpan to RichAdapter.editItem, passing
 * the model, the span's start offset, the position fixed when the listener was built, and the span
 * itself.
 */
package com.torvelia.editor.adapter;

import android.view.View;

import com.torvelia.editor.model.RichModel;
import com.torvelia.editor.operate.span.richspan.CustomClickSpan;

//给span设置链接点击事件
class SpanEditClickListener implements View.OnClickListener {
    final RichAdapter adapter;
    final CustomClickSpan span;
    final RichModel model;
    /**
     * Captured once at construction and never updated, unlike adapter.index.
     */
    final int position;

    SpanEditClickListener(RichAdapter adapter, CustomClickSpan span, RichModel model, int position) {
        this.adapter = adapter;
        this.span = span;
        this.model = model;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // A click that has no span or no model does nothing.
        if (span != null && model != null) {
            //打开popup
            adapter.editItem(model, span.start, position, span);
        }
    }
}
