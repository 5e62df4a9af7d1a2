/*
 * Renders one comment reply row: bindData takes a ReplyBean and fills the inflated layout with the
 * avatar, the nickname, optional @-prefixed content, an optional image, the time and the praise
 * count. It sizes and indents the avatar by whether the row has children. bindData stores the
 * reply's user_id in a field that the shared click handler reads later, so a tap on the avatar or
 * nickname opens the user bound most recently. The constructors inflate the layout and register
 * this view as the listener before any binding happens, so a click before bindData navigates with
 * an empty user id.
 */
package com.torvelia.widget

import android.content.Context
import android.graphics.Color
import android.support.constraint.ConstraintLayout
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.SpanUtils
import com.torvelia.base.R
import com.torvelia.base.getContextColor
import com.torvelia.base.loadImage
import com.torvelia.base.navigateWithParams
import com.torvelia.base.previewImagesInViews
import com.torvelia.data.model.bean.comment.ReplyBean
import com.torvelia.library.dragwatcher.config.DiootoConfig
import com.luck.picture.lib.config.PictureMimeType
import kotlinx.android.synthetic.main.view_comment_reply_item.view.*

class CommentReplyItemView : FrameLayout, View.OnClickListener {
    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    // Inflating into this FrameLayout lets the synthetic view properties resolve against it, so
    // the listeners can only be attached after the inflate call.
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.view_comment_reply_item, this)
        comment_reply_head_icon_iv.setOnClickListener(this)
        comment_reply_user_nickname_tv.setOnClickListener(this)
    }

    // Anchors the view's top to the avatar's bottom. It casts to ConstraintLayout params, so the
    // view must sit in a ConstraintLayout, and it returns silently if the view or its params are
    // null.
    private fun alignBelowHeadIcon(view: TextView?) {
        view ?: return
        val layoutParams = view.layoutParams ?: return
        layoutParams as ConstraintLayout.LayoutParams
        layoutParams.topToBottom = R.id.comment_reply_head_icon_iv
        view.layoutParams = layoutParams
    }

    // Written by bindData and read by onClick; it stays empty until the first bind.
    private var userId: String = ""
    private var position: Int = -1

    fun bindData(
        replyBean: ReplyBean, position: Int, hasChild: Boolean,
        isHighlighted: Boolean = false, currentUserId: String?
    ) {
        this.userId = replyBean.user_id
        this.position = position
        val layoutParam = comment_reply_head_icon_iv.layoutParams as ConstraintLayout.LayoutParams
        // Rows with children get a 22dp avatar with no start margin, and other rows get a 35dp
        // avatar indented by 20dp; the height then copies the width to keep it square.
        layoutParam.marginStart = if (hasChild) 0 else SizeUtils.dp2px(20f)
        layoutParam.width = if (hasChild) SizeUtils.dp2px(22f) else SizeUtils.dp2px(35f)
        layoutParam.height = layoutParam.width
        comment_reply_head_icon_iv.layoutParams = layoutParam
        comment_reply_head_icon_iv.loadImage(replyBean.head, placeResId = R.mipmap.ic_default_head)
        comment_reply_user_nickname_tv.setTextColor(getContextColor(context, if (isHighlighted) R.color.white else R.color.black))
        comment_reply_user_nickname_tv.text = replyBean.nickname
        // The tag icon shows only when the author equals the viewer; a null currentUserId never
        // matches the non-null userId.
        if (this.userId == currentUserId) {
            comment_reply_user_nickname_tv.showVerifiedIcon()
        } else {
            comment_reply_user_nickname_tv.hideVerifiedIcon()
        }
        // 不显示用户类型
        comment_reply_user_type_name_tv.visibility = View.GONE
        // Only an is_point value of 1 shows as praised.
        comment_reply_praise_tv.isSelected = replyBean.is_point == 1
        val content = replyBean.getRealContent()
        if (!TextUtils.isEmpty(content)) {
            comment_reply_content_tv.visibility = View.VISIBLE
            // LinkMovementMethod is what lets the @nickname click span receive taps.
            comment_reply_content_tv.movementMethod = LinkMovementMethod.getInstance()
            val builder = SpanUtils()
            if(replyBean.isShawAtNickname()){
                // SpanUtils applies the following color and click setters to this segment only;
                // tapping it opens the replied-to user (reply_uid), not the author of this reply.
                builder.append("@" + replyBean.reply_nickname + "  ")
                builder.setForegroundColor(getContextColor(context, R.color.color_at_nickname))
                builder.setClickSpan(object : NoUnderLineClickSpan() {
                    override fun onClick(widget: View?) {
                        navigateWithParams("/ucenter/activity/profile_detail", arrayOf("user_id"), replyBean.reply_uid)
                    }

                })
            }
            builder.append(content)
            // This color applies to the content segment alone: white on highlighted rows.
            builder.setForegroundColor(getContextColor(context, if (isHighlighted) R.color.white else R.color.color_reply_content))
            comment_reply_content_tv.text = builder.create()
            // Only rows without children re-pin the content under the avatar; rows with children
            // keep the constraint from the layout.
            if (!hasChild) {
                alignBelowHeadIcon(comment_reply_content_tv)
            }
        } else {
            comment_reply_content_tv.visibility = View.GONE
        }
        val imageUrl = replyBean.getImageUrl()
        val gifFlagImgIv = findViewById<ImageView>(R.id.tv_gif)
        val isPictureEmpty = TextUtils.isEmpty(imageUrl)
        // 图片and是否为GIF
        if (!isPictureEmpty) {
            comment_reply_content_image_iv.visibility = View.VISIBLE
            comment_reply_content_image_iv.loadImage(imageUrl, placeResId = R.mipmap.ic_default_image)
            comment_reply_content_image_iv.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Opens a one-item preview: a single URL typed as PHOTO, starting at index 0,
                    // with the tapped view as the source view.
                    context.previewImagesInViews(
                        Array(1) { imageUrl }, IntArray(1) { DiootoConfig.PHOTO },
                        null, 0, Array(1) { view }
                    )
                }

            })
            // The GIF badge appears only when PictureMimeType recognizes the URL as a GIF.
            gifFlagImgIv.visibility = if (PictureMimeType.isImageGif(imageUrl)) View.VISIBLE else View.GONE
        } else {
            comment_reply_content_image_iv.visibility = View.GONE
            gifFlagImgIv.visibility = View.GONE
        }
        comment_reply_time_tv.text = replyBean.time
        comment_reply_praise_tv.text = replyBean.point_praise.toString()
        val dividerLineWithChild = findViewById<View>(R.id.line_item)
        val dividerLineNoItem = findViewById<View>(R.id.line_item_with_no_child)
        // Only highlighted rows set a divider color in this method.
        if (isHighlighted) {
            val value = "#33bfbfbf"
            val color = Color.parseColor(value)
            dividerLineWithChild.setBackgroundColor(color)
            dividerLineNoItem.setBackgroundColor(color)
        }
        // Exactly one divider is visible: the with-child line when hasChild is true, otherwise the
        // no-child line.
        dividerLineWithChild.visibility = if (hasChild) View.VISIBLE else View.GONE
        dividerLineNoItem.visibility = if (hasChild) View.GONE else View.VISIBLE
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Both views open the author's profile using the userId stored by the last bindData.
            R.id.comment_reply_head_icon_iv, R.id.comment_reply_user_nickname_tv -> { // 头像或用户名点击
                navigateWithParams("/ucenter/activity/profile_detail", arrayOf("user_id"), userId)
            }
        }
    }

    private fun TextView.showVerifiedIcon() {
        // Places the tag drawable on the right of the nickname; hideVerifiedIcon clears all four
        // compound drawables.
        this.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_nickname_tag, 0)
    }

    private fun TextView.hideVerifiedIcon() {
        this.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
    }

    // Overrides updateDrawState without calling super, so this span applies neither an underline
    // nor the default link color; the visible color comes from the foreground color set next to
    // it. Subclasses supply onClick.
    abstract class NoUnderLineClickSpan : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint?) {
            ds?.isUnderlineText = false
        }
    }
}
