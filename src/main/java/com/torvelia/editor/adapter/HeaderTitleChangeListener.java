/*
 * Passes every header text change, as the full current text, to editEventListener.onTextSubmitted.
 * Nothing is sent while that listener is null.
 */
package com.torvelia.editor.adapter;

import com.torvelia.base.widget.SendThinkHeaderView;

import org.jetbrains.annotations.NotNull;

/** Header title change listener. */
    class HeaderTitleChangeListener implements SendThinkHeaderView.TextChangeListener {
        final RichAdapter adapter;

        HeaderTitleChangeListener(RichAdapter outer) {
            this.adapter = outer;
        }

        public void onTextChange(@NotNull String editText) {
            if(this.adapter.editEventListener != null) {
                this.adapter.editEventListener.onTextSubmitted(editText);
            }
        }
    }
