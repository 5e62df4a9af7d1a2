/*
 * Renders one community post inside a list row and routes taps on it to other screens. The
 * constructors inflate item_posts and attach click handlers once. bindData then fills every child
 * view from an InvDataEntity and can run again on the same view, so most branches set visibility
 * explicitly instead of relying on earlier state. bindData stores the entity, share position, page
 * type and author id in fields that the handlers read at tap time, so taps only behave as intended
 * after a bind. A sharePagerType of 16 hides media, badges and counters, and a localId containing
 * "localId" marks a post still uploading, which blocks navigation.
 */
package com.torvelia.base.widget

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.GridLayoutManager
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ConvertUtils
import com.torvelia.Constants
import com.torvelia.base.R
import com.torvelia.base.adapter.reuse.MultimediaItemAdapter
import com.torvelia.base.getActivityFromView
import com.torvelia.base.getContextColor
import com.torvelia.base.highlightKeywords
import com.torvelia.base.loadImage
import com.torvelia.base.navigateWithParams
import com.torvelia.base.util.ViewUtil
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.bean.InvDataEntity
import com.torvelia.data.model.bean.Raider
import com.torvelia.library.util.DateUtil
import com.torvelia.library.widget.player.MediaPlayerManager
import com.luck.picture.lib.decoration.GridSpacingItemDecoration

import kotlinx.android.synthetic.main.item_posts.view.*
import org.jetbrains.anko.backgroundColor

/**
 * LinearLayout that holds the inflated item_posts layout and is itself the click listener for the
 * avatar, nickname and close button.
 */
class PostsItemView : LinearLayout, View.OnClickListener {
    private val mediaPlayerManager = MediaPlayerManager.getInstance()
    /**
     * Entity from the latest bindData call; null until then, and read by the click handlers when
     * they fire.
     */
    private var inv_data: InvDataEntity? = null
    /**
     * Share position and page type from bindData, copied into the Raider built on share taps; both
     * are -1 until bound.
     */
    private var postsShareItemPosition: Int = -1
    private var sharePagerType: Int = -1
    /**
     * Author id from the last bind, passed to the profile screen; empty before bindData.
     */
    private var userId: String = ""
    /**
     * Created on the first bind that has images or videos and kept for later binds, so the grid
     * layout manager and spacing decoration are attached only once.
     */
    private lateinit var multimediaAdapter: MultimediaItemAdapter

