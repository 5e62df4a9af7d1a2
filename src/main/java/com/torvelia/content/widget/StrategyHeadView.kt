/*
 * A header for a strategy article. bindData copies a Raider into the title, publish line, tags,
 * web content, approval and recommendation sections, and it records the article id, the course id
 * and the course's article list. The init listeners read that recorded state when tapped, so they
 * only lead anywhere useful after bindData has run. The previous and next buttons move through
 * anthologyItems from the position that bindData finds, and updateNavButtons greys out whichever
 * end has been reached. A clickable span and a see-more link open the anthology that the article
 * belongs to.
 */
package com.torvelia.content.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.google.android.flexbox.FlexboxLayout
import com.torvelia.Constants
import com.torvelia.base.loadImage
import com.torvelia.base.navigateWithParams
import com.torvelia.content.R
import com.torvelia.data.model.bean.Raider
import com.torvelia.data.model.bean.content.special.AnthologyItemBean
import com.torvelia.library.util.DateUtil

import kotlinx.android.synthetic.main.view_strategy_head.view.*

import org.jetbrains.anko.backgroundColor

/**
 * desc   : 攻略顶部header
 */
class StrategyHeadView(context: Context) : LinearLayout(context) {
    /**
     * 索引
     */
    var index = 0
        /**
         * Position of the current article inside anthologyItems. It falls back to 0 when the
         * article id is not in the course list.
         */
        private set

    /**
     * 文章id
     */
    private var artId = ""

    /**
     * 课程id
     */
    var courseId = ""
        private set

    /**
     * bindData clears and refills this on every call, so items from an earlier article never
     * remain.
     */
    val anthologyItems = arrayListOf<AnthologyItemBean>()

    init {
        LayoutInflater.from(context).inflate(R.layout.view_strategy_head, this)
        backgroundColor = 0
        layoutPre.setOnClickListener {
            // At the first item nothing happens. Otherwise the previous article opens, and the
            // current courseId is passed so the new page stays in the same course.
            if (index != 0) {
                val articleId = anthologyItems[index - 1].art_id
                navigateWithParams(
                    "/content/activity/strategy",
                    arrayOf("artId", "course_id"),
                    articleId,
                    courseId
                )
            }
        }
        layoutNext.setOnClickListener {
            // Mirrors the previous button: at the last item nothing happens, otherwise the article
            // at index + 1 opens.
            if (index != anthologyItems.size - 1) {
                val articleId = anthologyItems[index + 1].art_id
                navigateWithParams(
                    "/content/activity/strategy",
                    arrayOf("artId", "course_id"),
                    articleId,
                    courseId
                )
            }
        }
        txtCatalogue.setOnClickListener {
            openArticleList()
        }
    }

    @SuppressLint("SetTextI18n", "StringFormatMatches")
    fun bindData(raider: Raider) {
        // Without a header image, the spacer shows, the title's top margin is 0 and the image
        // block is hidden. With an image, the margin becomes 24dp and the image loads with a
        // placeholder.
        if (TextUtils.isEmpty(raider.headImgPath)) {
            view_space.visibility = View.VISIBLE
            val mTvTitleLp = strategyTitle.layoutParams as LayoutParams
            mTvTitleLp.topMargin = 0
            strategyTitle.layoutParams = mTvTitleLp
            ly_detaibase_head.visibility = View.GONE
        } else {
            view_space.visibility = View.GONE
            val mTvTitleLp = strategyTitle.layoutParams as LayoutParams
            mTvTitleLp.topMargin = ConvertUtils.dp2px(24f)
            strategyTitle.layoutParams = mTvTitleLp
            zoom_id.loadImage(
                raider.headImgPath, 0, R.drawable.placeholder_strategy_head,
                imageType = Constants.IMAGE_TYPE_375_AND_168
            )
            ly_detaibase_head.visibility = View.VISIBLE
        }
        // The non-null assertion throws NullPointerException when the Raider has no art_id.
        artId = raider.art_id!!
        courseId = raider.course_id
        // The extra 27dp top padding is applied only in the no-image case.
        if (TextUtils.isEmpty(raider.headImgPath)) {
            strategyTitle.setPadding(
                strategyTitle.paddingStart, ConvertUtils.dp2px(27f), strategyTitle.paddingEnd, strategyTitle.paddingBottom
            )
        }
        strategyTitle.text = raider.title
        var version = ""
        // A version name such as "2.1" becomes a tab followed by "2.1版本", which is appended after
        // the formatted release time.
        if (raider.game_info != null && !StringUtils.isEmpty(raider.game_info!!.version_name)) {
            version = "\t" + raider.game_info!!.version_name + "版本"
        }
        publishTime.text = "发表于  " + DateUtil.formatDateOrRelative(raider.release_time) + " " + version
        // Authorship is shown only when is_show_authorship is exactly 1.
        tvCopyright.visibility = if (raider.is_show_authorship == 1) View.VISIBLE else View.GONE
        tvCopyright.text = context.getString(R.string.strategy_copyright, raider.nickname)
        flex_tag.setBackgroundColor(Color.WHITE)
        fillTagData(raider)
        web.loadContent(raider.content)
        web.setArticleInfo(
            raider.is_point.toInt(), raider.point_praise?.toInt(), raider.art_id, raider.comment_count?.toInt()
        )
        anthologyItems.clear()
        // The index comes from matching artId against the course list. For art ids [a, b, c] and
        // artId b, index is 1 and both buttons stay enabled. If no id matches, index stays 0.
        if (raider.course_list != null && raider.course_list?.size!! > 0) {
            anthologyItems.addAll(raider.course_list!!)
            articleLayout.visibility = View.VISIBLE
            index = 0
            for (i in anthologyItems.indices) {
                if (artId == anthologyItems[i].art_id) {
                    index = i
                    break
                }
            }
            updateNavButtons()
        } else {
            articleLayout.visibility = View.GONE
        }
        approval_person_view.bind(raider, 1)
        recommendReading.setTitle("推荐内容", 2)
        recommendReading.setArticles(raider.relation_art, 2)
        // The first divider takes the visibility that approval_person_view gave itself during
        // bind.
        view_line1.visibility = approval_person_view.visibility
        if (raider.relation_art != null && !raider.relation_art!!.isEmpty()) {
            view_line2.visibility = View.VISIBLE
        } else {
            view_line2.visibility = View.GONE
        }
        approval_person_view.setBackgroundColor(Color.WHITE)
        recommendReading.setBackgroundColor(Color.WHITE)
        if (raider.last_course_info != null &&
            !TextUtils.isEmpty(raider.last_course_info?.course_id)
        ) {
            relative_article_collect_layout.visibility = View.VISIBLE
            val courseName = raider.last_course_info?.course_name
            val text = "该文章收入于\"" + courseName + "\"文集"
            val textSpan = SpannableString(text)
            val colorSpan = ForegroundColorSpan(Color.parseColor("#0e8feb"))
            // Offset 7 is the length of the prefix 该文章收入于 plus the opening quote, so the colour
            // covers exactly the course name. A null course name throws here.
            textSpan.setSpan(colorSpan, 7, 7 + courseName!!.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Tapping the course name opens the anthology page for last_course_info's course id.
            val clickableSpan: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    navigateWithParams(
                        "/content/activity/anthology", arrayOf("course_id"), raider.last_course_info?.course_id
                    )
                }

                // 不使用默认的链接样式
                override fun updateDrawState(ds: TextPaint?) {

                }
            }
            // The clickable span covers the same range as the colour span, so only the coloured
            // name reacts to taps.
            textSpan.setSpan(
                clickableSpan, 7, 7 + courseName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            txtAnthologyDoc.text = textSpan
            // Without LinkMovementMethod, the TextView does not pass taps to the ClickableSpan.
            txtAnthologyDoc.movementMethod = LinkMovementMethod.getInstance()
            seeMore.setOnClickListener {
                navigateWithParams(
                    "/content/activity/anthology_list", arrayOf("artId"), raider.art_id
                )
            }
        } else {
            relative_article_collect_layout.visibility = View.GONE
        }
    }

