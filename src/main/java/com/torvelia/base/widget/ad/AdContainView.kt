/*
 * Shows one network-fetched ad in a slot that stays hidden until a usable result arrives. loadAd
 * stores the delete listener, reads game_id from SPUtils and asks the nested presenter to request
 * an ad. The presenter builds an AdModel request and routes the reply tagged 4240 to getAdSuccess,
 * or an error with that tag to hideAd. getAdSuccess picks the big or small style child by the ad's
 * style and wraps the caller's listener so that a cancelled delete becomes a view report.
 */
package com.torvelia.base.widget.ad

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.blankj.utilcode.util.SPUtils
import com.torvelia.base.R
import com.torvelia.base.getActivityFromView
import com.torvelia.base.presenter.JBasePresenter
import com.torvelia.base.view.OnDeleteAdListener
import com.torvelia.data.model.bean.AdEntity

/**
 * 广告展示
 * 动态加载
 */
class AdContainView @JvmOverloads constructor(context: Context, attrSet: AttributeSet? = null) : LinearLayout(context, attrSet), IAdView {

    //广告类型,默认 1
    private var type = 1
    /**
     * Only destroyPresenter releases it; onAttachedToWindow attaches this view each time it enters
     * a window.
     */
    private val presenter = AdViewPresenter()
    private var listener: OnDeleteAdListener? = null
    /**
     * Set when an ad is shown and passed to requestAd as currentId on every later loadAd, so the
     * next request carries the id of the ad on screen.
     */
    private var adId = ""//广告的id

    init {
        initView()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.attachView(this)
    }

    fun destroyPresenter() {
        presenter.destroy()
    }


    private fun initView() {
        val contentView = LayoutInflater.from(context).inflate(R.layout.layout_ad_contain, this)
        // Both the root and the inner itemAdContain start GONE, so an empty slot takes no space
        // until getAdSuccess makes both visible.
        visibility = View.GONE
        contentView.findViewById<ConstraintLayout>(R.id.itemAdContain).apply {
            visibility = View.GONE
        }
    }

    /**
     * type:广告的类型
     * listener:删除广告的监听
     */
    fun loadAd(type: Int, listener: OnDeleteAdListener) {
        this.listener = listener
        this.type = type
        // Read from the default SPUtils store on each call, so a changed game_id is picked up by
        // the next load.
        val gameId = SPUtils.getInstance().getString("game_id")
        presenter.requestAd(gameId, type, adId)
    }

    fun getContentView(): ViewGroup {
        // Requires this view to sit in an activity whose android.R.id.content frame is found;
        // otherwise the !! throws a NullPointerException.
        return getActivityFromView(this)?.findViewById<ViewGroup>(android.R.id.content)!!
    }

    override fun getContentView2(): ViewGroup {
        // First child of that frame, the activity's own root layout; the cast throws if that root
        // is not a ViewGroup.
        return getContentView().getChildAt(0) as ViewGroup
    }

    override fun getAdSuccess(adEntity: AdEntity) {
        // An ad is shown only when both p_ad_id and ad_url are non-empty; otherwise the slot is
        // hidden exactly as hideAd does.
        if (isAdValid(adEntity)) {
            visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.itemAdContain).visibility = View.VISIBLE
            // Stored before binding, so the cancel callback below and the next loadAd both use
            // this ad's id.
            adId = adEntity.p_ad_id
            // A style of 1 selects the big layout; any other value, for example 0 or 2, falls to
            // the small one. The two children are toggled so that only one is visible.
            if (adEntity.style == 1) {
                findViewById<AdBigStyleView>(R.id.adBitStyle).run {
                    visibility = View.VISIBLE
                }
                findViewById<AdSmallStyleView>(R.id.adSmallStyle).run {
                    visibility = View.GONE
                }
                findViewById<AdBigStyleView>(R.id.adBitStyle).bind(adEntity, object : OnDeleteAdListener {
                    override fun onAdDeleted() {
                        // Deletion passes straight to the caller's listener; a cancelled delete is
                        // reported as a view of adId, read when the callback fires.
                        listener?.onAdDeleted()
                    }

                    override fun onAdDeleteCancelled() {
                        presenter.reportAdView(adId)
                    }

                })
            } else {
                findViewById<AdBigStyleView>(R.id.adBitStyle).run {
                    visibility = View.GONE
                }
                findViewById<AdSmallStyleView>(R.id.adSmallStyle).run {
                    visibility = View.VISIBLE
                }
                // Same wrapping as for the big style, so both layouts report to the caller in the
                // same way.
                findViewById<AdSmallStyleView>(R.id.adSmallStyle).bind(adEntity, object : OnDeleteAdListener {
                    override fun onAdDeleted() {
                        listener?.onAdDeleted()
                    }

                    override fun onAdDeleteCancelled() {
                        presenter.reportAdView(adId)
                    }

                })
            }
        } else {
            visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.itemAdContain).visibility = View.GONE
        }
    }

    private fun isAdValid(adEntity: AdEntity): Boolean {
        // TextUtils.isEmpty treats null and zero-length strings alike, so either field missing
        // fails the check.
        return !TextUtils.isEmpty(adEntity.p_ad_id) && !TextUtils.isEmpty(adEntity.ad_url)

    }

    override fun hideAd() {
        visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.itemAdContain).visibility = View.GONE
    }

    /**
     * Each call makes a new AdModel bound to this presenter, and replies come back through onData
     * or sendErrorData keyed by the code given to withColor.
     */
    private class AdViewPresenter : JBasePresenter<IAdView>() {

        fun requestAd(gameId: String, type: Int, currentId: String) {
            AdModel(this).requestAd(gameId, type, currentId)
        }

        fun reportAdView(pAdId: String) {
            AdModel(this).reportAdView(pAdId)
        }

        override fun onData(code: Int, data: Any) {
            super.onData(code, data)
            when (code) {
                // 4240 matches the code used by AdModel.requestAd. The cast to AdEntity is
                // unchecked. Other codes, including 4241 from reportAdView, are ignored.
                4240 -> ifViewAttached {
                    it.getAdSuccess(data as AdEntity)
                }
                else -> {

                }
            }

        }

        override fun sendErrorData(code: Int, error: Throwable) {
            super.sendErrorData(code, error)
            when (code) {
                // A failed ad request hides the slot; a failed view report changes nothing.
                4240 -> ifViewAttached {
                    it.hideAd()
                }
                else -> {

                }
            }
        }
    }

}
