/*
 * Shows a large ad card with a title, image and advertiser name. bind() stores the title, url and
 * delete listener and fills in the views. Tapping the content opens the ad url through the web
 * route and calls onAdDeleteCancelled(). The more icon opens a source popup anchored to itself,
 * and choosing an entry there calls onAdDeleted(). Until bind() runs, the listener is null, so
 * clicks send no callbacks and the web route gets an empty url and title.
 */
package com.torvelia.base.widget.ad

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.torvelia.Constants
import com.torvelia.base.R
import com.torvelia.base.getActivityFromView
import com.torvelia.base.loadImage
import com.torvelia.base.view.OnDeleteAdListener
import com.torvelia.base.window.dialog.DialogUtils
import com.torvelia.base.window.popup.PopupUtils
import com.torvelia.data.model.bean.AdEntity
import com.torvelia.library.widget.image.ShapedImageView

class AdBigStyleView @JvmOverloads constructor(
    context: Context, attrSet: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrSet, defStyleAttr), View.OnClickListener {

    private var adTitle = ""
    private var adUrl = ""

    init {
        inflate(context, R.layout.view_ad_big_style, this)
        findViewById<ImageView>(R.id.iv_ad_more).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.cl_ad_content).setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        if (view == findViewById<ConstraintLayout>(R.id.cl_ad_content)) {
            openAdLink()
            deleteListener?.onAdDeleteCancelled()
        } else if (view == findViewById<ImageView>(R.id.iv_ad_more)) {
            PopupUtils.showSourcePopup(
                getActivityFromView(this), findViewById<ImageView>(R.id.iv_ad_more), adTitle,
                DialogUtils.OnSelectClickListener { adapterView ->
                    //广告删除事件回调
                    deleteListener?.onAdDeleted()
                })
        }
    }

    private fun openAdLink() {
        ARouter.getInstance().build("/host/activity/default_web")
            .withString("url", adUrl)
            .withString("title", adTitle).navigation()
    }

    /**
     * Set only by bind(); the safe calls in onClick skip notification while it is null.
     */
    private var deleteListener: OnDeleteAdListener? = null

    fun bind(adEntity: AdEntity, listener: OnDeleteAdListener) {
        adTitle = adEntity.ad_title
        adUrl = adEntity.ad_url
        deleteListener = listener
        findViewById<TextView>(R.id.tv_title).text = adEntity.ad_title
        findViewById<ShapedImageView>(R.id.iv_ad_image).loadImage(
            adEntity.img_path,
            imageType = Constants.IMAGE_TYPE_335_AND_222
        )
        findViewById<TextView>(R.id.tv_ad_name).text = adEntity.advertiser
        // The time and video icon are hidden on every bind, whatever the ad contains.
        findViewById<TextView>(R.id.tv_time).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_video_icon).visibility = View.GONE
    }
}
