/*
 * Reads the clicked image's data position from the selected indicator's tag and stores it in
 * adapter.index before anything else. The popup it opens gets select and dismiss listeners that
 * reach back to this object's adapter, holder and model.
 */
package com.torvelia.editor.adapter;

import android.app.Activity;
import android.view.View;

import com.torvelia.base.window.popup.PopupUtils;
import com.torvelia.editor.model.RichModel;

/**
 * Click on an image: previews it when read-only, otherwise selects it and shows the edit menu.
 */
class ImageClickListener implements View.OnClickListener {
    final RichAdapter adapter;
    final RichAdapter.ImageHolder holder;
    final RichModel model;

    /**
     * These references are shared with the menu listeners created in onClick, which read them
     * through this object.
     */
    ImageClickListener(RichAdapter adapter, RichAdapter.ImageHolder holder, RichModel model) {
        this.adapter = adapter;
        this.holder = holder;
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        if (adapter.readOnly) {
            //预览图片
            adapter.index = (int) holder.selectedIndicator.getTag();
            // The preview receives the position taken from the indicator tag, so it is an mData
            // index with no header offset.
            adapter.openImagePreview(adapter.index);
        } else {
            //为了清除选中指示器，需在refresh前获取当前点击到的item position
            adapter.index = (int) holder.selectedIndicator.getTag();
            //刷新释放掉其他选中的指示器
            adapter.refresh();
            //设置选中指示器，此时的adapter.index是选中指示器的position
            adapter.setImageSelected(holder, (int) view.getTag(Integer.MAX_VALUE));
            //显示图片编辑菜单
            if (holder.imageView.isSelected())
                PopupUtils.showImageEditPopup((Activity) adapter.mContext, holder.imageContainer, model.imageItem,
                        new ImageMenuSelectListener(this, view), new ImageMenuDismissListener(this, view));
            //调用编辑接口
            if (adapter.editEventListener != null) {
                // adapter.index is an mData position with no header offset.
                adapter.editEventListener.onRichModelChanged(1, adapter.mData.get(adapter.index));
            }
        }
    }
}
