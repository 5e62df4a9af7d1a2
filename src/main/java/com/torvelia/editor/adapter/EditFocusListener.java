/*
 * Reacts when a text field in an editable list gains focus. It picks the item position, then after
 * 100 ms EditFocusRunnable reports that item with code 0, shows the keyboard and tells the
 * listener which view is attached. Losing focus does nothing here.
 */
package com.torvelia.editor.adapter;

import android.util.Log;
import android.view.View;

import com.torvelia.editor.model.RichModel;

/**
         * text focus
         */
        class EditFocusListener implements View.OnFocusChangeListener{
            final RichAdapter.EditHolder holder;
            final RichAdapter adapter;

            EditFocusListener(RichAdapter.EditHolder holder, RichAdapter adapter) {
                this.holder = holder;
                this.adapter = adapter;
            }

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Starts from the adapter's index. The field's own tag replaces it only when none
                // of inputActive, contentChanged or changeSuppressed is set, so during those
                // phases the position the adapter already chose wins.
                int tagPos = this.holder.adapter.index;
                if(this.holder.editText.getTag() != null && !this.holder.adapter.inputActive && !this.holder.adapter.contentChanged && !this.holder.adapter.changeSuppressed) {
                    tagPos = ((Integer)this.holder.editText.getTag()).intValue();
                }

                Log.e("editor", "==focusChange====tagPos===" + tagPos + "==index==" + this.holder.adapter.index + "==hasFocus==" + hasFocus + "==isClickParagraph==" + this.holder.adapter.inputActive);
                if(this.holder.adapter.editEventListener != null && hasFocus) {
                    // A negative position or read-only mode gets no callback at all.
                    if(tagPos > -1 && !this.holder.adapter.readOnly) {
                        try {
                            view.postDelayed(new EditFocusRunnable(this, tagPos, view), 100L);
                        } catch (Exception e) {
                            e.printStackTrace();
                            RichModel model = null;
                            if(this.holder.adapter.mData != null && this.holder.adapter.mData.size() > tagPos && tagPos > -1) {
                                model = this.holder.adapter.mData.get(tagPos);
                            }

                            if(this.holder.adapter.editEventListener != null) {
                                this.holder.adapter.editEventListener.onRichModelChanged(0, model);
                            }

                            if(this.holder.adapter.editEventListener != null) {
                                this.holder.adapter.editEventListener.onViewAttached(tagPos, view);
                            }
                        }
                    }

                }
            }
        }
