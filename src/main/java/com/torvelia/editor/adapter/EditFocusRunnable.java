/*
 * The delayed half of a field's focus handling. It looks up the model at the captured position,
 * which is null when the data is missing or the position is out of range. It reports that model
 * with code 0, shows the keyboard on the view, and then reports the view as attached at that
 * position.
 */
package com.torvelia.editor.adapter;

import android.view.View;

import com.torvelia.base.util.KeyboardUtilExpand;
import com.torvelia.editor.model.RichModel;

class EditFocusRunnable implements Runnable{
        final EditFocusListener owner;
        final int position;
        final View view;
        EditFocusRunnable(EditFocusListener owner, int position, View view) {
            this.owner = owner;
            this.position = position;
            this.view = view;
        }

        @Override
        public void run() {
            RichModel model = null;
            if(owner.holder.adapter.mData != null && owner.holder.adapter.mData.size() > position && position > -1) {
                model = owner.holder.adapter.mData.get(position);
            }

            owner.holder.adapter.editEventListener.onRichModelChanged(0, model);
            KeyboardUtilExpand.showKeyboard(view);
            if(owner.holder.adapter.editEventListener != null) {
                owner.holder.adapter.editEventListener.onViewAttached(position, view);
            }
        }
    }
