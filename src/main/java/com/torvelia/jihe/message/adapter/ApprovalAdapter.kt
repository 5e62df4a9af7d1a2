/*
 * Binds one row of an approval-notification list and wires its taps to navigation.
 * bindApprovalItem fills the avatar, nickname, author flag and time, hides the article, comment
 * and post sections, then shows one body chosen by item.type: type 0 gets the article block, and
 * every other type gets the post/comment block. All click targets route through ARouter. The row
 * click checks is_delete before it branches on type, and the reply route rewrites fields of
 * item.comment_info before passing it on. bindItem and convert both delegate to bindApprovalItem,
 * so either entry point gives the same row.
 */
package com.torvelia.jihe.message.adapter

import android.support.constraint.ConstraintLayout
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.torvelia.Constants
import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.loadImage
import com.torvelia.base.navigateWithParams
import com.torvelia.base.showToast
import com.torvelia.data.model.bean.comment.SendData
import com.torvelia.data.model.bean.message.ApprovalEntity
import com.torvelia.jihe.message.R
import com.torvelia.library.util.DateUtil
import com.torvelia.library.widget.image.ShapedImageView

class ApprovalAdapter : JBaseAdapter<ApprovalEntity>(R.layout.item_approval) {

    /**
     * item绑定
     */
    override fun bindItem(holder: JBaseViewHolder, o: ApprovalEntity) {
        // The same binder backs convert, so rows look the same whichever hook the base adapter
        // calls.
        bindApprovalItem(holder, o)
    }

    /**
     * 绑定认可消息的item
     *
     * @param helper
     * @param item
     */
    protected fun bindApprovalItem(helper: JBaseViewHolder, item: ApprovalEntity) {
        //隐藏用户类型标记
        helper.itemView.findViewById<ImageView>(R.id.iv_approval_user_type_flag).visibility = View.GONE
        //绑定头像
        helper.itemView.findViewById<ShapedImageView>(R.id.ivIcon).loadImage(item.head, placeResId = R.mipmap.ic_default_avatar, imageType = Constants.IMAGE_TYPE_50_AND_50)
        //绑定昵称
        helper.itemView.findViewById<TextView>(R.id.tvNickName).text = item.nickname
        // Both branches set the end drawable because a recycled row may still carry the flag from
        // an earlier author item.
        if (item.isAuthor()) {
            showAuthorIcon(helper.itemView.findViewById(R.id.tvNickName))
        } else {
            hideAuthorIcon(helper.itemView.findViewById(R.id.tvNickName))
        }
        //时间
        helper.itemView.findViewById<TextView>(R.id.tvTime).text = DateUtil.formatDateOrRelative(item.time)
        //隐藏评论

        helper.itemView.findViewById<TextView>(R.id.tvCommentContent).visibility = View.GONE
        //隐藏文章布局
        helper.itemView.findViewById<LinearLayout>(R.id.articleLayout).visibility = View.GONE
        //隐藏帖子内容布局
        helper.itemView.findViewById<ConstraintLayout>(R.id.item_posts_content_layout).visibility = View.GONE
        //根据不同的类型绑定对应的内容和提示
        when {
            // The three section hides above run first, so each branch only has to turn on the one
            // section it needs.
            item.type == 0 -> {  //文章
                helper.itemView.findViewById<TextView>(R.id.tvApprovalMyCommentOrArticle).text = "认可我的文章"
                bindArticle(helper, item)
            }
            // isPostType matches types 2 and 3, but the label uses the post wording only for 3, so
            // type 2 reads as a comment.
            isPostType(item) -> {//帖子
                helper.itemView.findViewById<ConstraintLayout>(R.id.item_posts_content_layout).visibility = View.VISIBLE
                val intAcceptedType = if (item.type == 3) "帖子" else "评论"
                helper.itemView.findViewById<TextView>(R.id.tvApprovalMyCommentOrArticle).text = "认可了我的$intAcceptedType"
                //绑定内容
                bindCommentContent(item, helper)
                // These divider settings are the inverse of bindArticle's (line1 shown, line2
                // hidden). Every branch sets both dividers so a reused row never keeps the other
                // layout's divider.
                helper.itemView.findViewById<View>(R.id.line1).visibility = View.GONE
                helper.itemView.findViewById<View>(R.id.line2).visibility = View.VISIBLE
            }
            else -> { //评论
                helper.itemView.findViewById<TextView>(R.id.tvApprovalMyCommentOrArticle).text = "认可我的评论"
                helper.itemView.findViewById<ConstraintLayout>(R.id.item_posts_content_layout).visibility = View.VISIBLE
                //绑定内容
                bindCommentContent(item, helper)
                helper.itemView.findViewById<View>(R.id.line1).visibility = View.GONE
                helper.itemView.findViewById<View>(R.id.line2).visibility = View.VISIBLE
            }
        }
        //头像点击
        helper.itemView.findViewById<ShapedImageView>(R.id.ivIcon).setOnClickListener {
            // The avatar and the nickname both open the same profile screen with accepted_user_id.
            ARouter.getInstance()
                    .build("/ucenter/activity/profile_detail")
                    .withString("user_id", item.accepted_user_id)
                    .navigation()
        }
        //用户名点击
        helper.itemView.findViewById<TextView>(R.id.tvNickName).setOnClickListener {
            ARouter.getInstance()
                    .build("/ucenter/activity/profile_detail")
                    .withString("user_id", item.accepted_user_id)
                    .navigation()
        }
        //显示的图片
        helper.itemView.findViewById<ShapedImageView>(R.id.ivImage).setOnClickListener {
            // Post types read the image URL from the entity itself, and other types read it from
            // comment_info. For type 0, bindArticle hides ivImage, so this handler gets no taps.
            navigateWithParams("/old/activity/preview", arrayOf("imgUrl"), if (isPostType(item)) item.getImageUrl() else item.comment_info.getImageUrl())
        }
        //事件的绑定, 是文章的话跳转到文章详情, 是评论的话跳转到评论详情
        helper.itemView.findViewById<ConstraintLayout>(R.id.approvalItemLayout).setOnClickListener {
            when {
                // The deletion check comes first, so a deleted item of any type shows a toast
                // instead of opening a screen.
                item.is_delete == 1 -> {
                    showToast(getDeleteMessage(item.type))
                }
                item.type == 0 -> {
                    // art_type 2 opens the video screen, and any other art_type opens the strategy
                    // screen with the same artId.
                    when (item.art_type) {
                        2 ->
                            ARouter.getInstance()
                                    .build("/content/activity/video")
                                    .withString("artId", item.art_id)
                                    .navigation()
                        else ->
                            ARouter.getInstance()
                                    .build("/content/activity/strategy")
                                    .withString("artId", item.art_id)
                                    .navigation()
                    }
                }
                item.type == 4 -> {
                    //工具下的评论
                    //将shareInfo实体对象转为json后传递
                    var shareInfo = ""
                    // share_info is serialized to JSON only when present. Otherwise an empty
                    // string is sent, so the extra is always set.
                    if (item.modules_child_info?.share_info != null)
                        shareInfo = Gson().toJson(item.modules_child_info?.share_info)
                    ARouter.getInstance().build("/content/toolcommentactivity")
                            .withString("modules_child_id", item.modules_child_info?.modules_child_id)
                            .withString("url", item.modules_child_info?.relation_param?.relation_url)
                            .withString("share_info", shareInfo)
                            .navigation()
                }
                isPostType(item) ->
                    ARouter.getInstance()
                            .build("/community/postsdetail/activity")
                            .withString("posts_id_detail", item.invitation_id)
                            .navigation()
                else ->//评论
                {
                    // The reply screen receives sendData and fromType inside the serialized
                    // comment_info, which is mutated here just before it is attached as "info".
                    val data = item.buildSendData()

                    item.comment_info.sendData = data
                    item.comment_info.fromType = data?.fromType!!
                    ARouter.getInstance()
                            .build("/content/activity/reply")
                            .withSerializable("info", item.comment_info)
                            .withString("userId", item.art_user_id)
                            .withString("artId", item.art_id)
                            .withInt("artType", item.art_type)
                            .navigation()
                }
            }
        }


    }

