package com.torvelia.editor.adapter;

import com.torvelia.base.widget.SendThinkHeaderView;

import org.jetbrains.annotations.NotNull;

/** Header title change listener. */
    class RichAdapter$5 implements SendThinkHeaderView.TextChangeListener {
        final RichAdapter adapter;

        RichAdapter$5(RichAdapter outer) {
            this.adapter = outer;
        }

        /**
         * Forwards every header title edit unchanged. With no listener set, the change is dropped.
         */
        public void onTextChange(@NotNull String editText) {
            if(this.adapter.editEventListener != null) {
                this.adapter.editEventListener.onTextSubmitted(editText);
            }
        }
    }
