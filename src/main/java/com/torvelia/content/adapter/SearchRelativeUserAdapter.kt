/*
 * Shows user search results in one of two layouts, chosen once by the constructor flag. The list
 * layout shows an avatar, a highlighted nickname and a title flag. The compact layout shows an
 * avatar and nickname, and its last cell turns into a "更多" mask when there are more than four
 * items. bindItem stores each UserInfo as the item view's tag and registers the adapter as the
 * click listener, and onTagClick reads that tag back. A click either opens the profile detail
 * route with the user's user_id or, on the "更多" cell, switches SearchActivity to tab 4.
 */
package com.torvelia.content.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.constraint.Group
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.loadImage
import com.torvelia.base.navigateWithParams
import com.torvelia.base.widget.UserTitleFlagView
import com.torvelia.content.R
import com.torvelia.content.activity.SearchActivity
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.bean.ucenter.UserInfo
import com.torvelia.library.widget.image.ShapedImageView

//搜索结果页面adapter

class SearchRelativeUserAdapter(private val isTypeOfList: Boolean)
    : SearchBaseAdapter<UserInfo>(if (isTypeOfList) R.layout.item_search_user_list else R.layout.item_adapter_search_user) {

    lateinit var itemClickListener: OnUserListItemClickListener //item点击监听器
    lateinit var followClickListener: OnFollowClickListener //关注点击监听器
    lateinit var context: Context
    /**
     * Computed once, on first access, from a copy of the stored user info; it falls back to an
     * empty string when copyUserInfo returns null.
     */
    private val currentUId: String by lazy {
        UserInfoMgr.copyUserInfo()?.uid ?: ""
    }

    /**
     * @param helper:JBaseViewHolder
     * @param item:UserInfo
     * 绑定数据
     */
    @SuppressLint("SetTextI18n")
    override fun bindItem(helper: JBaseViewHolder, item: UserInfo) {
        // Overwritten on every bind, so it holds the context of whichever item view was bound
        // last.
        context = helper.itemView.context
        if (isTypeOfList) {
            //profile数据
            val elimg = helper.itemView.findViewById<ShapedImageView>(R.id.iv_search_user_list_icon)
            elimg.loadImage(item.head)
            val moreAct = helper.itemView.findViewById<ImageView>(R.id.iv_user_list_is_official)
            moreAct.visibility = View.GONE //列表不显示官方标识
            val nickname = helper.itemView.findViewById<TextView>(R.id.tv_search_user_list_nick_name)
            nickname.text = (item.nickname ?: "").highlight()
            helper.itemView.findViewById<UserTitleFlagView>(R.id.user_title_flag_view).bind(item.userTitle, true, false)
        } else {
            val elimg = helper.itemView.findViewById<ShapedImageView>(R.id.iv_adapter_search_user_icon)
            elimg.loadImage(item.head)
            // The "more" cell is decided from the item's current position. With 5 items, position
            // 4 is last and 5 > 4, so it shows the mask. With exactly 4 items, no cell becomes
            // "more".
            if (isShowMorePosition(getItemPosition(item))) {
                val more = helper.itemView.findViewById<TextView>(R.id.tv_adapter_search_user_name)
                more.text = "更多"
                val moreGroup = helper.itemView.findViewById<Group>(R.id.show_more_mask_group)
                moreGroup.visibility = View.VISIBLE
            } else {
                // The mask is hidden explicitly on this branch, so a reused view that once showed
                // "更多" does not keep the mask over a normal user.
                val moreGroup = helper.itemView.findViewById<Group>(R.id.show_more_mask_group)
                moreGroup.visibility = View.GONE
                val nickname = helper.itemView.findViewById<TextView>(R.id.tv_adapter_search_user_name)
                nickname.text = (item.nickname ?: "").highlight()
            }
        }
        // onTagClick reads this tag back to find which user was clicked.
        helper.itemView.tag = item //绑定数据
        helper.itemView.setOnClickListener(this)
    }

    /**
     * Tags that are not UserInfo are ignored. The "more" check runs again against the current
     * data, so the click and the bound view follow the same rule.
     */
    override fun onTagClick(tag: Any, id: Int) {
        if (tag is UserInfo) {
        if (!isTypeOfList) {
            // Does nothing when mContext is not a SearchActivity. Tab index 4 is passed as it
            // stands.
            if (isShowMorePosition(getItemPosition(tag))) {
                (mContext as? SearchActivity)?.switchTab(4)
            } else {
                navigateWithParams("/ucenter/activity/profile_detail", arrayOf("user_id"), tag.user_id)
            }
        } else {
                navigateWithParams("/ucenter/activity/profile_detail", arrayOf("user_id"), tag.user_id)
        }
        }
    }

    /**
     * There must be strictly more than four items before the last cell is replaced by "more".
     */
    private fun hasEnoughData() = dataSize > 4

    private fun isLastPosition(position: Int) = dataSize - 1 == position

    /**
     * This is true only for the last position, and only when hasEnoughData also holds.
     */
    private fun isShowMorePosition(position: Int) = isLastPosition(position) && hasEnoughData()

    interface OnUserListItemClickListener {
    }
    /**
     * 关注点击监听器
     */
    interface OnFollowClickListener
}
