/*
 * Shows a special page: a RecyclerView with a SpecialHeadView header and SpecialItemBean rows,
 * under a title bar that fades in as the list scrolls. initContent shows the loading view, builds
 * the header and asks SpecialPresenter to load data for subId. The presenter answers through
 * showSpecialInfo, which binds the header, stamps each item with the page type and installs a
 * fresh adapter. onDataReady wires the retry, click and scroll listeners, and each scroll change
 * becomes a 0–1 ratio that setScrollAlpha applies to the title, background, back icon and status
 * bar.
 */
package com.torvelia.content.activity

import android.animation.ArgbEvaluator
import android.content.res.ColorStateList
import android.graphics.Color
import android.support.v4.graphics.drawable.DrawableCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ConvertUtils
import com.torvelia.base.getContextColor
import com.torvelia.base.getContextDrawable
import com.torvelia.base.activity.JExtendableActivity
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.widget.DefaultLoadingView
import com.torvelia.base.widget.RecyclerScrollHelper
import com.torvelia.content.R
import com.torvelia.content.adapter.SpecialItemAdapter
import com.torvelia.content.presenter.SpecialPresenter
import com.torvelia.content.view.ISpecialView
import com.torvelia.content.widget.special.SpecialHeadView
import com.torvelia.data.model.bean.ShareInfo
import com.torvelia.data.model.bean.content.special.SpecialInfoBean
import com.torvelia.data.model.bean.content.special.SpecialItemBean
import com.torvelia.data.model.bean.content.videodetail.FooterLineBean
import com.torvelia.library.util.StatusBarUtil
import com.torvelia.vendor.UmengVendorMgr
import kotlin.jvm.JvmField
import kotlin.math.min
import kotlinx.android.synthetic.main.activity_special.*
import org.jetbrains.anko.topPadding

@Presenter(SpecialPresenter::class)
class SpecialActivity : JExtendableActivity<ISpecialView, SpecialPresenter>(), ISpecialView {
    companion object {
        private const val defaultLimit = 3

        var TYPE_PIC: Int = 1
            private set
        var TYPE_3X3: Int = 2
            private set
    }

    /**
     * Stays "1" when the launching intent has no sub_id, because injection keeps the current
     * value.
     */
    @Autowired(name = "sub_id")
    @JvmField
    var subId: String = "1"

    /**
     * Created in initContent; showSpecialInfo clears and refills this same instance and hands it
     * to each new adapter.
     */
    private var itemList: ArrayList<SpecialItemBean>? = null

    private var shareInfo: ShareInfo? = null
    lateinit var specialHeadView: SpecialHeadView

    override fun getLayoutId(): Int = R.layout.activity_special

    fun shouldAdjustStatusBar() = false

    override fun injectRouteParams() {
        ARouter.getInstance().inject(this)
    }

    override fun initContent() {
        loadingView.setState(1)
        specialHeadView = SpecialHeadView(this)
        itemList = ArrayList()
        presenter.loadSpecial(subId)
        presenter.loadSpecialList()
        initTitleBar()
    }

    override fun onDataReady() {
        loadingView.setRetryClickListener(object : DefaultLoadingView.OnFailedRetryClickListener {
            override fun onRetryClick() {
                loadingView.setState(1)
                // Retry reloads only the special info, not the special list.
                presenter.loadSpecial(subId)
            }
        })
        ibBack.setOnClickListener(this)
        ibShare.setOnClickListener(this)
        // scrollHelper is declared further down, but property initializers run during
        // construction, so it is already set here.
        recyclerView.addOnScrollListener(scrollHelper)

        scrollHelper.setMonitor(object : RecyclerScrollHelper.ScrollHelperMonitor() {
            override fun onScrollChanged(isScroll: Boolean, dy: Int) {
                val firstChild = specialHeadView.findViewById<LinearLayout>(R.id.ly_head_profile).getChildAt(0)
                // The fade ends 24dp above the bottom of the profile row's first child. With
                // bottom 300px and 24dp = 72px at density 3, max is 228, so dy 114 gives 0.5 and
                // any dy past 228 is clamped to 1.
                val max = firstChild.bottom - ConvertUtils.dp2px(24f)
                val relativeScrollY = min(dy, max)
                setScrollAlpha(relativeScrollY.toFloat() / max)
            }
        })
    }