    /**
     * Both buttons are first reset to the enabled look, then each end is disabled. A one-item list
     * has index 0 equal to size - 1, so both buttons show as disabled.
     */
    @SuppressLint("SetTextI18n")
    private fun updateNavButtons() {
        tvPre.setTextColor(ContextCompat.getColor(context, R.color.nav_text_enabled))
        tvPre.text = "上一篇"
        tvPre.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_arrow_previous, 0, 0, 0)
        tvNext.setTextColor(ContextCompat.getColor(context, R.color.nav_text_enabled))
        tvNext.text = "下一篇"
        tvNext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_next, 0)

        if (index == 0) {
            tvPre.setTextColor(ContextCompat.getColor(context, R.color.nav_text_disabled))
            tvPre.text = "已是最前"
            tvPre.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
        if (index == anthologyItems.size - 1) {
            tvNext.setTextColor(ContextCompat.getColor(context, R.color.nav_text_disabled))
            tvNext.text = "已是最后"
            tvNext.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
    }

    /**
     * 填充标签数据
     *
     * @param raider 攻略数据
     */
    private fun fillTagData(raider: Raider) {
        // A null or empty tag list hides the flex container. removeAllViews runs before any
        // adding, so rebinding does not duplicate tags.
        val tagList = raider.tag_list
        flex_tag.visibility = if (tagList != null && !tagList.isEmpty()) View.VISIBLE else View.GONE
        flex_tag.removeAllViews()
        if (tagList != null) {
            tagList.forEachIndexed { index, tag ->
                val tagView = createTagView(index == tagList.size - 1)
                tagView.text = tag.tag_name
                tagView.setOnClickListener {
                    // Routes to tag detail, passing the numeric tag id converted to a string
                    // together with the tag name.
                    ARouter.getInstance().build("/content/activity/tagdetail")
                        .withString("tagId", tag.tag_id.toString())
                        .withString("tagName", tag.tag_name)
                        .navigation()
                }
                flex_tag.addView(tagView)
            }
        }
    }

    /**
     * 创建标签view
     *
     * @param isLast 是否是最后一个标签
     * @return tagView
     */
    private fun createTagView(isLast: Boolean): TextView {
        // Builds one wrap-content tag: 12sp text, an 8dp top margin so wrapped rows are spaced,
        // and 8dp/4dp horizontal and vertical padding.
        val tagView = TextView(context)
        val tagParams = FlexboxLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        if (!isLast) {
            tagParams.rightMargin = SizeUtils.dp2px(8F)
        }
        tagParams.topMargin = SizeUtils.dp2px(8F)
        tagView.layoutParams = tagParams
        tagView.textSize = 12F
        tagView.setPadding(
            SizeUtils.dp2px(8F),
            SizeUtils.dp2px(4F),
            SizeUtils.dp2px(8F),
            SizeUtils.dp2px(4F)
        )
        tagView.gravity = Gravity.CENTER
        tagView.setBackgroundColor(ContextCompat.getColor(context, R.color.tag_background))
        tagView.setTextColor(Color.parseColor("#FF606166"))
        return tagView
    }

    /**
     * Sends the current artId and courseId, which are still empty strings if bindData has not been
     * called yet.
     */
    fun openArticleList() {
        navigateWithParams("/content/activity/articlelist", arrayOf("artId", "course_id"), artId, courseId)
    }
}
