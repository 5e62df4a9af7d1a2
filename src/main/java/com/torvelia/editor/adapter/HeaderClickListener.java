/*
 * Handles a tap on the header. It refreshes, makes the tapped view focusable in touch mode and
 * focuses it, and stores the header's tag as the adapter index. It then reports code -1 with no
 * model and shows the keyboard 100 ms later through HeaderKeyboardRunnable.
 */
package com.torvelia.editor.adapter;

import android.view.View;


/** Header focus click handler - focuses the header input and shows keyboard. */
class HeaderClickListener implements View.OnClickListener {
    final RichAdapter adapter;
    final RichAdapter.HeadHolder headHolder;

    HeaderClickListener(RichAdapter adapter, RichAdapter.HeadHolder headHolder) {
        this.adapter = adapter;
        this.headHolder = headHolder;
    }

    public void onClick(View view) {
        // Refreshes first so other items' selection indicators are released before the header
        // takes focus.
        this.adapter.refresh();
        view.setFocusableInTouchMode(true);
        view.setFocusable(true);
        view.requestFocus();
        this.adapter.index = (Integer)this.headHolder.headerView.getTag();
        if(this.adapter.editEventListener != null) {
            this.adapter.editEventListener.onRichModelChanged(-1, null);
        }

        try {
            view.postDelayed(new HeaderKeyboardRunnable(this, view), 100L);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
