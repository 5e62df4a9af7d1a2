/*
 * Binds follower rows with avatar, nickname, formatted time and a follow button, and toggles the
 * follow state locally when that button is tapped. The tap handler rewrites item.follow_status,
 * notifies onFollowClickListener with the updated item, and then redraws the button through
 * updateFollowButton. That method maps "1" and "2" to selected states and any other value to the
 * plain follow label. Subclasses can override isFollowEnabled to choose which status a new follow
 * gets.
 */
package com.torvelia.jihe.message.adapter

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.torvelia.Constants
import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.getContextColor
import com.torvelia.base.loadImage
import com.torvelia.base.runIfLoggedIn
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.bean.message.FansEntity
import com.torvelia.jihe.message.R
import com.torvelia.library.util.DateUtil
import com.torvelia.library.util.ViewExpandUtil
import com.torvelia.library.widget.image.ShapedImageView

class FansAdapter : JBaseAdapter<FansEntity>(R.layout.message_list_fans_item) {
    /**
     * Must be assigned before any follow button is tapped, or the lateinit access throws.
     */
    lateinit var onFollowClickListener: OnFollowClickListener

    override fun bindItem(
        helper: JBaseViewHolder,
        item: FansEntity
    ) {
        helper.itemView.findViewById<ImageView>(R.id.iv_fans_user_type_flag).visibility = View.GONE
        helper.itemView.findViewById<ShapedImageView>(R.id.ivIcon).loadImage(
            item.head, 0,
            R.mipmap.ic_default_avatar,
            imageType = Constants.IMAGE_TYPE_50_AND_50
        )
        helper.itemView.findViewById<TextView>(R.id.tvNickName).text = item.nickname
        helper.itemView.findViewById<TextView>(R.id.tvTime).text =
            DateUtil.formatDateOrRelative(item.time)
        // The follow button is hidden for the user's own entry, which is detected either by is_own
        // or by a match with the current uid.
        if ("1" == item.is_own || item.user_id == currentUId) {
            helper.itemView.findViewById<TextView>(R.id.tvFollow).visibility = View.GONE
        } else {
            helper.itemView.findViewById<TextView>(R.id.tvFollow).visibility = View.VISIBLE
            updateFollowButton(helper.itemView.findViewById(R.id.tvFollow), item.follow_status)
        }
        helper.itemView.findViewById<TextView>(R.id.tvFollow).setOnClickListener { view ->
            if (ViewExpandUtil.isFastClick(view)) return@setOnClickListener
            runIfLoggedIn {
                view as TextView
                // Toggle: "1" or "2" becomes "0". Any other value, null included, becomes "2" or
                // "1" depending on isFollowEnabled, so "0" becomes "1" by default.
                if (item.follow_status == "1" || item.follow_status == "2") {
                    item.follow_status = "0"
                } else {
                    item.follow_status = if (isFollowEnabled()) "2" else "1"
                }
                // The listener receives the item already holding the new status.
                onFollowClickListener.onFollowClick(view, item)
                updateFollowButton(
                    view,
                    item.follow_status
                )
            }
        }
        helper.itemView.findViewById<ShapedImageView>(R.id.ivIcon).setOnClickListener {
            ARouter.getInstance().build("/ucenter/activity/profile_detail")
                .withString("user_id", item.user_id).navigation()
        }
        helper.itemView.findViewById<TextView>(R.id.tvNickName).setOnClickListener {
            ARouter.getInstance().build("/ucenter/activity/profile_detail")
                .withString("user_id", item.user_id).navigation()
        }
    }

    open fun updateFollowButton(button: TextView, follow_status: String?) {
        // The button's first text colors are stored in its tag and restored on every call, so the
        // status "2" color does not carry over if the same button is bound again.
        if (button.getTag(R.id.tvFollow) == null) button.setTag(R.id.tvFollow, button.textColors)
        button.setTextColor(button.getTag(R.id.tvFollow) as ColorStateList)
        if (follow_status != null) {
            when (follow_status) {
                "1" -> {
                    button.isSelected = true
                    button.text = mContext.getString(R.string.message_followed)
                    button.setCompoundDrawables(null, null, null, null)
                    return
                }
                "2" -> {
                    button.isSelected = true
                    button.setTextColor(getContextColor(mContext, R.color.message_followed_each_other_text))
                    button.text = mContext.getString(R.string.message_followed_each_other)
                    button.setCompoundDrawables(null, null, null, null)
                    return
                }
            }
        }
        // Reached for null or any status other than "1" and "2".
        button.isSelected = false
        button.text = mContext.getString(R.string.message_follow)
    }

    /**
     * 为true时点击关注把状态设为"2"，否则设为"1"
     *
     */
    open fun isFollowEnabled(): Boolean {
        return false
    }


    /**
     * Resolved once per adapter, falling back to an empty string when copyUserInfo returns null.
     */
    private val currentUId: String by lazy {
        UserInfoMgr.copyUserInfo()?.uid ?: ""
    }


    interface OnFollowClickListener {
        fun onFollowClick(view: View, user: FansEntity)
    }
}
