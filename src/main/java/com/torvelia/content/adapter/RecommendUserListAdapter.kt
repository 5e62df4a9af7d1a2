/*
 * Binds recommended users into rows showing avatar, nickname, an optional type label and a follow
 * button, and opens the user's profile when a row is tapped. Follow taps act only when logged in.
 * Unfollowing asks for confirmation first, while following happens at once. Either way,
 * follow_status is flipped on the entity itself, the listener is told, and the row is rebound. The
 * entities are mutated in place, so bindItem, the click handlers and updateFollowStatus all share
 * the adapter's data.
 */
package com.torvelia.content.adapter

import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.torvelia.Constants
import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.loadImage
import com.torvelia.base.runIfLoggedIn
import com.torvelia.base.window.dialog.DialogInfo
import com.torvelia.base.window.dialog.DialogUtils
import com.torvelia.base.window.dialog.IDialogClick
import com.torvelia.content.R
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.bean.GoodUserEntity
import com.torvelia.library.util.ViewExpandUtil
import kotlinx.android.synthetic.main.item_recommend_user.view.*

class RecommendUserListAdapter : JBaseAdapter<GoodUserEntity>(R.layout.item_recommend_user) {

    /** 关注回调监听 */
    var followClickListener: OnFollowClickListener? = null
        // Assigned only through setOnFollowClickListener; until then it is null, and follow taps
        // still change the row but notify no one.
        private set

    /** 获取当前登录用户的uid值 */
    private val currentUId: String by lazy {
        // Resolved once on first access and kept for the adapter's lifetime; it falls back to an
        // empty string when copyUserInfo returns null.
        UserInfoMgr.copyUserInfo()?.uid ?: ""
    }

    override fun bindItem(holder: JBaseViewHolder, entity: GoodUserEntity) {
        holder.itemView.iv_avatar.loadImage(entity.head, 0, placeResId = R.mipmap.ic_default_avatar, imageType = Constants.IMAGE_TYPE_50_AND_50)
        holder.itemView.tv_nickname.text = if (TextUtils.isEmpty(entity.nickname)) "用户昵称" else entity.nickname
        holder.itemView.tv_extrainfo.visibility = if (!TextUtils.isEmpty(entity.type_name)) { View.VISIBLE } else { View.GONE }
        holder.itemView.iv_vip.visibility = View.GONE
        holder.itemView.tv_extrainfo.text = entity.type_name
        // Hides the follow button on the row for the logged-in user's own entry.
        holder.itemView.tv_follow.visibility = if (entity.user_id != currentUId) View.VISIBLE else View.GONE
        holder.itemView.tv_follow.isSelected = entity.follow_status == 1
        holder.itemView.tv_follow.text = if (entity.follow_status == 1) "已关注" else "关注"

        holder.itemView.tv_follow.setOnClickListener {
            if (ViewExpandUtil.isFastClick(it)) return@setOnClickListener
            runIfLoggedIn {
                if (entity.follow_status == 1) {
                    DialogUtils.showInfoDialog(mContext,
                        DialogInfo("是否确定不再关注此用户").apply {
                            setTitle("提示")
                            setNegativeText("取消")
                            setPositiveText("确定")
                        }, object : IDialogClick() {
                            override fun onClick() {
                                // The dialog only opens when follow_status is 1, so confirming
                                // sets it to 0. The listener runs before notifyItemChanged, so the
                                // rebind reads the new value.
                                entity.follow_status = if (entity.follow_status == 1) 0 else 1
                                followClickListener?.onFollowClick(entity)
                                notifyItemChanged(holder.adapterPosition)
                            }
                        })
                } else {
                    // Here follow_status is not 1, so it becomes 1; for example, 0 turns into 1
                    // and the rebind shows the selected "已关注" button.
                    entity.follow_status = if (entity.follow_status == 1) 0 else 1
                    followClickListener?.onFollowClick(entity)
                    notifyItemChanged(holder.adapterPosition)
                }
            }
        }
        holder.itemView.apply {
            setOnClickListener {
                ARouter.getInstance().build("/ucenter/activity/profile_detail")
                    .withString("user_id",entity.user_id)
                    .navigation()
            }
        }

    }

    fun setOnFollowClickListener(listener: OnFollowClickListener) {
        followClickListener = listener
    }

    fun updateFollowStatus(uid: String, status: String) {
        // Updates only the first row whose user_id matches and whose status differs; return exits
        // the whole function because forEachIndexed is inline. Example: status "1" for a row at 0
        // sets it to 1 and refreshes that index, while a row already at 1 is skipped.
        data.forEachIndexed { index, entity ->
            if (entity.user_id == uid && entity.follow_status != status.toInt()) {
                entity.follow_status = status.toInt()
                notifyItemChanged(index)
                return
            }
        }
    }

    /**
     *  关注按钮点击回调
     */
    interface OnFollowClickListener {
        fun onFollowClick(entity: GoodUserEntity)
    }

}
