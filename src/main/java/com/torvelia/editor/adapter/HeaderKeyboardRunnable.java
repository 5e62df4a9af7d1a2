/*
 * Runs after the delay posted by HeaderClickListener. It shows the keyboard on the view and then
 * requests focus on it again.
 */
package com.torvelia.editor.adapter;

import android.view.View;

import com.torvelia.base.util.KeyboardUtilExpand;

class HeaderKeyboardRunnable implements Runnable {
        final HeaderClickListener owner;
        final View view;
        HeaderKeyboardRunnable(HeaderClickListener owner, View view) {
            this.owner = owner;
            this.view = view;
        }

        @Override
        public void run() {
            KeyboardUtilExpand.showKeyboard(view);
            view.requestFocus();
        }
    }
