/*
 * Binds article rows whose layout depends on the article: a wide head image, a single cover, a
 * strip of three thumbnails, or a text summary. bindArticle first hides every optional view so a
 * reused row starts clean. It then picks one media layout and anchors the comment label next to
 * what is shown. Next it fills the footer according to the optional ExtraConfig and sets the tap
 * handler and bottom divider. addData updates the divider of the row that was last before new
 * items arrive. Without setConfig, rows get no head image, the counts footer, and an invisible
 * last divider.
 */
package com.torvelia.base.adapter.reuse

import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.torvelia.Constants
import com.torvelia.base.R
import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.loadImage
import com.torvelia.base.navigateWithParams
import com.torvelia.data.model.bean.Article
import com.torvelia.library.util.DateUtil
import com.torvelia.library.widget.image.ShapedImageView
import com.torvelia.vendor.UmengStatisticsMgr

/**
 * 文章列表
 */
class UniteArticleAdapter : JBaseAdapter<Article>(R.layout.item_unite_article) {

    private var config: ExtraConfig? = null

    override fun bindItem(holder: JBaseViewHolder, item: Article) {
        bindArticle(holder, item)
    }

    override fun convert(holder: JBaseViewHolder, item: Article) {
        bindArticle(holder, item)
    }

    protected fun bindArticle(helper: JBaseViewHolder, item: Article) {
        //文章标题
        helper.setText(R.id.tv_title, item.title)
        //文章摘要
        helper.setText(R.id.tv_intro, item.intro)
        //隐藏所有视图
        helper.setGone(R.id.tv_intro, false)
        // These resets matter because holders are reused; without them a video flag or thumbnail
        // from an earlier article would stay on this row.
        helper.setGone(R.id.layout_thumb_group, false)
        helper.setGone(R.id.iv_video_flag, false)
        helper.setGone(R.id.iv_thumb, false)
        helper.setGone(R.id.tv_intro,false)
        helper.setGone(R.id.iv_head_image,false)
        helper.setGone(R.id.iv_head_video_flag,false)
        //隐藏评论数
        helper.setGone(R.id.tv_thumb_comment_count, false)
        //如果文章有头图，平显示文章头图
        val headPath = item.headImgPath
        // The head image needs both a non-empty path and a config that opts in; with no config
        // set, this check is false and the else layouts are used.
        if (!headPath.isNullOrEmpty() && config?.showHeadImage() == true) {
            helper.setVisible(R.id.iv_head_image, true)
            helper.itemView.findViewById<ShapedImageView>(R.id.iv_head_image).loadImage(item.headImgPath,placeResId = R.mipmap.ic_image_placeholder,
                    imageType = Constants.IMAGE_TYPE_375_AND_168)
            //视频图标
            when(item.type){
                // Type 2 is treated as video throughout. Here it shows the flag over the head
                // image; below, it picks the video cover layout; and on tap it selects the video
                // route.
                2->helper.setGone(R.id.iv_head_video_flag,true)
            }
        } else {
            when(item.type){
                //视频类型文章
                2->{
                    // Videos always show the cover slot, loaded from img_path, and the comment
                    // badge, even when img_path is empty.
                    bindCommentCount(helper,item)
                    //封面图
                    helper.setVisible(R.id.iv_video_flag, true)
                    helper.setVisible(R.id.iv_thumb, true)
                    helper.itemView.findViewById<ShapedImageView>(R.id.iv_thumb).loadImage(item.img_path,placeResId = R.mipmap.ic_image_placeholder)
                }
                //其它
                else -> when {
                //优先显示封面，并加载封面图
                    !item.img_path.isNullOrEmpty() -> {
                        helper.setVisible(R.id.iv_thumb, true)
                        bindCommentCount(helper,item)
                        helper.itemView.findViewById<ShapedImageView>(R.id.iv_thumb).loadImage(item.img_path,placeResId = R.mipmap.ic_image_placeholder)
                    }
                //如果文章至少有三张图片，显示并加载三张图片
                (item.art_imgs?.size() ?: 0) >= 3 -> {
                    // This layout is reached only when there is no cover. An article with 5 images
                    // shows its first three here, one with 2 images falls to the single-thumbnail
                    // case, and one with none shows the summary. The strip never shows the
                    // thumbnail comment badge.
                    helper.setVisible(R.id.layout_thumb_group, true)
                    helper.itemView.findViewById<ShapedImageView>(R.id.iv_thumb_group_1).loadImage(item.art_imgs?.get(0)?.asString,placeResId = R.mipmap.ic_image_placeholder)
                    helper.itemView.findViewById<ShapedImageView>(R.id.iv_thumb_group_2).loadImage(item.art_imgs?.get(1)?.asString,placeResId = R.mipmap.ic_image_placeholder)
                    helper.itemView.findViewById<ShapedImageView>(R.id.iv_thumb_group_3).loadImage(item.art_imgs?.get(2)?.asString,placeResId = R.mipmap.ic_image_placeholder)
                }
                //文章有一张以上的图，加载第一张图
                (item.art_imgs?.size() ?: 0) > 0 -> {
                    helper.setVisible(R.id.iv_thumb, true)
                    bindCommentCount(helper,item)
                    helper.itemView.findViewById<ShapedImageView>(R.id.iv_thumb).loadImage(item.art_imgs?.get(0)?.asString,placeResId = R.mipmap.ic_image_placeholder)
                }
                //显示内容摘要
                else -> helper.setVisible(R.id.tv_intro, true)
                }
            }
        }
        // 确定评论数位置
        // 封面图可见时，与封面底部对齐
        // 否则位于多图下方
        val resultTv = helper.itemView.findViewById<TextView>(R.id.tv_comment_count)
        // Constraints are rewritten on every bind because a reused row keeps the previous row's
        // anchoring; -1 is ConstraintLayout's unset value and clears that constraint.
        val tvLayoutParams = resultTv.layoutParams as ConstraintLayout.LayoutParams
        val imageView = helper.itemView.findViewById<ShapedImageView>(R.id.iv_thumb)
        if (imageView.visibility == View.VISIBLE) {
            tvLayoutParams.bottomToBottom = R.id.iv_thumb
            tvLayoutParams.topToBottom = -1
        } else {
            tvLayoutParams.bottomToBottom = -1
            tvLayoutParams.topToBottom = R.id.layout_thumb_group
        }


        // A null config does not equal 0, so rows without a config show comment and praise counts
        // plus the game name. Mode 0 reuses the same two TextViews for release time and nickname.
        if (config?.getDisplayMode() == 0) {
            //用户昵称，发布时间
            helper.setText(R.id.tv_comment_count, DateUtil.formatReleaseTime(item.release_time) + " · ")
            helper.setText(R.id.tv_praise_count, item.nickname)
        } else {
            //设置评论数和认可数
            helper.setText(R.id.tv_comment_count, "评论 ${item.only_comment_cnt} · ")
            helper.setText(R.id.tv_praise_count, "认可 ${item.point_praise} · ")
            helper.setText(R.id.tv_game_name, item.game_name)
        }

        // The article travels through the view's tag, which the listener reads back for its type;
        // the navigation id comes from the bound item captured by the closure.
        helper.itemView.tag = item
        helper.itemView.setOnClickListener {
            val article = it.tag as Article
            if(config != null && config?.shouldTrackFirst() == true) {
                // The two tracking flags are independent, so one tap can log both events.
                UmengStatisticsMgr.trackStrategyContentClick()
            }
            if(config != null && config?.shouldTrackSecond() == true) {
                UmengStatisticsMgr.trackStrategyPlateClick()
            }

            if(article.type == 2){
                navigateWithParams("/content/activity/video",arrayOf("artId"),item.art_id)
            }else{
                navigateWithParams("/content/activity/strategy",arrayOf("artId"),item.art_id)
            }
        }
        // For the last row, or when the list has at most one entry, the divider shows only if the
        // config asks for it; otherwise it is INVISIBLE and keeps its space. Every other row shows
        // it.
        helper.itemView.findViewById<View>(R.id.v_btom_div).visibility =
                if (getItemPosition(item) == (dataSize - 1) || dataSize <= 1) {
                    if(config?.showLastDivider() == true) View.VISIBLE else View.INVISIBLE
                } else {
                    View.VISIBLE
                }
    }


