/*
 * Forwards only real range selections from a rich edit text to the adapter's edit listener, tagged
 * with the current adapter index. A bare cursor move, where start equals end, is dropped.
 */
package com.torvelia.editor.adapter;

import com.torvelia.editor.widget.RichEditText;

/**
     * Edit text cursor selection change listener
     */
    class SelectionChangedListener implements RichEditText.onSelectionChangedListener {
        final RichAdapter adapter;

        SelectionChangedListener(RichAdapter outer) {
            this.adapter = outer;
        }

        public void onSelectionChanged(int selectStart, int selectEnd) {
            if(selectStart != selectEnd) {
                if (this.adapter.editEventListener != null) {
                    this.adapter.editEventListener.onRangeChanged(selectStart, selectEnd, this.adapter.index);
                }
            }
        }
    }
