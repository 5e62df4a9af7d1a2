/*
 * Shows user cards sized three to a screen width and keeps a multi-selection of them. Each bind
 * sets the card width, fills in name, source and avatar, and styles the card by whether the user
 * is in selectedUsers. A tap toggles that membership, reports the new count to the registered
 * listener, then rebinds every row so the styles refresh. Selection is matched with contains and
 * remove, so it depends on how GoodUserEntity defines equality.
 */
package com.torvelia.content.adapter

import android.view.View
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.torvelia.Constants
import com.torvelia.base.getContextColor
import com.torvelia.base.loadImage
import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.content.R
import com.torvelia.data.model.bean.GoodUserEntity
import kotlinx.android.synthetic.main.item_recommend_excellent_user.view.*
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColor

class RecommendExcellentUserAdapter : JBaseAdapter<GoodUserEntity>(R.layout.item_recommend_excellent_user) {

    /**
     * Selection state kept across rebinds and never cleared by this adapter.
     */
    val selectedUsers = arrayListOf<GoodUserEntity>()

    private val screenWidth = ScreenUtils.getScreenWidth()
    /**
     * Example: on a 1080px-wide screen at 3x density, 70dp is 210px, so each card is (1080 - 210)
     * / 3 = 290px wide.
     */
    private val sideMargin = ConvertUtils.dp2px(70f)

    /**
     * Assigned only through setOnSelectListener; until then taps still toggle selection but
     * nothing is notified.
     */
    var onSelectClickListener: OnSelectClickListener? = null
        private set

    override fun bindItem(helper: JBaseViewHolder, item: GoodUserEntity) {
        helper.itemView.item.apply {
            val layoutParams = this.layoutParams
            // Sizing is skipped when the view has no layout params yet; assigning them back
            // applies the new width.
            if (layoutParams != null) {
                layoutParams.width = (screenWidth - sideMargin) / 3
                this.layoutParams = layoutParams
            }
        }
        helper.itemView.tv_nickname.text = item.nickname
        helper.itemView.tv_from.text = item.type_name
        helper.itemView.iv_avatar.loadImage(item.head, placeResId = R.mipmap.default_avatar, imageType = Constants.IMAGE_TYPE_50_AND_50)

        helper.itemView.iv_vip.visibility = View.GONE
        if (selectedUsers.contains(item)) {
            helper.itemView.tv_nickname.textColor = getContextColor(mContext, R.color.white)
            helper.itemView.tv_from.textColor = getContextColor(mContext, R.color.user_from_selected)
            helper.itemView.item.backgroundResource = R.drawable.bg_user_selected
        } else {
            helper.itemView.tv_nickname.textColor = getContextColor(mContext, R.color.user_nickname_normal)
            helper.itemView.tv_from.textColor = getContextColor(mContext, R.color.user_from_normal)
            helper.itemView.item.backgroundResource = R.drawable.bg_user_normal
        }
        helper.itemView.item.setOnClickListener {
            if (selectedUsers.contains(item)) {
                selectedUsers.remove(item)
            } else {
                selectedUsers.add(item)
            }
            // The count is reported after the toggle, so selecting a third user reports 3.
            onSelectClickListener?.onSelectChanged(selectedUsers.size)
            // Rebinds all rows so the tapped card picks up its new colours and background.
            notifyDataSetChanged()
        }
    }

    fun setOnSelectListener(l: OnSelectClickListener) {
        onSelectClickListener = l
    }

    interface OnSelectClickListener {
        fun onSelectChanged(selcetedUserCount: Int)
    }

}
