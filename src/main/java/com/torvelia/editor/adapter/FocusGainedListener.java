package com.torvelia.editor.adapter;

import android.view.View;

/** Notifies the listener without an item when the view gains focus. */
    class FocusGainedListener implements View.OnFocusChangeListener {
        final RichAdapter adapter;

        FocusGainedListener(RichAdapter outer) {
            this.adapter = outer;
        }

        /**
         * Gaining focus reports event -1 with a null model. Losing focus sends nothing.
         */
        public void onFocusChange(View v, boolean hasFocus) {
            if(hasFocus && this.adapter.editEventListener != null) {
                this.adapter.editEventListener.onRichModelChanged(-1, null);
            }

        }
    }
