/*
 * Renders the header of a post detail screen from one InvDataEntity: avatar, nickname, title flag,
 * time, follow button, title, body and up to three topic tags. setData is the single entry point,
 * and avatar or nickname clicks open the profile of the userId it stores. Web content types show
 * the web view and hide the rich editor, and other types do the reverse. The tags come from the
 * entity's topics list, which updateTopicList edits in place by prepending the game name. The
 * media player manager fetched at construction is released when the view leaves the window.
 */
package com.torvelia.jihe.community.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.flexbox.FlexboxLayout
import com.torvelia.Constants
import com.torvelia.base.loadImage
import com.torvelia.base.navigateWithParams
import com.torvelia.base.widget.UserTitleFlagView
import com.torvelia.content.widget.web.DetailWebViewRawCore
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.bean.InvDataEntity
import com.torvelia.editor.operate.parse.JsonParser
import com.torvelia.editor.widget.RichEditor
import com.torvelia.jihe.community.R
import com.torvelia.library.util.DateUtil
import com.torvelia.library.widget.image.ShapedImageView
import com.torvelia.library.widget.player.MediaPlayerManager

class PostsDetailHeaderView : LinearLayout, View.OnClickListener {
    /**
     * Fetched once at construction and released when this view is detached from the window.
     */
    private val mediaPlayerManager: MediaPlayerManager? = MediaPlayerManager.getInstance()
    /**
     * Author id from the last setData call; it stays empty until then, and the profile click
     * passes it unchanged.
     */
    private var userId: String = ""

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.layout_posts_detail_header, this)
        findViewById<ShapedImageView>(R.id.iv_head2).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_nickname2).setOnClickListener(this)
    }

    /**
     * Each call overwrites every text, visibility and tag set by an earlier call, so the view can
     * be rebound to a new post. It also changes invData.topics through updateTopicList.
     */
    fun setData(invData: InvDataEntity) {
        userId = invData.user_id
        updateActivityIcon(invData)
        findViewById<UserTitleFlagView>(R.id.userTitleFlagView).bind(invData.getUserTitleEntity(), true)
        findViewById<ShapedImageView>(R.id.iv_head2).loadImage(
                invData.user_head,
                placeResId = R.mipmap.ic_default_head,
                imageType = Constants.IMAGE_TYPE_50_AND_50
        )
        findViewById<TextView>(R.id.tv_nickname2).text = invData.nickname
        // An all-digit time is parsed as a long and formatted by DateUtil.formatGapTime. Any other
        // text, such as an already formatted string, is shown unchanged, and an empty time shows
        // empty.
        var timeText: String = invData.time
        if (timeText.isNotEmpty() && TextUtils.isDigitsOnly(timeText)) {
            timeText = DateUtil.formatGapTime(invData.time.toLong())
        }
        findViewById<TextView>(R.id.tv_time2).text = timeText
        // A follow_status of 1 selects the button and shows the followed text. Any other value
        // shows the follow text.
        val followStatus: Int = invData.follow_status
        findViewById<TextView>(R.id.iv_follow2).isSelected = followStatus == 1
        findViewById<TextView>(R.id.iv_follow2).text =
            if (followStatus == 1) context.getString(R.string.community_followed) else context.getString(R.string.community_follow)
        // The button is hidden only when a uid is logged in and it equals the author's id.
        // INVISIBLE keeps the button's layout space; with no logged-in uid the button stays
        // visible.
        if (!TextUtils.isEmpty(UserInfoMgr.uid) && invData.user_id == UserInfoMgr.uid) {
            findViewById<TextView>(R.id.iv_follow2).visibility = INVISIBLE
        } else {
            findViewById<TextView>(R.id.iv_follow2).visibility = VISIBLE
        }
        // This method always hides userTypeNameTv.
        findViewById<TextView>(R.id.userTypeNameTv).visibility = GONE
        findViewById<TextView>(R.id.tv_posts_detail_title).visibility =
            if (TextUtils.isEmpty(invData.title)) GONE else VISIBLE
        findViewById<TextView>(R.id.tv_posts_detail_title).text = invData.title
        // HTML goes to the web view only when the type is web and html_content is not empty. In
        // every other case the JSON content is parsed and loaded into the rich editor. For a web
        // type with empty HTML, that rich editor stays hidden.
        val isWebContentType: Boolean = invData.isWebContentType()
        val detailWebView: DetailWebViewRawCore = findViewById(R.id.contentWebView)
        if (isWebContentType) {
            hideRichEditor()
        } else {
            showRichEditor()
        }
        detailWebView.visibility = if (isWebContentType) VISIBLE else GONE
        val html: String? = invData.html_content
        if (isWebContentType && !TextUtils.isEmpty(html)) {
            detailWebView.loadContent(html!!)
        } else {
            findViewById<RichEditor>(R.id.posts_header_rich_editor).loadContent(
                    JsonParser().toRichModels(invData.content, true),
                    true,
                    invData.contentType
            )
        }
        // Runs last and may insert game_name into invData.topics.
        updateTopicList(invData)
    }

    /**
     * activePostsType 1, 2 or 3 picks the first, second or third drawable, and any other value
     * hides the icon. The icon is set VISIBLE first so that a rebind does not keep it hidden from
     * an earlier post.
     */
    private fun updateActivityIcon(entity: InvDataEntity) {
        val activityIcon = findViewById<ImageView>(R.id.activityIconFlag)
        activityIcon.visibility = VISIBLE
        when (entity.activePostsType) {
            1 -> activityIcon.setImageResource(R.drawable.ic_active_posts_first)
            2 -> activityIcon.setImageResource(R.drawable.ic_active_posts_second)
            3 -> activityIcon.setImageResource(R.drawable.ic_active_posts_third)
            else -> activityIcon.visibility = GONE
        }
    }

    private fun showRichEditor() {
        val richEditor = findViewById<RichEditor>(R.id.posts_header_rich_editor)
        richEditor.visibility = VISIBLE
    }

    private fun hideRichEditor() {
        val richEditor = findViewById<RichEditor>(R.id.posts_header_rich_editor)
        richEditor.visibility = GONE
    }

    /**
     * 设置话题列表
     * 1.游戏名作为第一个话题
     * 2.最多显示3个
     */
    private fun updateTopicList(entity: InvDataEntity) {
        // A null list is replaced on the entity itself, so the rest of this method and later
        // readers see a non-null list.
        if (entity.topics == null)
            entity.topics = arrayListOf()
        // Only the first element is compared with the game name, so a copy elsewhere in the list
        // is still prepended. For example, [A, B] with game G becomes [G, A, B], and [G, A] stays
        // as it is. Because the entity is changed, binding the same entity again does not add a
        // second leading copy.
        if (!TextUtils.isEmpty(entity.game_name)) {
            val topics = entity.topics
            if ((topics?.size ?: 0) <= 0) {
                entity.topics?.add(entity.game_name)
            } else {
                // 检查第一个
                if (entity.topics!![0] != entity.game_name) {
                    entity.topics?.add(0, entity.game_name)
                }
            }
        }
        // With no game name and no topics, the tag row is hidden and no tags are built.
        if (entity.topics == null || (entity.topics?.size ?: 0) <= 0) {
            findViewById<FlexboxLayout>(R.id.flex_tag2).visibility = GONE
            return
        }
        findViewById<FlexboxLayout>(R.id.flex_tag2).visibility = VISIBLE
        // Old tags are removed first so that repeated setData calls do not stack tag views.
        findViewById<FlexboxLayout>(R.id.flex_tag2).removeAllViews()
        val topicSize: Int = entity.topics?.size ?: 0
        // Only the first three entries get tags; when the game name was prepended, that means the
        // game plus two topics.
        val size = if (topicSize > 3) 3 else topicSize
        for (i in 0 until size) {
            // title keeps the full text for navigation, while display may be shortened.
            val title: String = entity.topics?.get(i) ?: ""
            var display: String = entity.topics?.get(i) ?: ""
            // The tag is inflated against the flex row for its layout params but not attached;
            // addView at the end of the loop attaches it after its text and listener are set.
            val labelView: View = LayoutInflater.from(context).inflate(
                    R.layout.item_posts_detail_tag,
                    findViewById<FlexboxLayout>(R.id.flex_tag2),
                    false
            )
            val labelText: TextView = labelView.findViewById(R.id.tvTag)
            // Names longer than 10 characters keep their first 9 followed by two dots, so a
            // 12-character name shows as 11 characters. A name of exactly 10 characters is shown
            // unchanged.
            if (!TextUtils.isEmpty(display) && display.length > 10) {
                display = "${display.substring(0, 9)}.."
            }
            labelText.text = display
            labelText.setOnClickListener {
                // With a game name set, the first tag opens the game page with game_id; the others
                // open topic detail by title.
                if (i == 0 && !TextUtils.isEmpty(entity.game_name)) {
                    // 进入游戏相关页面
                    ARouter.getInstance().build("/community/gamerelative/activity")
                            .withString("game_id", entity.game_id)
                            .navigation()
                } else {
                    // 进入话题详情页
                    ARouter.getInstance().build("/community/topicdetail/activity")
                            .withString("topic_detail_title", title)
                            .withString("game_id", entity.game_id)
                            .navigation()
                }
            }
            findViewById<FlexboxLayout>(R.id.flex_tag2).addView(labelView)
        }
    }

    override fun onDetachedFromWindow() {
        // The manager is released before the superclass detach runs. The field is never refetched,
        // so a later reattach keeps the same reference.
        mediaPlayerManager?.release()
        super.onDetachedFromWindow()
    }

    override fun onClick(v: View?) {
        // v is assumed non-null. Only avatar and nickname clicks are handled; both open the
        // author's profile with the stored userId, which is empty if setData has not run.
        when (v!!.id) {
            R.id.iv_head2, R.id.tv_nickname2 -> {
                navigateWithParams("/ucenter/activity/profile_detail", arrayOf("user_id"), userId)
            }
        }
    }
}
