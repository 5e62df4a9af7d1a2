/*
 * Binds a mixed list of user-center entries in a RecyclerView. Entries with art_data use the
 * article layout, and entries without it go to a PostsItemView bound from inv_data. convert picks
 * one thumbnail arrangement per article, repositions the time/comment row, wires click navigation
 * and sets the bottom divider. An optional ExtraConfig set by the caller controls head images, the
 * text under the title, click statistics and the last divider. Post clicks and praise taps go to
 * an OnListClickListener, and togglePraise then flips the local praise state and redraws the list.
 */
package com.torvelia.jihe.ucenter.adapter

import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ConvertUtils
import com.torvelia.Constants
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.adapter.JMultiItemAdapter
import com.torvelia.base.getContextColor
import com.torvelia.base.loadImage
import com.torvelia.base.navigateWithParams
import com.torvelia.base.runIfLoggedIn
import com.torvelia.base.widget.PostsItemView
import com.torvelia.data.model.bean.Article
import com.torvelia.data.model.bean.InvDataEntity
import com.torvelia.data.model.bean.ucenter.UserCenterHomeData
import com.torvelia.library.util.DateUtil
import com.torvelia.library.widget.image.ShapedImageView
import com.torvelia.vendor.UmengStatisticsMgr
import com.galmetec.resources.R

/**
 * 个人中心adapter
 */
class UserCenterHomeAdapter : JMultiItemAdapter<UserCenterHomeData>() {
    /**
     * Read on every bind and every click; while it is null, rows show the game name, the last
     * divider stays hidden and no statistics are sent.
     */
    private var extraConfig: ExtraConfig? = null

    /**
     * Gets post clicks and praise taps; while unset those callbacks are skipped, but a post click
     * still opens the detail screen.
     */
    private var listener: OnListClickListener? = null

    /**
     * The six article types share one layout, and convert tells them apart by the Article fields
     * rather than by view type; item type 7 gets the posts layout.
     */
    init {
        addItemType(Article.STYLE_NO_IMG, R.layout.item_user_center_article)
        addItemType(Article.STYLE_BIG_IMG, R.layout.item_user_center_article)
        addItemType(Article.STYLE_THREE_IMG, R.layout.item_user_center_article)
        addItemType(Article.STYLE_ONE_IMG, R.layout.item_user_center_article)
        addItemType(Article.STYLE_VIDEO, R.layout.item_user_center_article)
        addItemType(Article.ARTICLE_TYPE_VIDEO, R.layout.item_user_center_article)
        addItemType(7, R.layout.item_user_center_posts)
    }

