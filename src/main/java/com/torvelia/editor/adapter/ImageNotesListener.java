/*
 * Applies a note typed in the image notes dialog. It sets the image name on the model reached
 * through ImageMenuSelectListener's parent, and records it as a change when a change callback
 * exists. It then redraws the item at the adapter index, adding one when a header is shown.
 */
package com.torvelia.editor.adapter;

import com.torvelia.base.window.dialog.DialogUtils;
import com.torvelia.data.model.bean.ChangeEntity;
import com.torvelia.editor.model.RichModel;

class ImageNotesListener implements DialogUtils.OnAddImageNotesListener {
    final ImageMenuSelectListener parent;

    ImageNotesListener(ImageMenuSelectListener o) {
        parent = o;
    }

    @Override
    public void onNotesAdded(String content) {
        // contentChanged is held for the whole update, so the text listener sends no pending
        // change in the meantime.
        parent.parent.adapter.contentChanged = true;
        //记录
        ChangeEntity changeEntity = null;
        if (parent.parent.adapter.changeCallBack != null) {
            // Uses adapter.index as the menu tap left it, not a position read here.
            changeEntity = new ChangeEntity(parent.parent.adapter.index);
            changeEntity.setAction(ChangeEntity.TYPE_CHANGE);
            //添加备注前，备注为旧值
            changeEntity.setOldRichModel(RichModel.copy(parent.parent.model));
        }
        parent.parent.model.imageItem.setImageName(content);
        if (parent.parent.adapter.changeCallBack != null && changeEntity != null) {
            changeEntity.setCurrentRichModel(RichModel.copy(parent.parent.model));
            parent.parent.adapter.changeCallBack.onDataChanged(changeEntity);
        }
        //刷新当前item
        if (parent.parent.adapter.headerEnabled)
            parent.parent.adapter.notifyItemChanged(parent.parent.adapter.index + 1);
        else
            parent.parent.adapter.notifyItemChanged(parent.parent.adapter.index);
        parent.parent.adapter.contentChanged = false;
    }
}
