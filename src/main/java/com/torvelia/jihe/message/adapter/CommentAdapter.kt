/*
 * Binds each CommentEntity to a comment row: avatar, nickname with an author marker, relative
 * time, the other user's text, images and audio, plus an HTML line quoting the user's own content
 * behind a prefix chosen by type. Both bind entry points go through convertComment, which sets the
 * visibility, color and icon of each view it touches on every call, so a recycled row does not
 * keep the previous item's state. Avatar and nickname taps open the profile page. A row tap opens
 * a three-button popup whose actions are forwarded to the OnCommentLister set through
 * setOnCommentListener.
 */
package com.torvelia.jihe.message.adapter

import android.app.Activity
import android.graphics.Color
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.torvelia.Constants
import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.adapter.reuse.SmallGridNineImageAdapter
import com.torvelia.base.loadImage
import com.torvelia.base.showToast
import com.torvelia.base.widget.PlayAudioView
import com.torvelia.base.widget.UserTitleFlagView
import com.torvelia.data.model.bean.content.AudioItem
import com.torvelia.data.model.bean.message.CommentEntity
import com.torvelia.jihe.message.R
import com.torvelia.library.util.DateUtil
import com.torvelia.library.widget.image.ShapedImageView
import com.torvelia.vendor.UmengVendorMgr
import com.luck.picture.lib.decoration.GridSpacingItemDecoration

class CommentAdapter : JBaseAdapter<CommentEntity>(R.layout.message_comment_item) {

    /**
     * Null until setOnCommentListener is called. The popup actions check it before forwarding, so
     * they do nothing without a listener, except the deleted-item toast.
     */
    private var listener :OnCommentLister?=null

    /**
     * Both bind paths share convertComment.
     */
    override fun bindItem(holder: JBaseViewHolder, item: CommentEntity) {
        convertComment(holder,item)
    }

    override fun convert(helper: JBaseViewHolder, item: CommentEntity) {
        convertComment(helper,item)
    }

