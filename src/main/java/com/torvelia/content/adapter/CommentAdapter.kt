/*
 * Binds each CommentEntity into an item_comment row: images, optional audio, avatar, nickname with
 * an author badge, relative time, the other user's content and an HTML line quoting what was
 * replied to. Tapping the avatar or nickname opens that user's profile. Tapping the content opens
 * a share/report/delete popup whose choices go to the registered OnCommentLister. buildReplyText
 * and getDeletedTip turn the numeric comment type into label text.
 */
package com.torvelia.content.adapter

import android.app.Activity
import android.graphics.Color
import android.support.constraint.ConstraintLayout
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.torvelia.Constants
import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.loadImage
import com.torvelia.base.showToast
import com.torvelia.base.widget.PlayAudioView
import com.torvelia.content.R
import com.torvelia.data.model.bean.content.AudioItem
import com.torvelia.data.model.bean.message.CommentEntity
import com.torvelia.library.util.DateUtil
import com.torvelia.library.widget.image.ShapedImageView
import com.torvelia.vendor.UmengVendorMgr
import com.torvelia.widget.SmallAroundNineImageView

class CommentAdapter : JBaseAdapter<CommentEntity>(R.layout.item_comment) {

    /**
     * Stays null until setCommentListener is called; until then the popup buttons call no
     * listener, though report on a deleted comment still shows its toast.
     */
    private var listener: OnCommentLister? = null

    override fun bindItem(helper: JBaseViewHolder, item: CommentEntity) {
        // Hidden on every bind, and nothing in this adapter shows it again.
        helper.itemView.findViewById<ImageView>(R.id.iv_comment_user_type_flag).visibility = View.GONE
        //bind Images
        val images = helper.itemView.findViewById<SmallAroundNineImageView>(R.id.nine_image_view)
        images.bindImages(item.other_json_content)

        //bind audio;
        bindAudio(helper, item.getOtherAudioItem())

        helper.itemView.findViewById<ShapedImageView>(R.id.ivIcon)
                .loadImage(item.head,
                        placeResId = R.mipmap.ic_default_avatar,
                        imageType = Constants.IMAGE_TYPE_50_AND_50)

        //bind the other content;
        helper.itemView.findViewById<TextView>(R.id.tvNickName).text = item.nickname
        helper.itemView.findViewById<TextView>(R.id.tvTime).text = DateUtil.formatDateOrRelative(item.time)

        // The badge is set or cleared
        // on each bind so a recycled row never keeps an earlier badge.
        if (item.isAuthorFlag) {
            helper.itemView.findViewById<TextView>(R.id.tvNickName).showAuthorBadge()
        } else {
            helper.itemView.findViewById<TextView>(R.id.tvNickName).hideAuthorBadge()
        }
        val otherContent = item.getOtherContent()

        // The colour is reset on each bind before the deleted check, so a recycled row that once
        // showed a deleted comment in grey gets the normal colour back.
        helper.itemView.findViewById<TextView>(R.id.tvContent).setTextColor(Color.parseColor("#333333"))
        if (TextUtils.isEmpty(otherContent)) {
            helper.itemView.findViewById<TextView>(R.id.tvContent).visibility = View.GONE
        } else {
            helper.itemView.findViewById<TextView>(R.id.tvContent).text = otherContent
            helper.itemView.findViewById<TextView>(R.id.tvContent).visibility = View.VISIBLE
        }
        // A deleted comment overrides the branch above: the deleted placeholder is shown in grey,
        // even when the content was empty.
        if (item.is_delete == 1) {
            helper.itemView.findViewById<TextView>(R.id.tvContent).setTextColor(Color.parseColor("#999999"))
            helper.itemView.findViewById<TextView>(R.id.tvContent).text = "该评论已删除"
            helper.itemView.findViewById<TextView>(R.id.tvContent).visibility = View.VISIBLE
        }

        //将回复的内容以html的形式展示
        val content = buildReplyText(item.type, item.getMyContent(), item.is_delete)
        // The string carries font tags from buildReplyText, so it is parsed as HTML rather than
        // set as plain text.
        helper.itemView.findViewById<TextView>(R.id.tvArticle).text = Html.fromHtml(content)

        //点击头像或者姓名去到对应的Ucenter
        helper.itemView.findViewById<ShapedImageView>(R.id.ivIcon).setOnClickListener {
            ARouter.getInstance().build("/ucenter/activity/profile_detail").withString("user_id", item.other_user_id).navigation()
        }

        helper.itemView.findViewById<TextView>(R.id.tvNickName).setOnClickListener {
            ARouter.getInstance().build("/ucenter/activity/profile_detail").withString("user_id", item.other_user_id).navigation()
        }

        helper.itemView.findViewById<ConstraintLayout>(R.id.cl_comment_content).setOnClickListener {
            // mContext is cast to Activity, so the adapter must be built with an Activity context.
            // The buttons map, in order, to share (with the row's current adapter position),
            // report and delete. Report on a deleted comment shows the type's deleted tip instead
            // of calling the listener.
            UmengVendorMgr.showButtonPopup(mContext as Activity,
                    View.OnClickListener { listener?.onCommentShare(it, helper.adapterPosition, item) },
                    View.OnClickListener { if (item.is_delete == 1) showToast(getDeletedTip(item.type)) else listener?.onCommentReport(item) },
                    View.OnClickListener {
                        listener?.onCommentDelete(item)
                    })
        }
    }