    /**
     * Each constructor inflates item_posts into this view and attaches listeners that read the
     * fields at click time, so a rebind changes where taps go without registering listeners again.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(getContext()).inflate(R.layout.item_posts, this)
        iv_head2.setOnClickListener(this)
        tv_nickname2.setOnClickListener(this)
        // Opens post detail in comment mode with the keyboard shown, and skips posts still
        // uploading. invi_id is forced non-null, so a tap before bindData, when inv_data is null
        // and isLocalPosts returns false, throws NullPointerException.
        tv_comment2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (!isLocalPosts()) {
                    ARouter.getInstance().build("/community/postsdetail/activity")
                        .withBoolean("is_show_soft", true)
                        .withBoolean(
                            "is_posts_item_comment_type",
                            true
                        ).withString("posts_id_detail", inv_data?.invi_id!!)
                        .navigation()
                }
            }
        })
        // Share starts hidden, and bindData only ever sets it GONE again, so this class never
        // makes it visible.
        tv_share2.visibility = View.GONE
        tv_share2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                ViewUtil.getActivity(tv_share2)
                // Copies the current share info, entity, position and page type into a new Raider.
                Raider().apply {
                    share_info = inv_data?.share_info
                    postsItemData = inv_data
                    this.postsShareItemPosition = this@PostsItemView.postsShareItemPosition
                    this.sharePagerType = this@PostsItemView.sharePagerType
                }
            }
        })
        iv_close2.setOnClickListener(this)
        postsShareItemPosition = -1
        sharePagerType = -1
        userId = ""
    }

    /**
     * Same setup as the single-argument constructor, used when inflating from XML attributes.
     */
    constructor(context: Context, attrSet: AttributeSet?) : super(context, attrSet) {
        LayoutInflater.from(getContext()).inflate(R.layout.item_posts, this)
        iv_head2.setOnClickListener(this)
        tv_nickname2.setOnClickListener(this)
        tv_comment2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (!isLocalPosts()) {
                    ARouter.getInstance().build("/community/postsdetail/activity")
                        .withBoolean("is_show_soft", true)
                        .withBoolean(
                            "is_posts_item_comment_type",
                            true
                        ).withString("posts_id_detail", inv_data?.invi_id!!)
                        .navigation()
                }
            }
        })
        tv_share2.visibility = View.GONE
        tv_share2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                ViewUtil.getActivity(tv_share2)
                Raider().apply {
                    share_info = inv_data?.share_info
                    postsItemData = inv_data
                    this.postsShareItemPosition = this@PostsItemView.postsShareItemPosition
                    this.sharePagerType = this@PostsItemView.sharePagerType
                }
            }
        })
        iv_close2.setOnClickListener(this)
        postsShareItemPosition = -1
        sharePagerType = -1
        userId = ""
    }

    /**
     * Same setup as the other constructors, with a default style attribute as well.
     */
    constructor(context: Context, attrSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrSet,
        defStyleAttr
    ) {
        LayoutInflater.from(getContext()).inflate(R.layout.item_posts, this)
        iv_head2.setOnClickListener(this)
        tv_nickname2.setOnClickListener(this)
        tv_comment2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (!isLocalPosts()) {
                    ARouter.getInstance().build("/community/postsdetail/activity")
                        .withBoolean("is_show_soft", true)
                        .withBoolean(
                            "is_posts_item_comment_type",
                            true
                        ).withString("posts_id_detail", inv_data?.invi_id!!)
                        .navigation()
                }
            }
        })
        tv_share2.visibility = View.GONE
        tv_share2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                ViewUtil.getActivity(tv_share2)
                Raider().apply {
                    share_info = inv_data?.share_info
                    postsItemData = inv_data
                    this.postsShareItemPosition = this@PostsItemView.postsShareItemPosition
                    this.sharePagerType = this@PostsItemView.sharePagerType
                }
            }
        })
        iv_close2.setOnClickListener(this)
        postsShareItemPosition = -1
        sharePagerType = -1
        userId = ""
    }

    /**
     * Avatar and nickname both open the author's profile with the userId stored by the last bind.
     */
    override fun onClick(v: View?) {
        when (v) {
            iv_head2, tv_nickname2 -> {
                navigateWithParams(
                    "/ucenter/activity/profile_detail",
                    arrayOf("user_id"),
                    userId
                )
            }
            iv_close2 -> {
            }
        }
    }

    /**
     * True only when localId is non-empty and contains the substring "localId"; a null inv_data
     * and a null or empty localId all give false. The !! is reached only after the emptiness check
     * has passed.
     */
    fun isLocalPosts(): Boolean {
        if (!TextUtils.isEmpty(inv_data?.localId)) {
            val localId = inv_data?.localId
            if (localId!!.contains("localId")) {
                return true
            }
        }
        return false
    }

    fun bindData(
        inv_data: InvDataEntity,
        postsShareItemPosition: Int,
        sharePagerType: Int,
        showTitle: Boolean = true,
        allowGameRelative: Boolean = true,
        keywords: Array<String>? = null
    ) {
        // Stored before anything else so isLocalPosts and the listeners see this post during and
        // after the bind.
        this.inv_data = inv_data
        this.postsShareItemPosition = postsShareItemPosition
        this.sharePagerType = sharePagerType
        userId = inv_data.user_id
//显示动态参与图标
        if (sharePagerType == 16) {
            // Page type 16 never shows the activity badge; other types let bindActivityFlag decide
            // from activePostsType.
            item_posts_activity_group.visibility = View.GONE
        } else {
            bindActivityFlag(inv_data)
        }
        tv_browse.text = "${inv_data.read_num} 人浏览"
        iv_head2.loadImage(
            inv_data.user_head,
            placeResId = R.mipmap.Wy,
            imageType = Constants.IMAGE_TYPE_50_AND_50
        )
        tv_nickname2.text = inv_data.nickname
        // A digits-only time is treated as a timestamp and formatted by DateUtil.formatGapTime;
        // any other text is shown unchanged. A digit string too long for Long makes toLong throw
        // NumberFormatException.
        var timeStr: String? = inv_data.time
        if (timeStr != null && timeStr.isNotEmpty() && TextUtils.isDigitsOnly(timeStr)) {//纯数字需要格式化
            timeStr = DateUtil.formatGapTime(inv_data.time.toLong())
        }
        // Time colour, retry and cancel buttons and the close button are reset first, because a
        // reused view may still show a previous post's failed-upload state.
        tv_time2.setTextColor(
            getContextColor(
                context,
                R.color.LU
            )
        )
        tv_reupload.visibility = View.GONE
        tv_cancel_upload.visibility = View.GONE
        iv_close2.visibility = View.VISIBLE
        // A local post shows an uploading label, and uploadState 2 switches to a failed label in
        // another colour, shows retry and cancel and hides close. Other posts show the formatted
        // time.
        if (isLocalPosts()) {
            tv_time2.text = "上传中..."
            if (inv_data.uploadState == 2) {
                tv_time2.setTextColor(
                    getContextColor(
                        context,
                        R.color.LP
                    )
                )
                tv_time2.text = "上传失败！"
                tv_reupload.visibility = View.VISIBLE
                tv_cancel_upload.visibility = View.VISIBLE
                iv_close2.visibility = View.GONE
            }
        } else {
            tv_time2.text = timeStr
        }
        // Only follow_status 0 and 1 change the icon; any other value keeps whatever image the
        // view last had.
        if (inv_data.follow_status == 0) {
            iv_follow2.setImageResource(R.drawable.MI)
        } else if (inv_data.follow_status == 1) {
            iv_follow2.setImageResource(R.drawable.MJ)
        }
        userTypeTv.visibility = View.GONE
        if (sharePagerType == 16) {
            item_posts_user_title_flag_view.visibility = View.GONE
        } else {
            item_posts_user_title_flag_view.bind(inv_data.getUserTitleEntity(), false)
        }
        if (!TextUtils.isEmpty(UserInfoMgr.uid) && UserInfoMgr.uid.equals(
                inv_data.user_id
            )
        ) {
            iv_follow2.visibility = View.INVISIBLE
        } else {
            iv_follow2.visibility = View.VISIBLE
        }
        iv_follow2.visibility = View.INVISIBLE
        // The title is hidden when showTitle is false or the title is empty; otherwise keywords
        // are highlighted first and the elite icon is prepended to the result.
        if (!showTitle) {
            tv_title2.visibility = View.GONE
        } else if (!TextUtils.isEmpty(inv_data.title)) {
            tv_title2.visibility = View.VISIBLE
            val postTitle: CharSequence
            if (keywords != null) {
                postTitle = highlightText(inv_data.title, keywords)
                tv_title2.text = addEliteIcon(inv_data, postTitle)
            } else {
                tv_title2.text = addEliteIcon(inv_data, inv_data.title)
            }
        } else {
            tv_title2.visibility = View.GONE
        }
        // Page type 16 prefers intro over getMyContent and shows it plain. Other types highlight
        // keywords and add the elite icon to the body only when the title is hidden, so an elite
        // post carries one icon. The top margin is 4dp under a visible title and 8dp otherwise.
        var myContent: String? = inv_data.getMyContent()
        if (sharePagerType == 16) {
            if (!TextUtils.isEmpty(inv_data.intro)) {
                myContent = inv_data.intro
            }
            if (!TextUtils.isEmpty(myContent)) {
                tv_content2.text = myContent
                tv_content2.visibility = View.VISIBLE
                (tv_content2.layoutParams as ConstraintLayout.LayoutParams).topMargin =
                    ConvertUtils.dp2px(if (tv_title2.visibility == View.VISIBLE) 4f else 8f)
            } else {
                tv_content2.visibility = View.GONE
            }
        } else {
            if (!TextUtils.isEmpty(myContent)) {
                // Reads the visibility that the title branch above has just set for this bind.
                val titleHidden = tv_title2.visibility == View.GONE
                if (keywords != null) {
                    val postContent = highlightText(myContent!!, keywords)
                    tv_content2.text =
                        if (titleHidden) addEliteIcon(inv_data, postContent) else postContent
                } else {
                    tv_content2.text =
                        if (titleHidden) addEliteIcon(inv_data, myContent!!) else myContent
                }
                tv_content2.visibility = View.VISIBLE
                (tv_content2.layoutParams as ConstraintLayout.LayoutParams).topMargin =
                    ConvertUtils.dp2px(if (tv_title2.visibility == View.VISIBLE) 4f else 8f)
            } else {
                tv_content2.visibility = View.GONE
            }
        }
        if (sharePagerType == 16) {
            item_posts_multimedia_rv.visibility = View.GONE
        } else {
            handleImageAndVideoItem(inv_data)
        }
        // Audio is hidden for every page type; page type 16 also tints the topic container with
        // R.color.LW when an activity can be found for this view.
        if (sharePagerType == 16) {
            ll_audio2.visibility = View.GONE
            if (getActivityFromView(this) != null) {
                flex_tag2.backgroundColor = getContextColor(getActivityFromView(this)!!, R.color.LW)
            }
        } else {
            ll_audio2.visibility = View.GONE
        }
//      热帖话题
        if (inv_data.topics == null) {
            // Topics is made non-null and changed in place on the entity, so the game name added
            // below stays in the list for later binds of the same entity.
            inv_data.topics = ArrayList()
        }
        // With a game name and allowGameRelative, the name goes first: appended to an empty list,
        // or inserted at index 0 unless it is already the first item. Only the first item is
        // compared, so rebinding does not add it twice, but a game name sitting later in the list
        // is repeated at the front. Example: topics [A] and game G give [G, A], and a second bind
        // leaves [G, A].
        if (!TextUtils.isEmpty(inv_data.game_name) && allowGameRelative) {
            if (inv_data.topics?.size ?: 0 <= 0) {
                inv_data.topics?.add(inv_data.game_name)
            } else if (!inv_data.topics!!.get(0)
                    .equals(inv_data.game_name)
            ) {
                inv_data.topics?.add(0, inv_data.game_name)
            }
        }
        if (inv_data.topics != null && (inv_data.topics?.size
                ?: 0) > 0
        ) {
            flex_tag2.visibility = View.VISIBLE
//          先清除所有标签
            flex_tag2.removeAllViews()
            val topicsCount = if (inv_data.topics != null) {
                inv_data.topics!!.size
            } else {
                0
            }
            // At most three tags are inflated; removeAllViews above clears the tags of a previous
            // bind.
            val maxShowSize = if (topicsCount > 3) 3 else topicsCount
            for (i in 0 until maxShowSize) {
                val topic = inv_data.topics?.get(i) ?: ""
                val topic_detail_title = inv_data.topics?.get(i) ?: ""
                val topicView = LayoutInflater.from(context)
                    .inflate(R.layout.VS, flex_tag2, false)
                val soTopic = topicView.findViewById<TextView>(R.id.so_topic)
                var topicName = topic
                // Names longer than 10 characters keep their first 9 plus "..", so a 12-character
                // name becomes 11 characters; a name of exactly 10 is shown whole.
                if (!TextUtils.isEmpty(topicName) && topicName.length > 10) {
                    topicName = topicName.substring(0, 9) + ".."
                }
                soTopic.text = topicName
                // Taps are ignored for local posts. With allowGameRelative, the tag at index 0
                // opens the game page by game_id; other tags open topic detail with their full,
                // untruncated name.
                soTopic.setOnClickListener {
                    if (!isLocalPosts()) {
                        if (allowGameRelative && i == 0) {
                            ARouter.getInstance()
                                .build("/community/gamerelative/activity")
                                .withString("game_id", inv_data.game_id)
                                .navigation()
                        } else
                            ARouter.getInstance()
                                .build("/community/topicdetail/activity")
                                .withString(
                                    "topic_detail_title",
                                    topic_detail_title
                                )
                                .withString("game_id", inv_data.game_id)
                                .navigation()
                    }
                }
//                  动态添加需要注意父容器的LayoutParams,否则动态布局LayoutParams无效
                flex_tag2.addView(topicView)
            }
        } else {
            flex_tag2.visibility = View.GONE
        }
//      热度跟点赞前进行判断
        if (sharePagerType == 16) {
            // Page type 16 hides every counter and action, including the close button made visible
            // earlier in this method.
            tv_point2.visibility = View.GONE
            tv_comment2.visibility = View.GONE
            tv_share2.visibility = View.GONE
            tv_browse.visibility = View.GONE
            iv_close2.visibility = View.GONE
        } else {
            // is_point 1 selects the MF drawable and any other value MG; counts of zero or less
            // render as empty text instead of 0.
            if (inv_data.is_point == 1) {
                tv_point2.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.MF,
                    0,
                    0,
                    0
                )
            } else {
                tv_point2.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.MG,
                    0,
                    0,
                    0
                )
            }
            tv_point2.text =
                if (inv_data.point_praise > 0) "${inv_data.point_praise}" else ""
            tv_comment2.text = if (inv_data.reply_num > 0) "${inv_data.reply_num}" else ""
            tv_share2.text = ""
        }
        if (sharePagerType == 16) {
            // INVISIBLE rather than GONE, so the divider keeps its space in the layout for page
            // type 16.
            view_line2.visibility = View.INVISIBLE
        } else {
            view_line2.visibility = View.VISIBLE
        }
    }

    /**
     * Shows the image and video grid only when getImageAndVideoItemSize is positive. The adapter,
     * layout manager and decoration are set up once; later binds only swap the entity and the item
     * list.
     */
    private fun handleImageAndVideoItem(postsItemData: InvDataEntity) {
        val multimediaRv = item_posts_multimedia_rv
        if (postsItemData.getImageAndVideoItemSize() <= 0) {
            multimediaRv.visibility = View.GONE
        } else {
            multimediaRv.visibility = View.VISIBLE
            if (!::multimediaAdapter.isInitialized) {
                // The grid has 6 spans so that one item can take 2, 3 or all 6 of them.
                val spanSize = 6
                val spanCount = 3
                val spacing = ConvertUtils.dp2px(4f)
                val includeEdge = false
                val gridLayoutManager = GridLayoutManager(context, spanSize)
                multimediaAdapter = MultimediaItemAdapter()
                multimediaAdapter.bindToRecyclerView(multimediaRv)
                multimediaRv.layoutManager = gridLayoutManager
                // Span size follows the adapter's item count read at layout time: 3 or more items
                // take 2 spans each, three per row; exactly 2 take 3 spans each, side by side; 1
                // takes all 6, full width. All items of one post therefore get the same width.
                gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        val currentSize = multimediaAdapter.dataSize
                        if (currentSize >= 3)
                            return 2
                        else if (currentSize <= 1) {
                            return spanSize
                        }
                        return 3
                    }
                }
                // Spacing is 4dp between cells with no outer edge, computed for 3 columns whatever
                // the item count.
                multimediaRv.addItemDecoration(
                    GridSpacingItemDecoration(
                        spanCount,
                        spacing,
                        includeEdge
                    )
                )
            }
            // Set on every bind together with the items, so a reused adapter never keeps an
            // earlier post's entity.
            multimediaAdapter.postsItemData = postsItemData
            multimediaAdapter.setNewData(postsItemData.getImageAndVideoItems())
        }
    }

    /**
     * For elite posts, prepends eight spaces and covers indices 0 to 6 with the elite ImageSpan,
     * leaving one plain space before the text. Example: "Hi" becomes ten characters with the icon
     * over the first seven. Non-elite text is returned unchanged, including any highlight spans.
     */
    private fun addEliteIcon(posts: InvDataEntity, title: CharSequence): CharSequence {
        var string = title
        if (posts.isElitePosts()) {
            val sequence = TextUtils.concat("        ", title)
            string = SpannableString(sequence)
            string.setSpan(
                ImageSpan(context, R.drawable.MH, ImageSpan.ALIGN_BASELINE),
                0,
                7,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
        return string
    }

    /**
     * Shows the activity badge for activePostsType 1, 2 or 3, each with its own back and front
     * images; any other value hides the group again.
     */
    private fun bindActivityFlag(posts: InvDataEntity) {
        val activityFlagGroup = item_posts_activity_group
        activityFlagGroup.visibility = View.VISIBLE
        val bgFront = postsBgFrontView
        val bgBack = postsBgBackView
        when (posts.activePostsType) {
            1 -> {
                bgBack.setImageResource(R.drawable.Nh)
                bgFront.setImageResource(R.drawable.Ne)
            }
            2 -> {
                bgBack.setImageResource(R.drawable.Nh)
                bgFront.setImageResource(R.drawable.Ng)
            }
            3 -> {
                bgBack.setImageResource(R.drawable.Ni)
                bgFront.setImageResource(R.drawable.Nf)
            }
            else -> activityFlagGroup.visibility = View.GONE
        }
    }

    /**
     * Returns the latest bound entity, or null before bindData.
     */
    fun getInv_data(): InvDataEntity? {
        return inv_data
    }

    /**
     * Releases the player returned by MediaPlayerManager.getInstance() each time this view leaves
     * the window, before the superclass detach runs.
     */
    override fun onDetachedFromWindow() {
        if (null != mediaPlayerManager) mediaPlayerManager!!.release()
        super.onDetachedFromWindow()
    }

    /**
     * Highlights keywords in a fixed hex colour; when highlightKeywords returns null, the caller
     * gets an empty string instead.
     */
    private fun highlightText(text: String, keywords: Array<String>): CharSequence {
        return highlightKeywords(text, keywords, "#3987F4") ?: ""
    }
}