    protected fun convertComment(helper: JBaseViewHolder, item: CommentEntity) {
        // The type flag is always hidden in this list.
        helper.itemView.findViewById<ImageView>(R.id.iv_comment_user_type_flag).setVisibility(View.GONE)

        bindImages(helper,item)
        // bindAudio hides the player when there is no audio or its size is 0.
        val audio = item.getOtherAudioItem()
        bindAudio(helper,audio)

        (helper.itemView.findViewById(R.id.ivIcon) as ImageView).loadImage(item.head, 0, R.mipmap.ic_default_avatar,0,false,Constants.IMAGE_TYPE_50_AND_50)
        helper.itemView.findViewById<TextView>(R.id.tvNickName).setText(item.nickname)
        helper.itemView.findViewById<TextView>(R.id.tvTime).setText(DateUtil.formatDateOrRelative(item.time))

        // Both branches are needed because a row recycled from an author comment would otherwise
        // keep the author drawable.
        if (item.isAuthorFlag){
            setAuthorIcon(helper.itemView.findViewById<TextView>(R.id.tvNickName))
        }else {
            clearIcon(helper.itemView.findViewById<TextView>(R.id.tvNickName))
        }

        val otherContent = item.getOtherContent()
        // The color is reset first because the deleted branch below turns it grey. Without the
        // reset, a recycled row would stay grey.
        helper.itemView.findViewById<TextView>(R.id.tvContent).setTextColor(Color.parseColor("#333333"))
        if (TextUtils.isEmpty(otherContent)){
            helper.itemView.findViewById<TextView>(R.id.tvContent).setVisibility(View.GONE)
        }else {
            helper.itemView.findViewById<TextView>(R.id.tvContent).setText(otherContent)
            helper.itemView.findViewById<TextView>(R.id.tvContent).setVisibility(View.VISIBLE)
        }

        // Runs after the content branch and overrides it. A deleted comment shows the grey
        // "该评论已删除" (comment deleted) placeholder and is made visible even when its text was empty.
        if (item.is_delete === 1) {//已删除
            helper.itemView.findViewById<TextView>(R.id.tvContent).setTextColor(Color.parseColor("#999999"))
            helper.itemView.findViewById<TextView>(R.id.tvContent).setText("该评论已删除")
            helper.itemView.findViewById<TextView>(R.id.tvContent).setVisibility(View.VISIBLE)
        }

        // For example, type 2 with content "hi" and is_delete 0 builds "<font
        // color='#999999'>评论我的文章：</font>hi", which Html.fromHtml renders as a grey prefix followed
        // by the text.
        helper.itemView.findViewById<TextView>(R.id.tvArticle).setText(Html.fromHtml(buildCommentContent(item.type, item.getMyContent(), item.is_delete)))

        val userTitleFlagView = helper.itemView.findViewById(R.id.user_title_flag) as UserTitleFlagView
        userTitleFlagView.bind(item.userTitle,true,false)
        //用户头像或者用户名点击事件
        helper.itemView.findViewById<ShapedImageView>(R.id.ivIcon).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                ARouter.getInstance().build("/ucenter/activity/profile_detail").withString("user_id", item.other_user_id).navigation()
            }
        })
        helper.itemView.findViewById<TextView>(R.id.tvNickName).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                ARouter.getInstance().build("/ucenter/activity/profile_detail").withString("user_id", item.other_user_id).navigation()
            }
        })
        //评论点击事件
        helper.itemView.findViewById<ConstraintLayout>(R.id.cl_comment).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // The three callbacks passed in order lead to onCommentClick, the delete check and
                // onReplyClick. Deleting an already deleted item shows a type-specific toast
                // instead of reaching the listener.
                UmengVendorMgr.showButtonPopup(mContext as Activity, View.OnClickListener {
                    if (listener!=null){
                        listener!!.onCommentClick(it,helper.adapterPosition,item)
                    }
                }, View.OnClickListener {
                    if (item.is_delete!!.toInt() == 1) {
                       showToast(getDeletedTip(item.type))
                    } else if (listener!=null){
                        listener!!.onDeleteClick(item)
                    }
                }, View.OnClickListener {
                    if (listener!=null){
                        listener!!.onReplyClick(item)
                    }
                })
            }
        })
    }

    /**
     * The grid is set up only when the RecyclerView has no adapter yet: 3 columns, 4dp spacing and
     * a SmallGridNineImageAdapter. Later binds reuse that adapter and only swap its data, so the
     * item decoration is added once per view rather than on every recycle.
     */
    private fun bindImages(holder: JBaseViewHolder, item: CommentEntity) {
        val recyclerView = (holder.itemView.findViewById(R.id.rv_comment_images) as RecyclerView)
        val imagUrls = item.getOtherCommentImageUrls()
        if (imagUrls.isEmpty()){
            recyclerView.visibility = View.GONE
        }else {
            recyclerView.visibility = View.VISIBLE
            var adapter = recyclerView.adapter
            if (adapter == null) {
                val itemDecoration = GridSpacingItemDecoration(3, ConvertUtils.dp2px(4f), false)
                val layoutManager = GridLayoutManager(mContext,3)
                adapter = SmallGridNineImageAdapter()
                recyclerView.layoutManager = layoutManager
                recyclerView.addItemDecoration(itemDecoration)
                adapter.bindToRecyclerView(recyclerView)
                adapter.setNewData(imagUrls)
            } else {
                if (adapter is SmallGridNineImageAdapter){
                    adapter.setNewData(imagUrls)
                }
            }
        }
    }

    /**
     * 按类型生成前缀，已删除时内容置灰
     *
     * @param content 我的文本内容
     * @return 动态生成的content的HTML
     */
    fun buildCommentContent(type: Int, content: String?, is_delete: Int): String {
        var leftContent = ""
        when (type) {
            0, 1 -> leftContent = "<font color='#999999'>回复我的评论：</font>"
            2 -> leftContent = "<font color='#999999'>评论我的文章：</font>"
            4, 5, 7 -> leftContent = "<font color='#999999'>回复我的评论：</font>"
            6 -> leftContent = "<font color='#999999'>评论我的帖子：</font>"
        }

        if (is_delete===1){
            leftContent += "<font color='#999999'>$content</font>"
        }else {
            leftContent += content
        }
        return leftContent
    }

    /**
     * 按类型返回已删除的提示文案
     */
    fun getDeletedTip(type: Int): String {
        var content = "该文章已删除"
        when (type) {
            0, 1, 2 -> content = "该文章已删除"
            3, 4, 5 -> content = "该工具已删除"
            6, 7 -> content = "该帖子已删除"
        }
        return content
    }

    /**
     * Shows the player only for non-null audio with a positive size, passing the size as a string.
     * Otherwise it hides the player so a recycled row does not keep the previous item's audio.
     */
    private fun bindAudio(holder: JBaseViewHolder, audio: AudioItem?) {
        if (audio!=null&& audio.size>0) {
            holder.itemView.findViewById<PlayAudioView>(R.id.ll_audio2).setAudio(audio.url,audio.size.toString())
            holder.itemView.findViewById<PlayAudioView>(R.id.ll_audio2).setVisibility(View.VISIBLE)
        } else {
            holder.itemView.findViewById<PlayAudioView>(R.id.ll_audio2).setVisibility(View.GONE)
        }
    }

    fun setOnCommentListener(lister: OnCommentLister){
        listener = lister
    }

    /**
     * Receives the popup actions. onCommentClick also gets the clicked view and the row's adapter
     * position at click time.
     */
    interface OnCommentLister{
        fun onCommentClick(v: View, position:Int,entity: CommentEntity)
        fun onReplyClick(entity: CommentEntity)
        fun onDeleteClick(entity: CommentEntity)
    }

    /**
     * Places ic_comment_author at the right edge of the nickname. clearIcon removes all four
     * compound drawables.
     */
    private fun setAuthorIcon(tv: TextView) {
        tv.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_comment_author,0)
    }

    private fun clearIcon(tv: TextView) {
        tv.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0)
    }
}
