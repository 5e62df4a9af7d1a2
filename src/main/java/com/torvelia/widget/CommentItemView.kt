package com.torvelia.widget

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.constraint.Group
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.Utils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvelia.base.R
import com.torvelia.base.adapter.reuse.CommentReplyAdapter
import com.torvelia.base.adapter.reuse.CommentReplyItemChildClickListener
import com.torvelia.base.adapter.reuse.SmallGridNineImageAdapter
import com.torvelia.base.widget.PlayAudioView
import com.torvelia.data.model.bean.comment.CommentBean
import com.torvelia.library.widget.image.ShapedImageView
import com.torvelia.library.widget.player.MediaPlayerManager
import com.torvelia.library.widget.text.ExpandableTextView
import com.torvelia.base.getContextColor
import com.torvelia.base.loadImage
import com.torvelia.base.navigateWithParams
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.textColor

/**
 * 评论区评论item
 */
class CommentItemView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Created lazily on the first bind that needs it and then kept, so a reused row keeps the same
     * adapter and the same RecyclerView setup across later bindData calls; imageAdapter follows
     * the same rule.
     */
    private var replyAdapter: CommentReplyAdapter? = null
    private var imageAdapter: SmallGridNineImageAdapter? = null
    /**
     * Instance taken from MediaPlayerManager.getInstance(); it is only consulted in
     * onDetachedFromWindow.
     */
    private val mediaPlayer: MediaPlayerManager? = MediaPlayerManager.getInstance()
    /**
     * Empty until bindData runs; onClick passes whatever value is stored here as the user_id
     * parameter.
     */
    private var userId: String = ""
    /**
     * Zero means not yet computed; once set, the width is reused by every later bind of this view
     * instance.
     */
    private var cachedContentWidth = 0
    private var childClickListener: CommentReplyItemChildClickListener? = null
    /**
     * Stays -1 until bindData stores the row position, which is later forwarded to
     * childClickListener as the outer index.
     */
    private var position: Int = -1
    private var authorId: String? = ""

    /**
     * Both PT and PV send clicks to onClick, which navigates with the bound userId.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.VI, this)
        findViewById<ShapedImageView>(R.id.PT).setOnClickListener(this)
        findViewById<TextView>(R.id.PV).setOnClickListener(this)
    }

    /**
     * Every visual part is set in both directions (visible and gone, marked and cleared, padded
     * and unpadded), so a view reused for another comment never keeps state from its previous
     * data.
     */
    fun bindData(commentItem: CommentBean, authorId: String?, childClickListener: CommentReplyItemChildClickListener?, position: Int, canExpand: Boolean, isDark: Boolean = false, showReplies: Boolean = true) {
        this@CommentItemView.userId = commentItem.user_id
        this@CommentItemView.childClickListener = childClickListener
        this@CommentItemView.position = position
        this@CommentItemView.authorId = authorId
        val userHead = commentItem.head

        // 设置头像
        findViewById<ShapedImageView>(R.id.PT).loadImage(userHead, placeResId = R.mipmap.Wy)

        // 昵称，作者显示标识
        findViewById<TextView>(R.id.PV).text = commentItem.nickname
        // Any mismatch clears the end drawable, including a null authorId.
        if (commentItem.user_id == authorId) {
            markAuthorName(findViewById<TextView>(R.id.PV))
        } else {
            clearAuthorName(findViewById<TextView>(R.id.PV))
        }
        // 发布时间
        val time = commentItem.time
        findViewById<TextView>(R.id.Qa).text = time

        // 更新点赞数
        findViewById<TextView>(R.id.tv_comment_praise).text = commentItem.point_praise.toString()
        // Only the value 1 selects the praise view; any other value leaves it unselected.
        findViewById<TextView>(R.id.tv_comment_praise).isSelected = commentItem.is_point == 1

        // 隐藏用户类型名称
        findViewById<TextView>(R.id.Um).visibility = View.GONE

        // 评论的文字内容
        val realContent = commentItem.getRealContent()
        val contentView = findViewById<ExpandableTextView>(R.id.comment_content)
        // TextUtils.isEmpty treats both null and "" as empty, so the content view is hidden in
        // either case.
        if (!TextUtils.isEmpty(realContent)) {
            if (canExpand) {
                // 计算可展开文本的宽度
                if (cachedContentWidth == 0) {
                    // For example, a 1080px-wide screen at density 3 gives 1080 - 246 = 834px.
                    cachedContentWidth = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(82f)
                }
                contentView.setLayoutWidth(cachedContentWidth)
                // Width and the five-line limit are set before setSourceText is called.
                contentView.setMaxLines(5)
                contentView.setSourceText(realContent)
            } else {
                contentView.text = realContent
            }
            contentView.visibility = View.VISIBLE
        } else {
            contentView.visibility = View.GONE
        }

        // 设置评论文字内容颜色/背景/边距
        contentView.textColor = getContextColor(Utils.getApp(), if (commentItem.is_delete == 1) {
            R.color.LS
        } else if (isDark) {
            R.color.white
        } else {
            R.color.LN
        })
        // For deleted comments the padding is 3dp on every side; otherwise it is reset to 0 so a
        // recycled view drops earlier padding.
        val padding = if (commentItem.is_delete == 1) ConvertUtils.dp2px(3f) else 0
        contentView.setPadding(padding, padding, padding, padding)
        // Background choice: deleted and dark gives LJ, deleted only gives LW, and anything else
        // is transparent.
        contentView.backgroundColor = getContextColor(Utils.getApp(), if (commentItem.is_delete == 1 && isDark) {
            R.color.LJ
        } else if (commentItem.is_delete == 1) {
            R.color.LW
        } else {
            android.R.color.transparent
        })

        // 评论的图片
        setupImages(commentItem)

        // 评论的音频
        if (commentItem.isPost()) {
            val audioItem = commentItem.getAudioItem()
            if (audioItem != null && audioItem.size > 0) {
                findViewById<PlayAudioView>(R.id.PP).setAudio(audioItem.url, audioItem.size.toString())
                findViewById<PlayAudioView>(R.id.PP).visibility = View.VISIBLE
            } else {
                findViewById<PlayAudioView>(R.id.PP).visibility = View.GONE
            }
        } else {
            findViewById<PlayAudioView>(R.id.PP).visibility = View.GONE
        }

        // 评论下面评论列表
        val divider = findViewById<View>(R.id.PS)
        // The divider's params are mutated in place and then assigned back so the new top margin
        // is applied.
        val layoutParams = divider.layoutParams as ConstraintLayout.LayoutParams
        // Without replies the divider margin is the small 8dp value, matching the no-reply branch
        // of setupReplies.
        if (showReplies) {
            setupReplies(commentItem, isDark, canExpand)
        } else {
            findViewById<Group>(R.id.PY).visibility = View.GONE
            findViewById<TextView>(R.id.comment_more_reply).visibility = View.GONE
            layoutParams.topMargin = ConvertUtils.dp2px(8f)
            findViewById<View>(R.id.PS).layoutParams = layoutParams
        }
    }

    /**
     * Shows the comment's image URLs in a three-column grid, or hides the list when there are
     * none.
     */
    private fun setupImages(bean: CommentBean) {
        val imageList = findViewById<RecyclerView>(R.id.PU)
        val images: List<String> = bean.getContentImageUrls()
        if (images.isEmpty()) {
            imageList.visibility = View.GONE
        } else {
            imageList.visibility = View.VISIBLE
            // The layout manager and spacing decoration are attached only once, because
            // addItemDecoration adds another decoration each time it is called and spacing would
            // stack on rebinds.
            if (imageAdapter == null) {
                val spacing = ConvertUtils.dp2px(4f)
                val layoutManager = GridLayoutManager(context, 3)
                imageAdapter = SmallGridNineImageAdapter()
                imageAdapter!!.bindToRecyclerView(imageList)
                imageList.layoutManager = layoutManager
                imageList.addItemDecoration(GridSpacingItemDecoration(3, spacing, false))
            }
            // setNewData replaces the previous row's images with this comment's list.
            imageAdapter!!.setNewData(images)
        }
    }

    /**
     * Shows the reply list and the more-replies link based on reply_count, and sets the divider
     * margin to 8dp or 20dp.
     */
    private fun setupReplies(bean: CommentBean, isDark: Boolean, canExpand: Boolean) {
        val divider = findViewById<View>(R.id.PS)
        val layoutParams = divider.layoutParams as ConstraintLayout.LayoutParams
        val replyCount = bean.reply_count
        // Zero or a negative count hides both the reply group and the more-replies link.
        if (replyCount <= 0) {
            findViewById<Group>(R.id.PY).visibility = View.GONE
            findViewById<TextView>(R.id.comment_more_reply).visibility = View.GONE
            layoutParams.topMargin = ConvertUtils.dp2px(8f)
            findViewById<View>(R.id.PS).layoutParams = layoutParams
        } else {
            findViewById<Group>(R.id.PY).visibility = View.VISIBLE
            val replyList = findViewById<RecyclerView>(R.id.PQ)
            if (replyAdapter == null) {
                replyList.layoutManager = LinearLayoutManager(context)
                // The isDark, canExpand and authorId values come from the bind that first creates
                // the adapter; later binds reuse that adapter without passing new values.
                replyAdapter = CommentReplyAdapter(isDark, canExpand, authorId)
                replyAdapter!!.bindToRecyclerView(replyList)
            }
            replyAdapter?.setNewData(bean.reply_list)
            // The listener is replaced on each bind. At click time it reads the field position,
            // the row index, and passes the adapter's position, the index within the reply list.
            replyAdapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                    childClickListener?.onChildClick(this@CommentItemView.position, view, position)
                }
            })
            findViewById<TextView>(R.id.comment_more_reply).text = context.getString(R.string.reply_count, replyCount)
            // For example, 3 replies show the link and the adapter's bottom divider, while 2 hide
            // both.
            val isVisible = replyCount > 2
            findViewById<TextView>(R.id.comment_more_reply).visibility = if (!isVisible) View.GONE else View.VISIBLE
            replyAdapter?.showBottomDivider = isVisible
            layoutParams.topMargin = ConvertUtils.dp2px(20f)
            findViewById<View>(R.id.PS).layoutParams = layoutParams
        }
    }

    /**
     * The player source is compared with this row's audio url before release, and super is called
     * afterwards.
     */
    override fun onDetachedFromWindow() {
        // The shared player is released only when it holds this row's own clip.
        if (mediaPlayer?.isSameSource(findViewById<PlayAudioView>(R.id.PP).url) == true) mediaPlayer.release()
        super.onDetachedFromWindow()
    }

    override fun onClick(v: View?) {
        // onClick is registered only on PT and PV in init, so v is expected to be one of those.
        when (v!!.id) {
            R.id.PT, R.id.PV -> {
                // 跳转个人主页
                navigateWithParams("/ucenter/activity/profile_detail", arrayOf("user_id"), userId)
            }
        }
    }

    private fun markAuthorName(target: TextView) {
        // setCompoundDrawablesWithIntrinsicBounds takes left, top, right and bottom in that order,
        // so Mo is placed to the right of the text.
        target.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.Mo, 0)
    }

    private fun clearAuthorName(target: TextView) {
        // Passing 0 for all four sides removes any drawable left from an earlier bind.
        target.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
    }
}
