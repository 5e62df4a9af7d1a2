/*
 * Fills each row of a user list with avatar, nickname, title flag and follow button, and turns
 * taps into follow-state changes or a jump to the user's profile page. bindItem drives the flow
 * and stores the row's context, which updateFollowButton later reads, so button styling works only
 * after a bind. The open hooks isFollowBackAllowed, hideLine, resetFollowButton and
 * updateFollowButton let subclasses change follow-back rules, the divider and the button look. A
 * follow tap changes the bean in place, notifies onFollowClickListener and then restyles the
 * button.
 */
package com.torvelia.jihe.ucenter.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SizeUtils
import com.torvelia.Constants
import com.torvelia.base.getContextColor
import com.torvelia.base.getContextDrawable
import com.torvelia.base.loadImage
import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.runIfLoggedIn
import com.torvelia.base.widget.UserTitleFlagView
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.bean.ucenter.UsersListBean
import com.torvelia.library.util.ViewExpandUtil
import com.torvelia.library.widget.image.ShapedImageView
import com.galmetec.resources.R

/**
 * 用户和关注用户兼容的用户列表适配器
 */
open class UsersListAdapter : JBaseAdapter<UsersListBean>(R.layout.item_users_list) {

    /**
     * Must be assigned before any follow tap, because the click handler calls it unconditionally
     * and an unset lateinit property throws.
     */
    lateinit var onFollowClickListener: OnFollowClickListener // 关注/取消关注选中回调
    /**
     * Overwritten on every bind with the current row's context and read by updateFollowButton for
     * colors and strings.
     */
    lateinit var context: Context

    override fun bindItem(helper: JBaseViewHolder, item: UsersListBean) {
        helper.itemView.findViewById<ShapedImageView>(R.id.usersAvatar)
            .loadImage(item.avatarPath, 0, R.mipmap.icon_ucenter_default_head, imageType = Constants.IMAGE_TYPE_50_AND_50)
        val textView = helper.itemView.findViewById<TextView>(R.id.usersNick)
        // An empty or null nick falls back to a fixed placeholder label.
        textView.text = if (TextUtils.isEmpty(item.nick)) "用户昵称" else item.nick

        context = helper.itemView.context
        val userFlagView = helper.itemView.findViewById<UserTitleFlagView>(R.id.user_flag)
        userFlagView.bind(item.userTitle, true, false)

        val tvFollows = helper.itemView.findViewById<TextView>(R.id.usersExtraInfo)
        tvFollows.visibility = View.GONE

        val line = helper.itemView.findViewById<View>(R.id.view_line4)
        hideLine(line)

        val textFollow = helper.itemView.findViewById<TextView>(R.id.usersFollow)
        // Runs before the visibility and status branch so a subclass can clear styling left on a
        // recycled row; the base version does nothing.
        resetFollowButton(textFollow)

        // The button is hidden for the bean's own entry or when userId equals the cached uid; with
        // no user info that uid is empty, so a row with an empty userId is hidden too.
        if ("1" == item.isOwn || item.userId == currentUId) {
            helper.itemView.findViewById<TextView>(R.id.usersFollow).visibility = View.GONE
        } else {
            helper.itemView.findViewById<TextView>(R.id.usersFollow).visibility = View.VISIBLE
            updateFollowButton(helper.itemView.findViewById(R.id.usersFollow), item.followStatus)
        }
        helper.itemView.findViewById<TextView>(R.id.usersFollow).setOnClickListener { view ->
            if (!ViewExpandUtil.isFastClick(view)) {
                runIfLoggedIn {
                    // Toggle rule: "1" or "2" becomes "0", and anything else becomes "2" if
                    // follow-back is allowed, else "1". For example, "0" with the default hook
                    // gives "1" and the button shows followed. The listener receives the
                    // already-updated bean.
                    item.followStatus =
                        if (item.followStatus == "1" || item.followStatus == "2")
                            "0"  // 取消关注
                        else
                            if (isFollowBackAllowed()) "2" else "1" // 关注
                    onFollowClickListener.onFollowClick(view, item)
                    updateFollowButton(view as TextView, item.followStatus)
                }
            }
        }

        helper.itemView.setOnClickListener {
            ARouter.getInstance().build("/ucenter/activity/profile_detail").withString("user_id", item.userId).navigation()
        }
    }

    // 是否允许回关
    open fun isFollowBackAllowed(): Boolean {
        return false
    }

    // 隐藏分割线
    open fun hideLine(line: View) {
        line.visibility = View.GONE
    }

    // 重置关注button
    open fun resetFollowButton(button: TextView) {
    }

    /**
     * @param followStatus "1", 关注, "2", 回关, "不是1或2", 未关注
     */
    open fun updateFollowButton(button: TextView, followStatus: String?) {
        // "1" and "2" both select the button and remove the icon, differing only in text; null and
        // any unknown value take the unfollowed branch.
        when (followStatus) {
            "1" -> {
                button.isSelected = true
                button.setTextColor(getContextColor(context, R.color.follow_selected_text))
                button.text = context.getString(R.string.followed)
                button.setCompoundDrawables(null, null, null, null)
            }
            "2" -> {
                button.isSelected = true
                button.setTextColor(getContextColor(context, R.color.follow_selected_text))
                button.text = context.getString(R.string.followed_each_other)
                button.setCompoundDrawables(null, null, null, null)
            }
            else -> {
                button.isSelected = false
                button.setTextColor(getContextColor(context, R.color.follow_unselected_text))
                button.text = context.getString(R.string.add_follow)
                // The non-null assertion throws if the drawable lookup returns null.
                val followIcon: Drawable = getContextDrawable(context, R.drawable.icon_add_follow)!!
                followIcon.setBounds(0, 0, followIcon.minimumWidth, followIcon.minimumHeight)
                // 使用setCompoundDrawables而不是 setCompoundDrawablesWithIntrinsicBounds，因为前者需要setBounds，后都不需要
                button.setCompoundDrawables(followIcon, null, null, null)
                button.compoundDrawablePadding = SizeUtils.dp2px(3f)
            }
        }
    }

    /**
     * Computed once per adapter on first use from a copy of the stored user info, falling back to
     * an empty string; later login changes do not update it for this instance.
     */
    private val currentUId by lazy {
        val info = UserInfoMgr.copyUserInfo()
        info?.uid ?: ""
    }

    // 关注变化
    interface OnFollowClickListener {
        fun onFollowClick(view: View, item: UsersListBean)
    }
}