    override fun onViewClick(v: View) {
        when (v) {
            ibBack -> finish()
            ibShare -> {
                // Does nothing until showSpecialInfo has stored a non-null share_info.
                shareInfo?.apply {
                    UmengVendorMgr
                            .showSharePopup(this@SpecialActivity, share_icon, share_title, share_desc, share_url)
                }
            }
        }
    }

    override fun onLoadFinished() {
        loadingView.setState(2)
    }

    override fun showSpecialInfo(obj: SpecialInfoBean, list: ArrayList<SpecialItemBean>) {
        specialHeadView.bindData(obj)
        shareInfo = obj.share_info
        tvSpecialTitle.text = obj.sub_name
        itemList?.clear()
        if (list.size > 0) {
            // Every row's type is overwritten with the info's type, so all rows carry the
            // page-level value.
            list.forEach {
                it.type = obj.type
            }
            itemList?.addAll(list)
        }
        // A new layout manager and adapter are installed on every call, so a repeated load
        // replaces the list instead of appending to it.
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayout.VERTICAL, false)
        val adapter = SpecialItemAdapter()
        recyclerView.adapter = adapter
        adapter.setHeaderAndEmpty(true)
        adapter.addHeaderView(specialHeadView)
        adapter.setNewData(itemList)
        // A no-op load-more listener followed by loadMoreEnd marks the list as complete, so
        // reaching the bottom fetches nothing more.
        adapter.setOnLoadMoreListener({
            // do nothing
        }, recyclerView)
        adapter.loadMoreEnd()
        loadingView.hideLoading()
    }

    override fun resetContentViewWithStatusSpace(statusBarHeight: Int) {
        getContentView2().post {
            specialHeadView.resizeForStatusBar(statusBarHeight)
            titleBarRLayout.setPadding(0, titleBarRLayout.topPadding + statusBarHeight, 0, 0)

            val lp = titleBarRLayout.layoutParams
            // This is a fixed 44dp bar plus the status bar. At density 3 with a 72px status bar,
            // the height is 132 + 72 = 204px.
            lp.height = ConvertUtils.dp2px(44f) + statusBarHeight
            titleBarRLayout.layoutParams = lp
        }
    }

    override fun showFooterLines(beans: List<FooterLineBean>) {
    }

    ///////////////////////////////////////////////////////////////////////////
    // 滑动处理
    ///////////////////////////////////////////////////////////////////////////
    private val argbEvaluator = ArgbEvaluator()

    /**
     * alpha 0 means the list is at its top and 1 means it has scrolled past the fade distance. At
     * 0.5 the background alpha is 127 and the icon tint is half-blended, and dark status bar text
     * appears only at 1.
     */
    private fun setScrollAlpha(alpha: Float) {
        tvSpecialTitle.alpha = alpha
        //背景透明度
        titleBarRLayout.background.mutate().apply {
            setAlpha((255 * alpha).toInt())
            titleBarRLayout.background = this
        }

        ibBack.drawable.apply {
            // Blends from white at alpha 0 to title_bar_icon at alpha 1.
            val color = argbEvaluator.evaluate(alpha, Color.WHITE, getContextColor(this@SpecialActivity, R.color.title_bar_icon)) as Int
            DrawableCompat.setTintList(this, ColorStateList.valueOf(color));
        }

        StatusBarUtil.setDarkStatusBarText(this, alpha >= 1)
    }

    private val scrollHelper = RecyclerScrollHelper()

    ///////////////////////////////////////////////////////////////////////////
    // 初始化标题
    ///////////////////////////////////////////////////////////////////////////
    private fun initTitleBar() {
        // The drawable is wrapped and mutated so the DrawableCompat tint in setScrollAlpha works
        // and stays local to this button. !! throws if the drawable is missing.
        getContextDrawable(this, R.drawable.ic_back)!!.run {
            DrawableCompat.wrap(this)
        }.mutate().apply {
            ibBack.setImageDrawable(this)
        }
        titleBarRLayout.setBackgroundResource(R.color.white)
        // Starts fully transparent to match the unscrolled state that setScrollAlpha(0) would
        // produce.
        titleBarRLayout.background.mutate().apply {
            alpha = 0
            titleBarRLayout.background = this
        }
        tvSpecialTitle.visibility = View.VISIBLE
        tvSpecialTitle.alpha = 0f
    }
}
