/*
 * Binds user title rows: an icon chosen by title type, plus the title name. When isDialogItem is
 * set at construction, each row also loses its background and gets 12dp margins around the icon
 * and divider. In that mode the divider is also hidden on the last row. The flag is fixed per
 * adapter, so every row of one adapter gets the same treatment and reused holders need no undo
 * step.
 */
package com.torvelia.base.adapter.reuse

import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.ImageView
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.torvelia.base.R
import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.data.model.bean.ucenter.UserTitleEntity
import org.jetbrains.anko.horizontalMargin

/**
 * 个人称号适配器
 */
class UserTitleAdapter(
        /**弹窗列表内视图调整开关*/
        private val isDialogItem: Boolean = false) : JBaseAdapter<UserTitleEntity>(R.layout.item_user_title) {


    override fun bindItem(holder: JBaseViewHolder, item: UserTitleEntity) {
        bindTitle(holder, item)
    }

    override fun convert(holder: JBaseViewHolder, item: UserTitleEntity) {
        bindTitle(holder, item)
    }

    protected fun bindTitle(helper: JBaseViewHolder, item: UserTitleEntity) {
        // The icon and name are set in both modes; only the margins, background and divider depend
        // on the flag.
        setTitleIcon(helper, item)
        //设置头衔标题
        helper.setText(R.id.tv_title_name, item.titleName)
        if (isDialogItem) {
            // Resource id 0 removes the row's background.
            helper.itemView.setBackgroundResource(0)
            // 12dp is converted to pixels (for example 36px at 3x density) and reused for every
            // margin below.
            val itemMargin = ConvertUtils.dp2px(12f)
            //调整图标与分割线边距
            applyIconMargin(helper, itemMargin)
            applyDividerMargins(helper, itemMargin, item)
        }
    }

    private fun applyDividerMargins(holder: JBaseViewHolder, topMargin: Int, entity: UserTitleEntity) {
        val divider = holder.getView<View>(R.id.v_divide_line)
        val dividerParams = divider.layoutParams as ConstraintLayout.LayoutParams
        // The parameter named topMargin also supplies the start and end margins, so all three
        // sides get the same value.
        dividerParams.setMarginStart(topMargin)
        dividerParams.setMarginEnd(topMargin)
        dividerParams.topMargin = topMargin
        // Reassigning layoutParams makes the view apply the changed margins.
        divider.layoutParams = dividerParams
        // INVISIBLE keeps the divider's space, so the last row stays the same height as the
        // others.
        divider.visibility = if (isLastPosition(getItemPosition(entity))) View.INVISIBLE else View.VISIBLE
    }

    private fun applyIconMargin(holder: JBaseViewHolder, i: Int) {
        val iconImg = holder.getView<ImageView>(R.id.iv_title_icon)
        val iconParams = iconImg.layoutParams as ConstraintLayout.LayoutParams
        // Anko's horizontalMargin sets the left and right margins to the same value.
        iconParams.horizontalMargin = i
        iconImg.layoutParams = iconParams
    }

    private fun isLastPosition(i: Int): Boolean {
        // Compares the item's position against the last index; with dataSize 5, only position 4
        // matches.
        return dataSize - 1 == i
    }

    private fun setTitleIcon(helper: JBaseViewHolder, item: UserTitleEntity) {
        when (item.titleType) {
            1 -> {
                helper.setImageResource(R.id.iv_title_icon, R.drawable.ic_user_title_type_1)
            }
            2 -> {
                helper.setImageResource(R.id.iv_title_icon, R.drawable.ic_user_title_type_2)
            }
            3 -> {
                helper.setImageResource(R.id.iv_title_icon, R.drawable.ic_user_title_type_3)
            }
            4 -> {
                helper.setImageResource(R.id.iv_title_icon, R.drawable.ic_user_title_type_4)
            }
            else -> {
                // Unknown types clear the icon so a reused row does not show the previous title's
                // icon.
                helper.getView<ImageView>(R.id.iv_title_icon).setImageDrawable(null)
            }
        }
    }

}
