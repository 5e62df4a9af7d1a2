/*
 * Shows one card's details on its own page. The injected route parameters info and isAuthor are
 * set first, then initContent casts info to SpecialInfoBean and binds it to the views. bindData
 * loads the cover twice, once blurred as the background and once into the rounded header, then
 * fills the text fields and uses isAuthor to choose which views are visible. Tapping the close
 * icon finishes the activity through onViewClick, and tapping the avatar opens that user's profile
 * page.
 */
package com.torvelia.content.activity

import android.graphics.Bitmap
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ImageUtils
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.torvelia.base.activity.JExtendableActivity
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.loader.graphics.GlideApp
import com.torvelia.base.loadImage
import com.torvelia.base.navigateWithParams
import com.torvelia.base.view.JBaseView
import com.torvelia.base.widget.RoundCornerImageView
import com.torvelia.content.R
import com.torvelia.content.presenter.CardDetialPresenter
import com.torvelia.data.model.bean.content.special.AnthologyInfoBean
import com.torvelia.data.model.bean.content.special.SpecialInfoBean
import com.torvelia.library.widget.image.ShapedImageView
import kotlin.jvm.JvmField

@Presenter(CardDetialPresenter::class)
@Route(path = "/content/activity/carddetail")
class CardDetailActivity : JExtendableActivity<JBaseView, CardDetialPresenter>() {

    /**
     * The generated injector parses this from a JSON string extra, so it stays null when no
     * serialization service is available.
     */
    @Autowired(name = "card_bean")
    @JvmField
    var info: AnthologyInfoBean? = null

    /**
     * Selects the author layout in bindData; it stays false when the extra is missing.
     */
    @Autowired(name = "is_author")
    @JvmField
    var isAuthor: Boolean = false

    /**
     * Fills info and isAuthor from the intent. initContent depends on info having been set here.
     */
    override fun injectRouteParams() {
        ARouter.getInstance().inject(this)
    }

    override fun initContent() {
        // At runtime info must be non-null and a SpecialInfoBean, or the !! or the cast throws
        // before any view is bound.
        bindData(info!! as SpecialInfoBean)
        // This activity is the listener, so the tap arrives in onViewClick.
        findViewById<ImageView>(R.id.ivClose).setOnClickListener(this)

    }

    override fun onViewClick(v: View) {
        // findViewById returns the same view instance each time, so reference equality identifies
        // the close icon.
        if (v == findViewById<ImageView>(R.id.ivClose)) {
            finish()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_card_detail

    private fun bindData(bean: SpecialInfoBean) {
        //设置大图
        GlideApp.with(this@CardDetailActivity)
            .asBitmap().load(bean.sub_icon).into(object : SimpleTarget<Bitmap>() {
                // Runs asynchronously once Glide has decoded the cover; the background gets the
                // blurred copy, not the original bitmap.
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    val bgImg = findViewById<ImageView>(R.id.ivBg)
                    bgImg.setImageBitmap(ImageUtils.fastBlur(resource, 0.5f, 21f))
                }
            })
        val headRoundCornerImg = findViewById<ImageView>(R.id.headRoundCornerImg) as RoundCornerImageView
        headRoundCornerImg.loadImage(bean.sub_icon, placeResId = R.drawable.default_cover)

        //设置标题
        val tvCardTitle = findViewById<TextView>(R.id.tvCardTitle)
        tvCardTitle.text = bean.sub_name

        //设置用户头像
        val ivCardUserAva = findViewById<ImageView>(R.id.ivCardUserAva) as ShapedImageView
        ivCardUserAva.loadImage(bean.head, placeResId = R.mipmap.default_avatar)

        //设置用户昵称
        val tvCardNickName = findViewById<TextView>(R.id.tvCardNickName)
        tvCardNickName.text = bean.nickname

        //设置用户认证
        val ivUserFlag = findViewById<ImageView>(R.id.ivUserFlag)
        // Hidden in every case; INVISIBLE keeps the badge's space in the layout, unlike GONE.
        ivUserFlag.visibility = View.INVISIBLE

        //设置文章数量和浏览量
        val tvCardArticleCountAndBrowseCount = findViewById<TextView>(R.id.tvCardArticleCountAndBrowseCount)
        // Example: art_count 12 and click_num 300 give "12篇內容 · 300人浏览".
        tvCardArticleCountAndBrowseCount.text =
                bean.art_count.toString() + "篇內容" + " · " + bean.click_num + "人浏览"

        //设置文章简介
        val tvCardContent = findViewById<TextView>(R.id.tvCardContent)
        tvCardContent.text = bean.sub_intro
        val tvContent = findViewById<TextView>(R.id.tvCardContent)
        // Lets a long introduction scroll inside its own TextView instead of being cut off at the
        // view's height.
        tvContent.movementMethod = ScrollingMovementMethod.getInstance()

        //设置作者和文章数量
        val tvCardArticleCountAndAuthor = findViewById<TextView>(R.id.tvCardArticleCountAndAuthor)
        tvCardArticleCountAndAuthor.text =
                bean.nickname + " · " + bean.art_count.toString() + "篇文章"

        //设置游戏名称
        val tvTag = findViewById<TextView>(R.id.tvTag)
        tvTag.text = bean.game_name

        //如果是作者
        if (isAuthor) {
            // For the author, the tag and the nickname-plus-article-count line are shown, while
            // the browse count, nickname and avatar header are removed. The else branch sets each
            // of these the opposite way, so neither state depends on the layout's defaults.
            tvTag.visibility = View.VISIBLE
            tvCardArticleCountAndAuthor.visibility = View.VISIBLE
            tvCardArticleCountAndBrowseCount.visibility = View.GONE
            tvCardNickName.visibility = View.GONE
            val rlHeadLayout = findViewById<RelativeLayout>(R.id.rlHeadLayout)
            rlHeadLayout.visibility = View.GONE
        } else {
            tvTag.visibility = View.GONE
            tvCardArticleCountAndAuthor.visibility = View.GONE
            tvCardArticleCountAndBrowseCount.visibility = View.VISIBLE
            tvCardNickName.visibility = View.VISIBLE
            val rlHeadLayout = findViewById<RelativeLayout>(R.id.rlHeadLayout)
            rlHeadLayout.visibility = View.VISIBLE
        }

        findViewById<ShapedImageView>(R.id.ivCardUserAva).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Opens the profile page of the card's owner, passing bean.user_id under the key
                // user_id.
                navigateWithParams("/ucenter/activity/profile_detail",
                    arrayOf("user_id"), bean.user_id)
            }

        })
    }
}
