/*
 * Shows one post as a clickable card. bindPosts copies the title, nickname, time, content and game
 * name from an InvDataEntity into the views inflated from card_posts_item, and loads the user head
 * image. onClick opens the stored link through BundleBuilder, or does nothing if no link was
 * bound.
 */
package com.torvelia.base.widget

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import com.torvelia.Constants
import com.torvelia.base.R
import com.torvelia.base.indicator.BundleBuilder
import com.torvelia.base.loadImage
import com.torvelia.data.model.bean.IBaseLink
import com.torvelia.data.model.bean.InvDataEntity
import com.torvelia.library.util.DateUtil
import com.torvelia.library.widget.image.ShapedImageView
import com.torvelia.library.widget.text.SuperTextView

class CardPostsItemView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * bindPosts replaces this on every call. A null value makes clicks a no-op.
     */
    private var linkTarget: IBaseLink? = null

    init {
        View.inflate(context, R.layout.card_posts_item, this)
        setOnClickListener(this)
    }

    fun bindPosts(postsInfo: InvDataEntity, linkTarget: IBaseLink?) {
        this.linkTarget = linkTarget

        val imageView: ShapedImageView = findViewById(R.id.posts_user_icon_iv)
        val nickTv: TextView = findViewById(R.id.posts_nickname_tv)
        val timeTv: TextView = findViewById(R.id.posts_time_tv)
        val contentTv: TextView = findViewById(R.id.posts_description_tv)
        val gameTitleTv: SuperTextView = findViewById(R.id.posts_game_name_tv)
        val titleTv: TextView = findViewById(R.id.posts_title_tv)
        titleTv.text = postsInfo.title
        // A null or empty title sets the title view to GONE rather than leaving a blank row.
        titleTv.visibility = if (TextUtils.isEmpty(postsInfo.title)) View.GONE else View.VISIBLE
        nickTv.text = postsInfo.nickname
        // The time is formatted only when it is non-empty and all digits. For example,
        // "1500000000" is parsed as a Long and passed to formatGapTime. Any other text, such as an
        // already formatted string, is shown unchanged. The isEmpty check rules out null before
        // the !! runs.
        val time = if (!TextUtils.isEmpty(postsInfo.time) && TextUtils.isDigitsOnly(postsInfo.time)) DateUtil.formatGapTime(java.lang.Long.valueOf(postsInfo.time!!)) else postsInfo.time
        timeTv.text = time
        contentTv.text = postsInfo.getMyContent()
        gameTitleTv.text = postsInfo.game_name

        // The user head image is loaded with the same placeholder that the other cards use.
        imageView.loadImage(postsInfo.user_head, 0, 0, R.mipmap.placeholder_icon, false, Constants.IMAGE_TYPE_50_AND_50)
    }

    override fun onClick(v: View?) {
        linkTarget?.run {
            BundleBuilder.create().goToTargetPager(context, this)
        }
    }
}