    override fun convert(holder: JBaseViewHolder, data: UserCenterHomeData) {
        // A null art_data marks a post entry: it is bound through handlePostsItemView, its divider
        // is adjusted, and all article logic below is skipped.
        val artData = data.art_data ?: run {
            handlePostsItemView(holder, data.inv_data, findItemPosition(data))
            updateDivideLine(holder, data)
            return
        }

        holder.setText(R.id.tv_title, artData.title)
        holder.setText(R.id.tv_intro, artData.intro)
        holder.setGone(R.id.tv_intro, false)

        // Rows are recycled, so every optional part is reset here and only the branch below that
        // applies shows its own views again.
        holder.setGone(R.id.ll_thumb_group, false)
        holder.setGone(R.id.iv_video_play, false)
        holder.setGone(R.id.iv_thumb, false)
        holder.setGone(R.id.tv_intro, false)
        holder.setGone(R.id.iv_head_image, false)
        holder.setGone(R.id.iv_head_video_play, false)

        holder.setGone(R.id.tv_comment_num, false)

        val headImgPath = artData.headImgPath
        val config = extraConfig
        // The head image wins only when its path is non-empty and the config turns it on; in this
        // branch the comment count stays hidden.
        if (!headImgPath.isNullOrEmpty() && null != config && config.isHeadImageShown) {
            holder.setVisible(R.id.iv_head_image, true)
            holder.getView<ImageView>(R.id.iv_head_image).loadImage(artData.headImgPath, placeResId = R.mipmap.ic_image_placeholder, imageType = Constants.IMAGE_TYPE_375_AND_168)
            // 类型2为视频
            if (2 == artData.type) {
                holder.setGone(R.id.iv_head_video_play, true)
            }
        } else if (2 == artData.type) {
            setCommentCount(holder, artData)
            holder.setVisible(R.id.iv_video_play, true)
            holder.setVisible(R.id.iv_thumb, true)
            holder.getView<ImageView>(R.id.iv_thumb).loadImage(artData.img_path, placeResId = R.mipmap.ic_image_placeholder)
        } else {
            // Order for other articles: a non-empty img_path, then three or more art_imgs as a
            // grid of the first three, then one or two art_imgs as a single thumbnail, and
            // otherwise the intro text. For example, an empty img_path with 2 art_imgs shows only
            // the first image.
            if (!artData.img_path.isNullOrEmpty()) {
                holder.setVisible(R.id.iv_thumb, true)
                setCommentCount(holder, artData)
                holder.getView<ImageView>(R.id.iv_thumb).loadImage(artData.img_path, placeResId = R.mipmap.ic_image_placeholder)
            } else if ((artData.art_imgs?.size() ?: 0) >= 3) {
                holder.setVisible(R.id.ll_thumb_group, true)
                setCommentCount(holder, artData)
                // Only the grid case ties the comment count's end edge to the thumbnail group.
                alignCommentCount(holder)

                val images = artData.art_imgs
                holder.getView<ImageView>(R.id.iv_thumb_group_1).loadImage(images?.get(0)?.asString, placeResId = R.mipmap.ic_image_placeholder)
                holder.getView<ImageView>(R.id.iv_thumb_group_2).loadImage(images?.get(1)?.asString, placeResId = R.mipmap.ic_image_placeholder)
                holder.getView<ImageView>(R.id.iv_thumb_group_3).loadImage(images?.get(2)?.asString, placeResId = R.mipmap.ic_image_placeholder)
            } else if ((artData.art_imgs?.size() ?: 0) > 0) {
                holder.setVisible(R.id.iv_thumb, true)
                setCommentCount(holder, artData)
                val images = artData.art_imgs
                holder.getView<ImageView>(R.id.iv_thumb).loadImage(images?.get(0)?.asString, placeResId = R.mipmap.ic_image_placeholder)
            } else {
                holder.setVisible(R.id.tv_intro, true)
            }
        }

        val time = holder.getView<TextView>(R.id.tv_comment_count)
        val lp = time.layoutParams as ConstraintLayout.LayoutParams
        val img = holder.getView<ShapedImageView>(R.id.iv_thumb)
        // The time row lines up with the bottom of a visible single thumbnail; in every other case
        // it sits below the thumbnail group. The layout params are changed in place.
        when {
            img.visibility == View.VISIBLE -> {
                lp.bottomToBottom = R.id.iv_thumb
                lp.topToBottom = ConstraintLayout.LayoutParams.UNSET
            }
            else -> {
                lp.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                lp.topToBottom = R.id.ll_thumb_group
            }
        }

        val config1 = extraConfig
        if (null != config1) {
            // viewMode 0 puts the relative release time and a separator into tv_comment_count and
            // fills the nickname; any other mode, or no config, fills only the game name.
            if (config1.viewMode == 0) {
                holder.setText(R.id.tv_comment_count, DateUtil.formatDateOrRelative(artData.release_time) + " · ")
                holder.setText(R.id.tv_nickname, artData.nickname)
            } else {
                holder.setText(R.id.tv_game_name, artData.game_name)
            }
        } else {
            holder.setText(R.id.tv_game_name, artData.game_name)
        }

        // The tag holds the bound Article so the listener reads its type from the clicked view;
        // the id sent comes from the artData captured at bind time.
        holder.itemView.tag = artData
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val articleId = v.tag as Article
                // Both statistics flags are read when the click happens, so a config set later
                // still counts.
                if (null != extraConfig && extraConfig!!.isReportClickStat) {
                    UmengStatisticsMgr.trackStrategyContentClick()
                }
                if (null != extraConfig && extraConfig!!.isReportExposeStat) {
                    UmengStatisticsMgr.trackStrategyPlateClick()
                }

                // Type 2 opens the video screen and every other type opens the strategy screen,
                // each with art_id passed as "artId".
                if (2 == articleId!!.type) {
                    navigateWithParams("/content/activity/video", arrayOf("artId"), artData.art_id)
                } else {
                    navigateWithParams("/content/activity/strategy", arrayOf("artId"), artData.art_id)
                }
            }
        })

        val divider = holder.getView<View>(R.id.v_btom_div)
        // The last row, or any row when there is at most one item, hides its divider unless the
        // config asks for it; INVISIBLE keeps the space. updateDivideLine then sets the divider's
        // size and color.
        divider.visibility =
            if (findItemPosition(data) == dataSize - 1 || dataSize <= 1) {
                if (null == extraConfig || !extraConfig!!.isShowBottomDivider) {
                    View.INVISIBLE
                } else {
                    View.VISIBLE
                }

            } else {
                View.VISIBLE
            }

        updateDivideLine(holder, data)
    }

    /**
     * Reassigning the layout params makes the changed constraint take effect.
     */
    private fun alignCommentCount(holder: JBaseViewHolder) {
        val commentCount = holder.getView<View>(R.id.tv_comment_num)
        val layoutParams = commentCount.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.endToEnd = R.id.ll_thumb_group
        commentCount.layoutParams = layoutParams
    }

    /**
     * Sets the height and color of a row's divider from whether the next item is of the same kind.
     * For example, an article followed by a post gets a 4dp thick line, and two articles get 1dp
     * thin. When there is no next item, nothing changes.
     */
    private fun updateDivideLine(holder: JBaseViewHolder, data: UserCenterHomeData) {
        val index = findItemPosition(data)
        val nextItem = getItem(index + 1)
        if (null != nextItem) {
            // Post rows and article rows keep their divider under different ids.
            val dividerLine1: View = when {
                data.itemType == 7 -> {
                    holder.getView(R.id.v_posts_div)
                }
                else -> {
                    holder.getView<View>(R.id.v_btom_div)
                }
            }

            // 7为帖子，666为文章
            var holderType = 666
            // The kind comes from whether inv_data is present, not from itemType.
            if (null != data.inv_data) {
                holderType = 7
            }
            var nextType = 666
            if (null != nextItem.inv_data) {
                nextType = 7
            }
            val bigHeightOne = holderType != nextType
            val params = dividerLine1.layoutParams
            params.height = ConvertUtils.dp2px(
                if (!bigHeightOne)
                    1F
                else
                    4F
            )
            dividerLine1.layoutParams = params

            val bgRes = if (!bigHeightOne) {
                R.color.divider_thin
            } else {
                R.color.divider_thick
            }
            dividerLine1.setBackgroundColor(getContextColor(mContext, bgRes))
        }
    }

    override fun addData(newData: Collection<UserCenterHomeData>) {
        // Taken before appending, because once new items are added this entry is no longer last.
        // Its divider may have been hidden as the last row, so it is shown directly on the holder
        // that is already on screen.
        val lastData = getItem(dataSize - 1)
        super.addData(newData)
        if (null != lastData) {
            findViewHolder(lastData)?.getView<View>(R.id.v_btom_div)?.visibility = View.VISIBLE
        }
    }

    /**
     * Adds the header count to turn a data index into an adapter position; RecyclerView returns
     * null when that row is not laid out.
     */
    private fun findViewHolder(data: UserCenterHomeData): JBaseViewHolder? {
        val itemPosition = data.let { this.data.indexOf(it) }
        return recyclerView.findViewHolderForAdapterPosition(itemPosition + headerLayoutCount) as JBaseViewHolder?
    }

    fun setExtraConfig(config: ExtraConfig) {
        this.extraConfig = config
    }

    private fun setCommentCount(holder: JBaseViewHolder, article: Article) {
        holder.setVisible(R.id.tv_comment_num, true)
        holder.setText(R.id.tv_comment_num, article.comment_count.toString())
    }

    /**
     * Only isShowBottomDivider must be supplied; the other flags default to off and viewMode
     * defaults to 0.
     */
    abstract class ExtraConfig {

        /**
         * 显示头图
         */
        open val isHeadImageShown: Boolean = false

        /**
         * 是否显示最后一条item底部的分割线
         */
        abstract val isShowBottomDivider: Boolean

        /**
         * 视图模式，默认为0，为0时显示发布时间和昵称，否则显示游戏名
         */
        open val viewMode: Int = 0

        /**
         * 是否需要跟踪列表点击统计
         */
        open val isReportClickStat: Boolean = false

        /**
         * 是否需要跟踪模板点击统计
         */
        open val isReportExposeStat: Boolean = false

        companion object
    }

    fun getOnListClickListener(): OnListClickListener? = listener

    fun setOnListClickListener(listener: OnListClickListener) {
        this.listener = listener
    }

    // 控制帖子逻辑
    // 增加bind帖子的item
    private fun handlePostsItemView(holder: JBaseViewHolder, entity: InvDataEntity?, cityPosition: Int) {
        if (null != entity) {
            val postsItemView = holder.itemView
            if (postsItemView is PostsItemView) {
                postsItemView.bindData(entity, cityPosition, 9)
                postsItemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        ARouter.getInstance().build("/community/postsdetail/activity").withString("posts_id_detail", entity.invi_id).navigation()
                        getOnListClickListener()?.onItemClick(cityPosition, entity.invi_id)
                    }
                })

                holder.getView<View>(com.torvelia.content.R.id.ll_praise).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // is_point is read when the tap happens, so after togglePraise changes it,
                        // the next tap sends the other callback.
                        runIfLoggedIn {
                            if (entity.is_point == 1) {
                                getOnListClickListener()?.onCancelPraise(entity.invi_id)
                            } else {
                                getOnListClickListener()?.onPraise(entity.invi_id)
                            }
                        }
                    }
                })

                val rlPosts = holder.getView<View>(com.torvelia.content.R.id.iv_close2)
                rlPosts.visibility = View.GONE
            }
        }
    }

    /**
     * Finds the first item whose data_id equals postsId and flips its is_point, changing
     * point_praise by one. On removal the count is kept at zero or above: is_point 1 with
     * point_praise 0 gives -1, which is reset to 0. The whole list is redrawn even when nothing
     * matched.
     */
    fun togglePraise(postsId: String) {
        if (data.size > 0) {
            var i = 0
            val size = data.size
            while (i < size) {
                // Items with a null data_id never match.
                if (data[i].data_id == postsId) {
                    if (data[i].inv_data != null && data[i].inv_data!!.is_point == 1) {
                        data[i].inv_data!!.is_point = 0
                        data[i].inv_data!!.point_praise -= 1
                        data[i].inv_data!!.point_praise
                        if (data[i].inv_data!!.point_praise < 0) {
                            data[i].inv_data!!.point_praise = 0
                        }
                    } else {
                        data[i].inv_data!!.point_praise += 1
                        data[i].inv_data!!.point_praise
                        data[i].inv_data!!.is_point = 1
                    }
                    break
                }
                i++
            }
            notifyDataSetChanged()
        }

    }

    interface OnListClickListener {

        // 点赞
        fun onPraise(pointId: String)

        // 取消点赞
        fun onCancelPraise(pointId: String)

        // 广场条目点击
        fun onItemClick(cityPosition: Int, postsId: String)
    }
}
