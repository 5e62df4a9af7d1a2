/*
 * Routes hardware key presses to the adapter, using the view's Integer tag as the item position.
 * Only key-down events count.
 */
package com.torvelia.editor.adapter;

import android.view.KeyEvent;
import android.view.View;

/** Hardware keyboard enter and delete handling. */
class EnterDeleteKeyListener implements View.OnKeyListener {
    final RichAdapter adapter;

    EnterDeleteKeyListener(RichAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event != null) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch(keyCode) {
                case KeyEvent.KEYCODE_ENTER:
                    // Returning true consumes enter, so the view's own handling of that key is
                    // skipped.
                    this.adapter.onEnterPressed(view, (Integer)view.getTag());
                    return true;
                case KeyEvent.KEYCODE_DEL:
                    // Returns false after the adapter call, so the view's own delete handling
                    // still runs.
                    this.adapter.onBackspacePressed(view, (Integer)view.getTag());
                    return false;
                default:
                    return false;
                }
            }
        }

        return false;
    }
}