    /**
     * Maps item type to fromType: 0 and 1 give 0, 2 and 3 give 2, 4 gives 1, and anything else
     * gives 0. From the row click this path is reached only for types other than 0, 2, 3 and 4, so
     * type 1 yields fromType 0.
     */
    private fun ApprovalEntity.buildSendData(): SendData {
        return SendData().also {
            it.isReply = true
            it.id = art_id
            it.nickname = nickname
            it.commentId = comment_id
            it.replyUid = art_user_id
            it.fromType = when (type) {
                0, 1 -> 0
                2, 3 -> 2
                4 -> 1
                else -> 0
            }
        }
    }

    /**
     * Picks the toast text from item type. For example, type 3 gives the post message, while type
     * 1 and unknown types fall back to the article message, the same as type 0.
     */
    fun getDeleteMessage(i: Int): String {
        return when (i) {
            0 -> "该文章已删除"
            2, 3 -> "帖子已删除"
            4 -> "该工具已删除"
            else -> "该文章已删除"
        }
    }

    /**
     * Shows the article section with its text, shows line1 and hides line2 and the preview image.
     * bindApprovalItem calls it only for type 0.
     */
    private fun bindArticle(holder: JBaseViewHolder, entity: ApprovalEntity) {
        //显示内容
        holder
                .itemView
                .findViewById<TextView>(R.id.tvArticle)
                .text = entity.getRealContent()

        //显示文章内容
        holder.itemView.findViewById<LinearLayout>(R.id.articleLayout).visibility = View.VISIBLE

        //显示分割线
        holder.itemView.findViewById<View>(R.id.line1).visibility = View.VISIBLE

        //隐藏图片
        holder.itemView.findViewById<ShapedImageView>(R.id.ivImage).visibility = View.GONE

        holder.itemView.findViewById<View>(R.id.line2).visibility = View.GONE


    }


    /**
     * Types 2 and 3 count as posts. This one test drives the body layout, the image URL source and
     * the detail route.
     */
    private fun isPostType(entity: ApprovalEntity) = entity.type == 3 || entity.type == 2

    /**
     * TextUtils.isEmpty is true for null or "", so a missing body hides the text view instead of
     * leaving an empty gap.
     */
    private fun bindCommentContent(entity: ApprovalEntity, holder: JBaseViewHolder) {
        //显示内容
        val text = entity.getRealContent()

        val textView = holder.itemView.findViewById<TextView>(R.id.tvCommentContent)
        if (TextUtils.isEmpty(text)) {
            textView.visibility = View.GONE
        } else {
            textView.text = text
            textView.visibility = View.VISIBLE
        }

    }

    private fun showAuthorIcon(view: TextView) {
        // Places the flag at the right of the text at its intrinsic size. hideAuthorIcon passes 0
        // in every slot to clear all four drawables.
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_author_flag, 0)
    }

    private fun hideAuthorIcon(view: TextView) {
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
    }

    override fun convert(holder: JBaseViewHolder, item: ApprovalEntity) {
        bindApprovalItem(holder, item!!)
    }
}
