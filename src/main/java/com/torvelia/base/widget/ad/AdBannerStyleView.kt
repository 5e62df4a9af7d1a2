/*
 * Shows a single banner ad for a game and keeps it hidden until a usable ad arrives. loadGameAd()
 * asks the nested presenter for an ad, and the presenter hands the result back through IAdView.
 * For request code 4240, a successful result goes to getAdSuccess() and an error goes to hideAd().
 * The presenter attaches in onAttachedToWindow(), and results are delivered only while it is
 * attached. A tap on the content opens the ad's url in the web route and reports the current ad
 * id, while the close icon just hides the banner. release() destroys the presenter.
 */
package com.torvelia.base.widget.ad

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.torvelia.Constants
import com.torvelia.base.R
import com.torvelia.base.getActivityFromView
import com.torvelia.base.loadImage
import com.torvelia.base.presenter.JBasePresenter
import com.torvelia.data.model.bean.AdEntity
import com.torvelia.library.widget.image.ShapedImageView

class AdBannerStyleView @JvmOverloads constructor(
    context: Context, attrSet: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrSet, defStyleAttr), View.OnClickListener, IAdView {

    /**
     * adTitle and adUrl are replaced on each accepted ad and passed to the web route as its title
     * and url.
     */
    private var adTitle = "广告"
    private var adUrl = ""
    private var type = 1
    /**
     * Each view owns one presenter; it stays detached until the view is attached to a window.
     */
    private val presenter = AdBannerPresenter()
    /**
     * Empty until the first accepted ad; afterwards it holds the id of the ad being shown.
     */
    private var adId = ""

    init {
        inflate(context, R.layout.view_ad_banner_style, this)
        findViewById<ImageView>(R.id.iv_ad_close).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.cl_ad_content).setOnClickListener(this)
        // Stays hidden until getAdSuccess() receives an ad that has both an id and a url.
        visibility = View.GONE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.attachView(this)
    }

    fun release() {
        presenter.destroy()
    }

    fun getContentView(): ViewGroup {
        // Looks up the content container of the activity hosting this view; the !! throws if none
        // is found.
        return getActivityFromView(this)?.findViewById<ViewGroup>(android.R.id.content)!!
    }

    override fun getContentView2(): ViewGroup {
        // Returns the first child of that content container, cast to ViewGroup.
        return getContentView().getChildAt(0) as ViewGroup
    }

    override fun onClick(view: View?) {
        if (view == findViewById<ConstraintLayout>(R.id.cl_ad_content)) {
            openAdLink()
            // The content area is only visible after getAdSuccess() has set adId, so the click reports
            // the ad being shown.
            presenter.reportClick(adId)
        } else if (view == findViewById<ImageView>(R.id.iv_ad_close)) {
            // Only hides the banner. A later successful getAdSuccess() shows it again.
            visibility = View.GONE
        }
    }

    private fun openAdLink() {
        ARouter.getInstance().build("/host/activity/default_web")
            .withString("url", adUrl)
            .withString("title", adTitle).navigation()
    }

    fun loadGameAd(type: Int, gameId: String, showDivider: Boolean = true) {
        this.type = type
        findViewById<View>(R.id.adDivide).visibility = if (showDivider) View.VISIBLE else View.GONE
        // The current adId is sent with the request, so it is empty on the first load and the
        // shown ad's id on later ones.
        presenter.requestAd(gameId, type, adId)
    }

    override fun getAdSuccess(adEntity: AdEntity) {//绑定可用广告
        // An ad missing either its id or its url is not shown, and the previous ad's fields are
        // kept.
        if (TextUtils.isEmpty(adEntity.p_ad_id) || TextUtils.isEmpty(adEntity.ad_url)) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            adId = adEntity.p_ad_id
            adTitle = adEntity.ad_title
            adUrl = adEntity.ad_url
            findViewById<ShapedImageView>(R.id.iv_ad_icon).loadImage(adEntity.img_path, imageType = Constants.IMAGE_TYPE_351_AND_160
            )
        }
    }

    override fun hideAd() {// 隐藏广告
        visibility = View.GONE
    }

    private class AdBannerPresenter : JBasePresenter<IAdView>() {

        fun requestAd(gameId: String, type: Int, currentId: String) {
            // A new AdModel is built for each request, with this presenter passed in.
            AdModel(this).requestAd(gameId, type, currentId)
        }

        fun reportClick(pAdId: String) {
            AdModel(this).reportAdView(pAdId)
        }

        override fun onData(what: Int, d: Any) {
            // super runs first so the base presenter sees every result before the code is matched.
            super.onData(what, d)
            when (what) {
                // 4240: ad request result
                4240 -> ifViewAttached(MvpBasePresenter.ViewAction<IAdView> { view -> view.getAdSuccess(d as AdEntity) })
            }
        }

        /**
         * Only failures for code 4240 hide the banner; other codes are ignored here.
         */
        override fun sendErrorData(what: Int, d: Throwable) {
            super.sendErrorData(what, d)
            when (what) {
                4240 -> ifViewAttached(MvpBasePresenter.ViewAction<IAdView> { view -> view.hideAd() })
            }
        }
    }
}
