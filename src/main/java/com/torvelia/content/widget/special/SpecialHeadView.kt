/*
 * A vertical header view that inflates its own layout and fills it from either a special bean or
 * an anthology bean. Each bindData loads the same cover twice through Glide: once blurred as the
 * background and once sharp as the icon. It then sets the name, avatar, counts and tag, and hands
 * the intro text to setupIntroLayout, which waits for layout before shortening long intros. The
 * anthology variant also switches between author and reader views and can show a clickable
 * "included in" line, whose top margin depends on the intro visibility set just before.
 * resizeForStatusBar pushes the profile block down and, after the next layout pass, stretches the
 * background views to match.
 */
package com.torvelia.content.widget.special

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ImageUtils
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.torvelia.Constants
import com.torvelia.base.loadImage
import com.torvelia.base.navigateWithParams
import com.torvelia.base.loader.graphics.GlideApp
import com.torvelia.base.widget.UserTitleFlagView
import com.torvelia.content.R
import com.torvelia.data.model.bean.content.special.AnthologyInfoBean
import com.torvelia.data.model.bean.content.special.SpecialInfoBean
import kotlinx.android.synthetic.main.avj.view.*

/**
 * 专题头部view
 */
class SpecialHeadView : LinearLayout {

    // Each constructor inflates the layout into this view and forces vertical orientation; the
    // synthetic view references used below resolve only after this inflation.
    constructor(context: Context, attrSet: AttributeSet?, defStyleAttr: Int) : super(context, attrSet, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.avj, this)
        orientation = LinearLayout.VERTICAL
    }

    constructor(context: Context, attrSet: AttributeSet?) : super(context, attrSet) {
        LayoutInflater.from(context).inflate(R.layout.avj, this)
        orientation = LinearLayout.VERTICAL
    }

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.avj, this)
        orientation = LinearLayout.VERTICAL
    }

    // Fills the header from a special bean; unlike the anthology overload it never changes which
    // author or reader views are visible, and it always passes isAuthor as false to the intro.
    fun bindData(info: SpecialInfoBean) {
        //加载背景毛玻璃效果
        GlideApp.with(this@SpecialHeadView)
                .asBitmap()
                .load(info.sub_icon)
                .into(object : SimpleTarget<Bitmap>() {
                    // The cover is blurred at scale 0.5 with radius 21 before display, so the
                    // background is a softened copy of the image the icon shows sharp.
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        ivBackground.setImageBitmap(ImageUtils.fastBlur(resource, 0.5f, 21f))
                    }
                })

        //加载专题的icon
        ivSpecialBackGound.loadImage(info.sub_icon, placeResId = R.drawable.ajb, flexViewHeight = false)

        //专题的名字
        tvSpecialName.text = info.sub_name

        //用户头像
        ivUserAvatar.loadImage(info.head, errorResId = R.mipmap.WE, imageType = Constants.IMAGE_TYPE_50_AND_50)

        //用户昵称
        tvUserNickName.text = info.nickname

        //文章数/浏览数
        tvArticleCount.text = "${info.art_count}篇內容 · ${info.click_num}人浏览"

        //用户昵称/文章数
        tvAuthorAndArticleCount.text = "${info.nickname} · ${info.art_count}篇文章"

        //游戏名字
        tvTag.text = info.game_name

        //专辑介绍
        setupIntroLayout(info, info.sub_intro, false)

        //头部点击事件
        userLayout.setOnClickListener {
            // Opens the author's profile, passing user_id as the single named parameter.
            navigateWithParams("/ucenter/activity/profile_detail", arrayOf("user_id"), info.user_id)
        }
    }

    // An intro that is null or empty hides the whole intro block. Line count is known only after
    // layout, which is why the length check runs inside post.
    private fun setupIntroLayout(info: SpecialInfoBean, intro: String?, isAuthor: Boolean) {
        tvIntro.text = intro
        if (!TextUtils.isEmpty(intro)) {
            ly_intro.visibility = View.VISIBLE
        } else {
            ly_intro.visibility = View.GONE
        }
        tvIntro.post {
            // An intro longer than two lines is cut to two, the more icon appears, and a tap opens
            // card detail with the whole bean and the author flag. Intros of one or two lines get
            // neither the icon nor a listener here.
            if (tvIntro.lineCount > 2) {
                tvIntro.maxLines = 2
                iv_intro_more.visibility = View.VISIBLE
                tvIntro.setOnClickListener {
                    ARouter.getInstance().build("/content/activity/carddetail")
                            .withSerializable("card_bean", info)
                            .withBoolean("is_author", isAuthor)
                            .navigation()
                }
                // The extra 3dp line spacing applies only in the shortened case.
                tvIntro.setLineSpacing(ConvertUtils.dp2px(3f).toFloat(), 1f)
            }
        }
    }

    // Missing counts fall back to "0" here, whereas the special overload prints whatever the bean
    // holds.
    fun bindData(info: AnthologyInfoBean, isAuthor: Boolean) {
        //加载背景毛玻璃效果
        GlideApp.with(this@SpecialHeadView)
                .asBitmap()
                .load(info.course_icon)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        //此处会发生内存溢出的异常
                        try {
                            ivBackground.setImageBitmap(ImageUtils.fastBlur(resource, 0.5f, 21f))
                        } catch (e: OutOfMemoryError) {
                        } catch (e: Exception) {

                        }
                    }
                })

        //加载专题的icon
        ivSpecialBackGound.loadImage(info.course_icon, placeResId = R.drawable.ajb, flexViewHeight = false)

        //专题的名字
        tvSpecialName.text = info.course_name

        //用户头像
        ivUserAvatar.loadImage(info.head, errorResId = R.mipmap.WE, imageType = Constants.IMAGE_TYPE_50_AND_50)

        //用户昵称
        tvUserNickName.text = info.nickname

        //文章数
        val artCount = info.art_count ?: "0"

        //人浏览数
        val clickNum = info.click_num ?: "0"

        //文章数/浏览数
        tvArticleCount.text = "${artCount}篇內容 · $clickNum" + "人浏览"

        //用户昵称/文章数
        tvAuthorAndArticleCount.text = "${info.nickname} · ${artCount}篇文章"

        //游戏名字
        tvTag.text = info.game_name

        // The author sees the combined nickname and count line plus the game tag; a reader sees
        // the count and views line plus the user block. With isAuthor true, userLayout is hidden,
        // so its click listener cannot be reached.
        if (isAuthor) {
            tvAuthorAndArticleCount.visibility = View.VISIBLE
            tvTag.visibility = View.VISIBLE
            tvArticleCount.visibility = View.GONE
            userLayout.visibility = View.GONE
        } else {
            tvAuthorAndArticleCount.visibility = View.GONE
            tvTag.visibility = View.GONE
            tvArticleCount.visibility = View.VISIBLE
            userLayout.visibility = View.VISIBLE
        }

        //专辑介绍
        setupIntroLayout(info, info.course_intro, isAuthor)

        //头部点击事件
        userLayout.setOnClickListener {
            navigateWithParams("/ucenter/activity/profile_detail", arrayOf("user_id"), info.user_id)
        }

        // 收入于"[文集名]"等文集
        val last_course_info = info.last_course_info
        // A null last_course_info gives a null id, which TextUtils.isEmpty counts as empty, so the
        // block is hidden.
        val course_id = last_course_info?.course_id
        if (!TextUtils.isEmpty(course_id)) {
            include_layout.visibility = View.VISIBLE
            // updateIncludeMargin reads ly_intro visibility, which setupIntroLayout has already
            // set during this bind, so this order matters.
            ly_head_profile.setPadding(0, 0, 0, 0)
            updateIncludeMargin()
            val course_name = info.last_course_info?.course_name ?: ""
            val count = info.last_course_info?.count ?: 0
            // For course_name "Notes" with count 3 this yields 收入于"Notes"等文集; a count of 1 or less
            // drops 等. Both spans start at index 4, after 收入于 and the opening quote, and end at
            // length + 4, so "Notes" covers 4 to 9.
            val titleText = "收入于\"$course_name\"${(if (count > 1) "等" else "")}文集"
            val sp = SpannableString(titleText)
            // ..于"[文集名]"...此处设置[文集名]的颜色
            sp.setSpan(ForegroundColorSpan(Color.parseColor("#0e8feb")), 4, course_name.length + 4,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // ..于"[文集名]"...此处设置[文集名]点击事件
            sp.setSpan(object : ClickableSpan() {
                // Tapping the colored name opens that anthology by its course_id.
                override fun onClick(widget: View) {
                    navigateWithParams("/content/activity/anthology", arrayOf("course_id"), course_id)
                }

                // 不使用默认的链接样式
                override fun updateDrawState(ds: TextPaint?) {

                }

            }, 4, course_name.length + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tv_include.text = sp
            // Without LinkMovementMethod, the ClickableSpan would not receive taps.
            tv_include.movementMethod = LinkMovementMethod.getInstance()
            // 文集列表入口点击事件
            ivMore.setOnClickListener {
                // Opens the anthology list, passing course_id under the key "artId" along with the
                // anthology-type flag.
                ARouter.getInstance().build("/content/activity/anthology_list")
                        .withString("artId", course_id)
                        .withBoolean("is_anthology_type", true)
                        .navigation()
            }
        } else {
            include_layout.visibility = View.GONE
        }
        // The user title is bound only in the anthology overload.
        tvUserTitle.bind(info.userTitle, true)
    }


    /**
     * include的marginTop随着专辑的intro的变动而动态的改变
     */
    private fun updateIncludeMargin() {
        // The top margin is 10dp when the intro is shown and 35dp when it is hidden.
        val hasSpecialInfo = ly_intro.visibility == View.VISIBLE
        val params = include_layout.layoutParams as LinearLayout.LayoutParams
        params.topMargin = ConvertUtils.dp2px(if (hasSpecialInfo) 10f else 35f)
        include_layout.layoutParams = params
    }

    /**
     * 下推View
     *
     * @param topMargin 下推的高度(状态栏高度)
     */
    fun resizeForStatusBar(topMargin: Int) {
        // The margin is changed on the existing params object and only applied when the params are
        // reassigned at the end.
        val layoutParams = ly_head_profile.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.topMargin = topMargin
        //重置背景的高度
        ly_head_profile.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself on first layout, so each call resizes once; every
                // new call registers its own listener.
                ly_head_profile.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val height = ly_head_profile.height
                val layoutParams1 = ivBackground.layoutParams
                val layoutParams2 = viewBg.layoutParams
                // For example, a profile height of 300px with topMargin 60 makes both background
                // views 360px tall, covering the status bar area as well as the profile.
                layoutParams1.height = height + topMargin
                layoutParams2.height = height + topMargin
                ivBackground.layoutParams = layoutParams1
                viewBg.layoutParams = layoutParams2
            }
        })
        ly_head_profile.layoutParams = layoutParams
    }

}