    override fun addData(newData: Collection<Article>) {
        // The previous last item is captured before appending, because afterwards dataSize points
        // past it.
        val oldLast = getItem(dataSize - 1)
        super.addData(newData)
        // That row is no longer last, so its divider is turned on directly through its holder; if
        // no holder is found, nothing is changed here.
        val oldLastHolder = oldLast?.let { findViewHolderForItem(it) }
        oldLastHolder?.let {
            oldLastHolder.itemView.findViewById<View>(R.id.v_btom_div).visibility = View.VISIBLE
        }
    }

    fun setConfig(config: ExtraConfig) {
        this.config = config
    }

    /**
     * Per-screen options. Only showLastDivider must be implemented; the others default to mode 0,
     * no tracking and no head image.
     */
    abstract class ExtraConfig {

        open fun getDisplayMode() = 0

        abstract fun showLastDivider(): Boolean

        open fun shouldTrackFirst() = false

        open fun shouldTrackSecond() = false

        open fun showHeadImage() = false

        companion object
    }

    private fun bindCommentCount(helper: JBaseViewHolder,article: Article){
        // The badge shows the total comment_count, separate from the only_comment_cnt used in the
        // counts footer.
        helper.setVisible(R.id.tv_thumb_comment_count,true)
        helper.setText(R.id.tv_thumb_comment_count,article.comment_count.toString())
    }
}
