/*
 * A title-and-image block that shows a title and the first item's image, falling back to a
 * placeholder image. bindContent fills the title and picture, and onClick stretches the inner
 * ConstraintLayout to the full screen width.
 */
package com.torvelia.content.widget.exssencechoice

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.torvelia.base.loadImage
import com.torvelia.content.R
import com.torvelia.data.model.bean.HotDiscussionBean
import com.torvelia.library.widget.image.ShapedImageView
import org.jetbrains.anko.imageResource

class OneImageView @JvmOverloads constructor(context: Context, attrSet: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrSet, defStyleAttr), View.OnClickListener {

    private var mId = ""
    private var mType = 0

    init {
        inflate(context, R.layout.auZ, this)
    }

    /**
     * Only dataList[0] is used, and the whole bean is passed to loadImage. A null or empty list
     * sets the WF placeholder directly, so no image load is started.
     */
    fun bindContent(title: String, id: String, type: Int, dataList: ArrayList<HotDiscussionBean>?) {
        mId = id
        mType = type
        findViewById<TextView>(R.id.aqW).text = title
        if (dataList != null && dataList.size > 0) {
            findViewById<ShapedImageView>(R.id.anh).loadImage(dataList[0], placeResId = R.mipmap.WF)
        } else {
            findViewById<ShapedImageView>(R.id.anh).imageResource = R.mipmap.WF
        }
    }

    override fun onClick(v: View?) {
        inflate(context, R.layout.auZ, this)
        val layoutParam = findViewById<ConstraintLayout>(R.id.amv).layoutParams
        // The width is changed only when the layout has params. Assigning them back makes the new
        // width, the screen width in pixels, take effect on the next layout pass.
        if (layoutParam != null) {
            layoutParam.width = ScreenUtils.getScreenWidth()
            findViewById<ConstraintLayout>(R.id.amv).layoutParams = layoutParam
        }
    }

}
