/*
 * In read-only mode, a click opens the tool item. Otherwise it selects the tool card and shows its
 * floating menu. The row index from the indicator tag is stored before refresh clears other
 * selections. A ToolMenuDismissListener reselects the card when the menu closes, and event 3 is
 * sent to the edit listener.
 */
package com.torvelia.editor.adapter;

import android.view.View;

import com.torvelia.editor.model.RichModel;

class ToolClickListener implements View.OnClickListener {
    final RichAdapter adapter;
    final RichModel model;
    final RichAdapter.ToolHolder holder;

    ToolClickListener(RichAdapter adapter, RichModel model, RichAdapter.ToolHolder holder) {
        this.adapter = adapter;
        this.model = model;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Read-only clicks leave index and selection unchanged.
        if (adapter.readOnly) {
            adapter.openTool(model.toolItem);
        } else {
            //为了清除选中指示器，需在refresh前获取当前点击到的item position
            adapter.index = (int) holder.selectedIndicator.getTag();
            //刷新释放掉其他选中的指示器
            adapter.refresh();
            //设置选中指示器
            adapter.setToolSelected(holder, (int) view.getTag(Integer.MAX_VALUE));
            //显示悬浮菜单
            if (holder.toolContainer.isSelected())
                adapter.showCardMenu(holder.toolContainer, 1, model, new ToolMenuDismissListener(this));
            //调用编辑接口
            if (adapter.editEventListener != null) {
                // The model is read at the index that was taken from the indicator tag.
                adapter.editEventListener.onRichModelChanged(3, adapter.mData.get(adapter.index));
            }
        }
    }
}
