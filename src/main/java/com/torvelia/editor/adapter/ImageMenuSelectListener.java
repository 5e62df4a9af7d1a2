/*
 * Handles the image menu choice. Options 0 and 1 set the image's shrink flag to false or true,
 * record the change with RichModel.copy of the model before and after, then reselect and redraw
 * the item. Option 2 opens the notes dialog, and option 3 deletes the item.
 */
package com.torvelia.editor.adapter;

import android.view.View;

import com.torvelia.base.window.dialog.DialogUtils;
import com.torvelia.data.model.bean.ChangeEntity;
import com.torvelia.editor.model.RichModel;

class ImageMenuSelectListener implements DialogUtils.OnSelectClickListener {
    final ImageClickListener parent;
    final View view;

    ImageMenuSelectListener(ImageClickListener o, View view) {
        parent = o;
        this.view = view;
    }

    @Override
    public void onItemSelected(int position) {
        if (position == 0) {
            // contentChanged stays set through the refresh and redraw, so the text listener sends
            // no pending change and the focus listener keeps the adapter's index. The redraw adds
            // one for a header, so data index 3 is redrawn at 4.
            parent.adapter.contentChanged = true;
            //为了清除选中指示器，需在refresh前获取当前点击到的item position
            parent.adapter.index = (int) parent.holder.selectedIndicator.getTag();
            //记录
            ChangeEntity changeEntity = null;
            // The record is built only when a callback is present, and its old state is taken
            // before the shrink flag changes.
            if (parent.adapter.changeCallBack != null) {
                changeEntity = new ChangeEntity(parent.adapter.index);
                changeEntity.setAction(ChangeEntity.TYPE_CHANGE);
                changeEntity.setOldRichModel(RichModel.copy(parent.model));
            }
            parent.model.imageItem.setShrink(false);
            if (parent.adapter.changeCallBack != null && changeEntity != null) {
                changeEntity.setCurrentRichModel(RichModel.copy(parent.model));
                parent.adapter.changeCallBack.onDataChanged(changeEntity);
            }
            //刷新释放掉其他选中的指示器
            parent.adapter.refresh();
            //设置选中指示器，此时的adapter.index是选中指示器的position
            parent.adapter.setImageSelected(parent.holder, (int) view.getTag(Integer.MAX_VALUE));
            //刷新当前item
            if (parent.adapter.headerEnabled)
                parent.adapter.notifyItemChanged(parent.adapter.index + 1);
            else
                parent.adapter.notifyItemChanged(parent.adapter.index);
            // Cleared once the redraw has been requested, which ends the guarded phase.
            parent.adapter.contentChanged = false;
        } else if (position == 1) {
            // The same steps as option 0, with shrink set to true.
            parent.adapter.contentChanged = true;
            //为了清除选中指示器，需在refresh前获取当前点击到的item position
            parent.adapter.index = (int) parent.holder.selectedIndicator.getTag();
            //记录
            ChangeEntity changeEntity = null;
            if (parent.adapter.changeCallBack != null) {
                changeEntity = new ChangeEntity(parent.adapter.index);
                changeEntity.setAction(ChangeEntity.TYPE_CHANGE);
                changeEntity.setOldRichModel(RichModel.copy(parent.model));
            }
            parent.model.imageItem.setShrink(true);
            if (parent.adapter.changeCallBack != null && changeEntity != null) {
                changeEntity.setCurrentRichModel(RichModel.copy(parent.model));
                parent.adapter.changeCallBack.onDataChanged(changeEntity);
            }
            //刷新释放掉其他选中的指示器
            parent.adapter.refresh();
            //设置选中指示器，此时的adapter.index是选中指示器的position
            parent.adapter.setImageSelected(parent.holder, (int) view.getTag(Integer.MAX_VALUE));
            //刷新当前item
            if (parent.adapter.headerEnabled)
                parent.adapter.notifyItemChanged(parent.adapter.index + 1);
            else
                parent.adapter.notifyItemChanged(parent.adapter.index);
            parent.adapter.contentChanged = false;
        } else if (position == 2) {
            // The dialog starts from the current image name, and ImageNotesListener applies the
            // result.
            DialogUtils.showAddImageNotesDialog(parent.adapter.mContext, parent.model.imageItem.getImageName(), new ImageNotesListener(this));
        } else if (position == 3) {
            //此处position为item单击时的position
            parent.adapter.deleteItem(parent.holder.selectedIndicator);
        }
    }
}
