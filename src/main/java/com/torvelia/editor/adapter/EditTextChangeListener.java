/*
 * Links an edit holder's text events to the adapter. onPositionTextChanged forwards edits to
 * onEditBound, with a guard against re-entry. onTextUpdated toggles the first item's hint. For the
 * item at the adapter's index, it also sends any pending change record with the new state and then
 * notifies onContentChanged.
 */
package com.torvelia.editor.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.torvelia.data.model.bean.ChangeEntity;
import com.torvelia.editor.model.RichModel;

class EditTextChangeListener implements RichAdapter.OnEditTextChangeListener {
        final RichAdapter.EditHolder holder;
        final RichAdapter adapter;
        EditTextChangeListener(RichAdapter.EditHolder holder, RichAdapter adapter) {
            this.holder = holder;
            this.adapter = adapter;
        }

        @Override
        public void onPositionTextChanged(int position, String content) {
            try {
                // keepFocus blocks re-entry: text changes raised while onEditBound runs are
                // skipped. It is cleared after that call returns.
                if(!this.holder.adapter.keepFocus) {
                    Log.e("editor", "==textWatcher==SpanStep2Filter===onTextChange====isNotifyChangePos==" + this.holder.adapter.keepFocus);
                    this.holder.adapter.setKeepFocus(true);
                    try {
                    // With a header the data position is one more than position, so position 2
                    // becomes 3. onEditBound still receives both values.
                    int dataPosition = position;
                    if(this.holder.adapter.headerEnabled) {
                        dataPosition = position + 1;
                    }

                    if(this.holder.adapter.editEventListener != null) {
                        this.holder.adapter.editEventListener.onEditBound(position, dataPosition, content, this.holder.step2Filter, this.holder);
                    }

                    } finally {
                        this.holder.adapter.setKeepFocus(false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onTextUpdated(String text, int position) {
            // The hint is handled only for item 0 in page type 2, when that item is of type 0 and
            // has subText. It hides once the text is non-empty and shows again when the text is
            // empty.
            if(this.holder.adapter.mData != null && this.holder.adapter.mData.size() > position) {
                if(position == 0 && this.holder.adapter.pageType == 2 && this.holder.adapter.mData.get(0).type == 0 && !TextUtils.isEmpty(this.holder.adapter.mData.get(0).subText)) {
                    if(!TextUtils.isEmpty(text)) {
                        this.holder.hintText.setVisibility(View.GONE);
                    } else {
                        this.holder.hintText.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Only the item at the adapter's index reports changes. Updates at other positions
            // only adjust the hint.
            if(this.holder.adapter.index == position) {
                // A pending change is sent only when no suppression or content-change phase is
                // running. Its position, action and old model are kept, and the current state
                // comes from RichModel.copy of the item at this position.
                if(this.holder.adapter.changeCallBack != null && !this.holder.adapter.changeSuppressed && !this.holder.adapter.contentChanged && this.holder.adapter.pendingChange != null) {
                    ChangeEntity editRefresh = new ChangeEntity();
                    editRefresh.setChangePos(this.holder.adapter.pendingChange.getChangePos());
                    editRefresh.setAction(this.holder.adapter.pendingChange.getAction());
                    editRefresh.setOldRichModel(this.holder.adapter.pendingChange.getOldRichModel());
                    editRefresh.setCurrentRichModel(RichModel.copy(this.holder.adapter.mData.get(position)));
                    this.holder.adapter.changeCallBack.onDataChanged(editRefresh);
                    // Cleared after sending, so the same pending change is reported only once.
                    this.holder.adapter.pendingChange = null;
                }

                if(this.holder.adapter.editEventListener != null) {
                    this.holder.adapter.editEventListener.onContentChanged();
                }
            }

        }
    }