    /**
     * Prefixes the quoted text with a grey label chosen by type; type 3 and any unlisted value get
     * no label. Example: type 2, content "hi", isDelete 0 gives the article label followed by
     * "hi". With isDelete 1, "hi" is also wrapped in a grey font tag.
     */
    fun buildReplyText(type: Int, content: String?, isDelete: Int): String {
        //针对不同的回复类型去设置不同的title label
        var tipLabel = ""
        when (type) {
            0, 1, 5, 7 -> tipLabel = "<font color='#999999'>回复我的评论：</font>"
            2 -> tipLabel = "<font color='#999999'>评论我的文章：</font>"
            4 -> tipLabel = "<font color='#999999'>回复我的评论：</font>"
            6 -> tipLabel = "<font color='#999999'>评论我的帖子：</font>"
            else -> {}
        }
        if (isDelete == 1) {
            return tipLabel + "<font color='#999999'>" + content + "</font>"
        } else {
            return tipLabel + content
        }

    }

    /**
     * Chooses the toast shown when reporting a deleted comment: types 0–2 give the article
     * message, 3–5 the tool message, 6–7 the post message. Any other value keeps the article
     * message, so type 9 returns the same text as type 0.
     */
    fun getDeletedTip(type: Int): String {
        var label = "该文章已删除"
        when (type) {
            0, 1, 2 -> label = "该文章已删除"
            3, 4, 5 -> label = "该工具已删除"
            6, 7 -> label = "该帖子已删除"
            else -> {
            }
        }
        return label
    }

    private fun bindAudio(holder: JBaseViewHolder, item: AudioItem?) {
        // The player is shown only for a non-null item with a size above zero. The size is passed
        // on as a string, e.g. 12 becomes "12".
        if (item != null && item.size!! > 0) {
            holder.itemView.findViewById<PlayAudioView>(R.id.ll_audio2).setAudio(item.url, item.size.toString())
            holder.itemView.findViewById<PlayAudioView>(R.id.ll_audio2).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<PlayAudioView>(R.id.ll_audio2).visibility = View.GONE
        }
    }

    fun setCommentListener(listener: OnCommentLister) {
        this.listener = listener
    }

    interface OnCommentLister {
        fun onCommentShare(view: View, position: Int, entity: CommentEntity)
        fun onCommentDelete(entity: CommentEntity)
        fun onCommentReport(entity: CommentEntity)
    }

    /**
     * Puts the author drawable on the right of the nickname; hideAuthorBadge clears all four
     * compound drawables.
     */
    private fun TextView.showAuthorBadge() {
        this.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_author_flag, 0)
    }

    private fun TextView.hideAuthorBadge() {
        this.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
    }
}
