/*
 * Answers a text filter's queries from adapter state reached through the holder. A filter index
 * triggers prepareChange, hasFilter reports changeSuppressed, and isFilterVisible reports
 * keepFocus.
 */
package com.torvelia.editor.adapter;

import com.torvelia.base.view.FilterCallBack;

class EditFilterCallBack implements FilterCallBack {

        final RichAdapter.EditHolder holder;
        final RichAdapter adapter;

        EditFilterCallBack(RichAdapter.EditHolder holder, RichAdapter adapter) {
            this.holder = holder;
            this.adapter = adapter;
        }

        @Override
        public void setFilterIndex(int index) {
            // Skipped while inputActive is set, so no change is prepared during that input.
            if(!this.holder.adapter.inputActive) {
                this.holder.adapter.prepareChange(index);
            }

        }

        @Override
        public boolean hasFilter() {
            return this.holder.adapter.changeSuppressed;
        }

        @Override
        public boolean isFilterVisible() {
            return this.holder.adapter.keepFocus;
        }
    }
