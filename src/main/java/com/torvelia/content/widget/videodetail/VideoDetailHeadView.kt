/*
 * Builds the header of a video detail page from one Raider: author info, title, intro and release
 * line, tag chips, the supporter strip and a related-videos list. The constructor inflates
 * R.layout.avA, and bind then fills each part in turn. The click-listener setters and
 * getUserInfoView reach into the nested user info view to find their targets. Only the
 * single-Context constructor exists, so the view cannot be inflated from XML and has to be created
 * in code.
 */
package com.torvelia.content.widget.videodetail

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.google.android.flexbox.FlexboxLayout
import com.torvelia.content.R
import com.torvelia.content.widget.RecommendReadingsLayout
import com.torvelia.data.model.bean.Raider
import com.torvelia.library.util.DateUtil
import com.torvelia.library.widget.image.ShapedImageView

/**
 * @Description: 视频详情 头布局
 */
class VideoDetailHeadView : LinearLayout {

    constructor(context: Context) : super(context) {
        LayoutInflater.from(getContext()).inflate(R.layout.avA, this, true)
    }

    fun bind(raider: Raider) {
        bindUserInfo(raider)
        bindTitleAndInfo(raider)
        fillTagData(raider)
        // Type 2 selects the non-3 count string and the second background color in
        // ApprovalPersonView.
        findViewById<ApprovalPersonView>(R.id.approval_person_view).bind(raider, 2)
        // This has to run after bind, which may set the approval view to GONE; the divider
        // view_line1 copies whatever visibility results.
        findViewById<View>(R.id.view_line1).visibility = findViewById<ApprovalPersonView>(R.id.approval_person_view).visibility
        findViewById<RecommendReadingsLayout>(R.id.anB).setTitle("相关视频", 1)
        findViewById<RecommendReadingsLayout>(R.id.anB).setArticles(raider.relation_art, 1)
    }

    private fun bindUserInfo(raider: Raider) {
        findViewById<VideoDetailUserInfoView>(R.id.arV).bindRaider(raider)
    }

    fun setAvatarClickListener(listener: View.OnClickListener) {
        // Finds the avatar inside the user info view; setOnClickListener replaces any click
        // handler already set on that avatar.
        findViewById<VideoDetailUserInfoView>(R.id.arV).findViewById<ShapedImageView>(R.id.iv_avatar).setOnClickListener(listener)
    }

    fun setNameClickListener(listener: View.OnClickListener) {
        findViewById<VideoDetailUserInfoView>(R.id.arV).findViewById<TextView>(R.id.tv_nickname).setOnClickListener(listener)
    }

    fun getUserInfoView(): VideoDetailUserInfoView = findViewById(R.id.arV)

    private fun bindTitleAndInfo(raider: Raider) {
        findViewById<TextView>(R.id.tv_title).text = raider.title
        findViewById<TextView>(R.id.aqF).text = raider.intro

        var game = ""
        val gameInfo = raider.game_info
        // The version suffix is added only when game_info exists and its version_name is
        // non-empty; otherwise game stays empty and the line ends with the date and a trailing
        // space.
        if (gameInfo != null && !StringUtils.isEmpty(gameInfo.version_name)) {
            game = "\t" + gameInfo.version_name + "版本"
        }

        findViewById<TextView>(R.id.Ub).text = "发表于  ${DateUtil.formatDateOrRelative(raider.release_time)} " + game
    }

    private fun fillTagData(raider: Raider) {
        val tagList = raider.tag_list
        // A null or empty tag list hides the flexbox, and the old chips are removed in both cases,
        // so binding again never stacks tags.
        findViewById<FlexboxLayout>(R.id.Pn).visibility = if (tagList == null || tagList.size <= 0) {
            View.GONE
        } else {
            View.VISIBLE
        }
        findViewById<FlexboxLayout>(R.id.Pn).removeAllViews()
        if (tagList == null) return

        for ((index, tag) in tagList.withIndex()) {
            // Only the last chip skips the right margin, so no gap is left after it.
            val textView = createTagView(index == tagList.size - 1)
            textView.text = tag.tag_name
            textView.setOnClickListener {
                // Each chip's click handler captures its own tag and opens the tag detail route
                // with that tag's id as a string and its name.
                ARouter.getInstance()
                        .build("/content/activity/tagdetail")
                        .withString("tagId", tag.tag_id.toString())
                        .withString("tagName", tag.tag_name)
                        .navigation()
            }
            findViewById<FlexboxLayout>(R.id.Pn).addView(textView)
        }
    }

    private fun createTagView(isLast: Boolean): TextView {
        val textView = TextView(context)
        // Chips have a fixed 76×24dp size, so a long tag name gets no extra room.
        val layoutParams = FlexboxLayout.LayoutParams(SizeUtils.dp2px(76f), SizeUtils.dp2px(24f))
        if (!isLast) {
            layoutParams.rightMargin = SizeUtils.dp2px(8f)
        }
        layoutParams.topMargin = SizeUtils.dp2px(8f)
        textView.layoutParams = layoutParams
        textView.textSize = 12f
        textView.gravity = Gravity.CENTER
        textView.setBackgroundColor(ContextCompat.getColor(context, R.color.ain))
        textView.setTextColor(ContextCompat.getColor(context, R.color.aik))

        return textView
    }
}
