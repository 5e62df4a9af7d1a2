/*
 * Renders users with avatar, nickname, source type and a follow button, with the VIP badge always
 * hidden and the follow button always shown. Tapping the button does not change follow_status
 * itself; it reports the user id, the requested new status and the row position to an
 * OnListClickListener, asking for confirmation first when unfollowing. Tapping elsewhere on the
 * row opens that user's profile page by user_id.
 */
package com.torvelia.content.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.torvelia.Constants
import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.loadImage
import com.torvelia.base.navigateWithParams
import com.torvelia.base.window.dialog.DialogInfo
import com.torvelia.base.window.dialog.DialogUtils
import com.torvelia.base.window.dialog.IDialogClick
import com.torvelia.content.R
import com.torvelia.data.model.bean.GoodUserEntity
import com.torvelia.library.widget.image.ShapedImageView

class ItemFollowUserAdapter : JBaseAdapter<GoodUserEntity>(R.layout.item_follow_user) {
    private var listener: OnListClickListener? = null

    override fun bindItem(holder: JBaseViewHolder, entity: GoodUserEntity) {
        holder.itemView.findViewById<TextView>(R.id.tv_nickname).text = entity.nickname
        holder.itemView.findViewById<TextView>(R.id.tv_from).text = entity.type_name
        holder.itemView.findViewById<ShapedImageView>(R.id.iv_avatar).loadImage(entity.head, placeResId = R.mipmap.ic_avatar_default, imageType = Constants.IMAGE_TYPE_50_AND_50)
        holder.itemView.findViewById<ImageView>(R.id.iv_vip).visibility = View.GONE
        holder.itemView.findViewById<TextView>(R.id.tv_follow).visibility = View.VISIBLE
        // A follow_status of 1 means already followed: the label switches and the button is marked
        // selected so its drawable state can differ.
        holder.itemView.findViewById<TextView>(R.id.tv_follow).text = if (1 == entity.follow_status) "已关注" else "关注"
        holder.itemView.findViewById<TextView>(R.id.tv_follow).isSelected = 1 == entity.follow_status
        holder.itemView.findViewById<TextView>(R.id.tv_follow).setOnClickListener(object:View.OnClickListener{
            override fun onClick(p0: View?) {
                // Unfollowing goes through a confirm dialog and the listener is called only from
                // its positive button, while following is reported at once.
                if (1 == entity.follow_status) {
                    val info = DialogInfo("确定取消关注？")
                    info.negativeText = "暂不取消"
                    info.positiveText = "确定"
                    DialogUtils.showInfoDialog(mContext, info, object : IDialogClick() {
                        override fun onClick() {
                            // The status is evaluated when the dialog is confirmed, not when it
                            // opens, and the position is read at that moment rather than at bind
                            // time.
                            listener?.onFollowClick(entity.user_id,  if (1 == entity.follow_status) 0 else 1, holder.adapterPosition)
                        }
                    })
                }else{
                    // Here follow_status is not 1, so 1 is always sent; e.g. a status of 0 becomes
                    // 1.
                    listener?.onFollowClick(entity.user_id,  if (1 == entity.follow_status) 0 else 1, holder.adapterPosition)
                }
            }
        })
        holder.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                navigateWithParams("/ucenter/activity/profile_detail", arrayOf("user_id"), entity.user_id)
            }
        })
    }

    /**
     * Returns the current listener, which is null until setListener is called.
     */
    fun getListener(): OnListClickListener? = listener

    interface OnListClickListener {
        fun onFollowClick(uid: String, status: Int, pos: Int)
    }

    fun setListener(listener: OnListClickListener) {
        this.listener = listener
    }
}
