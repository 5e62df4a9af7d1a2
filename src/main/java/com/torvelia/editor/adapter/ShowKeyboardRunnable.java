/*
 * Shows the soft keyboard for a paragraph's edit text, then reports the item-view change to the
 * adapter's edit listener. It reads the adapter index and cursor position when it runs, not when
 * it was posted.
 */
package com.torvelia.editor.adapter;

import android.view.View;
import android.widget.EditText;

import com.torvelia.base.util.KeyboardUtilExpand;

class ShowKeyboardRunnable implements Runnable {
    final ItemClickListener parent;
    final View view;

    ShowKeyboardRunnable(ItemClickListener o, View view) {
        parent = o;
        this.view = view;
    }

    @Override
    public void run() {
        KeyboardUtilExpand.showKeyboard(view);
        if (parent.adapter.editEventListener != null) {
            parent.adapter.editEventListener.onItemViewChanged(parent.adapter.index, ((EditText) view).getSelectionStart(), view);
        }
    }
}
