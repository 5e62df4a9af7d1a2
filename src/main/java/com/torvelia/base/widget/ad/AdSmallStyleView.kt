/*
 * Renders the small ad layout and turns its two click targets into actions. bind fills the text
 * and image views and stores the title, url and listener that onClick later reads. Tapping the ad
 * body opens a web page through ARouter and then calls onAdDeleteCancelled. Tapping the more icon
 * opens a popup, and picking any item calls onAdDeleted.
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
import com.torvelia.base.widget.RoundCornerImageView
import com.torvelia.base.window.dialog.DialogUtils
import com.torvelia.base.window.popup.PopupUtils
import com.torvelia.data.model.bean.AdEntity

class AdSmallStyleView @JvmOverloads constructor(context: Context, attrSet: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrSet, defStyle), View.OnClickListener {

    /**
     * Filled by bind and read by openAdUrl and the popup.
     */
    private var title = ""
    private var url = ""
    private var listener: OnDeleteAdListener? = null

    init {
        View.inflate(context, R.layout.layout_ad_small_style, this)
        findViewById<ImageView>(R.id.iv_more).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.cl_ad_content).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // The views are looked up again by id, and the same child instances come back, so these
        // branches match the two views registered in init.
        when (v) {
            findViewById<ConstraintLayout>(R.id.cl_ad_content) -> {
                //广告区域
                openAdUrl()
                // The container turns this callback into a view report, so each tap on the ad body
                // sends one report after the page opens.
                listener?.onAdDeleteCancelled()
            }
            findViewById<ImageView>(R.id.iv_more) -> {
                //更多
                PopupUtils.showSourcePopup(getActivityFromView(this), findViewById<ImageView>(R.id.iv_more), title, object : DialogUtils.OnSelectClickListener {
                    // Every item position counts as "don't show this ad"; position is not checked.
                    override fun onItemSelected(position: Int) {
                        //不看此广告
                        listener?.onAdDeleted()
                    }

                })
            }
            else -> {

            }
        }

    }

    private fun openAdUrl() {
        // Navigates with the url and title captured by the last bind.
        ARouter.getInstance().build("/host/activity/default_web").withString("url", url).withString("title", title).navigation()
    }

    fun bind(adEntity: AdEntity, listener: OnDeleteAdListener) {
        title = adEntity.ad_title
        url = adEntity.ad_url
        this.listener = listener
        findViewById<TextView>(R.id.tv_title).text = adEntity.ad_title
        findViewById<RoundCornerImageView>(R.id.iv_ad_image).loadImage(adEntity.img_path, imageType = Constants.IMAGE_TYPE_335_AND_222)
        findViewById<TextView>(R.id.tv_ad_name).text = adEntity.advertiser
        // The time and video icon stay hidden on every bind in this style.
        findViewById<TextView>(R.id.tv_time).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_video_icon).visibility = View.GONE
    }

}
