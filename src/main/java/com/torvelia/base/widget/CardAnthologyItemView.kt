/*
 * Shows one anthology as a card and opens its link when tapped. The constructor inflates the card
 * layout into this view and makes the whole card clickable. bind fills in the name, author with
 * article count, game name and cover from the bean, and keeps the link for onClick.
 */
package com.torvelia.base.widget

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.torvelia.Constants
import com.torvelia.base.R
import com.torvelia.base.indicator.BundleBuilder
import com.torvelia.base.loadImage
import com.torvelia.data.model.bean.IBaseLink
import com.torvelia.data.model.bean.content.special.AnthologyInfoBean
import com.torvelia.library.widget.image.ShapedImageView

/**
 * 合辑卡片的样式
 */
class CardAnthologyItemView : ConstraintLayout, View.OnClickListener {

    @JvmOverloads
    constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.layout_card_anthology_item, this)
        setOnClickListener(this)
    }

    /**
     * Stays null until bind supplies a link; while it is null, taps do nothing.
     */
    private var link: IBaseLink? = null

    fun bind(
        anthologyInfo: AnthologyInfoBean,
        link: IBaseLink?
    ) {
        this.link = link

        val iconIv = findViewById<ShapedImageView>(R.id.iv_anthology_icon)
        val nameTv = findViewById<TextView>(R.id.tv_anthology_name)
        val authorCountTv = findViewById<TextView>(R.id.tv_anthology_author_count)
        val gameNameTv = findViewById<TextView>(R.id.tv_anthology_game_name)

        nameTv.text = anthologyInfo.course_name
        // nickname and art_count fill the two arguments of the anthology_author_and_count string,
        // in that order.
        authorCountTv.text = context.getString(R.string.anthology_author_and_count, anthologyInfo.nickname, anthologyInfo.art_count)
        gameNameTv.text = anthologyInfo.game_name
        // A failed load shows the default image resource.
        iconIv.loadImage(anthologyInfo.course_icon, errorResId = R.mipmap.ic_default_image, imageType = Constants.IMAGE_TYPE_107_AND_70)


    }

    override fun onClick(v: View?) {
        link?.let {
            BundleBuilder.create().goToTargetPager(context, it)
        }
    }
}
