/*
 * Shows a bottom-anchored list of courses queried for the current uid, where each row can add or
 * remove the article or post named by the route, with pull refresh and load-more off.
 * injectRouteParams injects the route extras and copies them into the SpecialQueryIndicator used
 * for queries; art_id goes to invi_id for posts and to art_id otherwise. Tapping add or remove
 * stores the row in mPosition and calls the presenter; onLoadStart and onLoadEnd then mark that
 * row and reset mPosition to -1. A MyTopicEvent reloads the first page.
 */
package com.torvelia.jihe.ucenter.activity

import android.content.pm.ActivityInfo
import android.os.Build
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torvelia.base.activity.JBaseRefreshActivity
import com.torvelia.base.annotation.Adapter
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.event.bean.MyTopicEvent
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.navigateTo
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.bean.SpecialQueryIndicator
import com.torvelia.jihe.ucenter.adapter.IncludeAdapter
import com.torvelia.jihe.ucenter.presenter.IncludePresenter
import com.torvelia.jihe.ucenter.view.IIncludeView
import com.torvelia.library.util.ApiUtil
import com.galmetec.resources.R
import kotlin.jvm.JvmField
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 选择收录页面
 **/
@Adapter(IncludeAdapter::class)
@Presenter(IncludePresenter::class)
@Route(path = "/ucenter/include/activity")
class IncludeActivity : JBaseRefreshActivity<IIncludeView, IncludePresenter>(), IIncludeView {

    /**
     * The base class queries with this indicator, and specialIndicator casts the base's instance,
     * so that instance must be a SpecialQueryIndicator.
     */
    override fun getQueryIndicator(): QueryIndicator =specialIndicator

    //查询条件
    val specialIndicator: SpecialQueryIndicator
        get() = super.getQueryIndicator() as SpecialQueryIndicator
    /**
     * Order matters: ARouter.inject fills isPosts and art_id from the route extras, and only after
     * that are they copied into the indicator. Below API 26 the screen is also locked to portrait.
     */
    override fun injectRouteParams() {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        if (!ApiUtil.isSdkAtLeast(Build.VERSION_CODES.O)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        ARouter.getInstance().inject(this)
        specialIndicator.uid = UserInfoMgr.uid
        if (isPosts) {
            specialIndicator.invi_id = art_id
        } else {
            specialIndicator.art_id = art_id
        }
    }

    @JvmField
    @Autowired(name = "is_posts_collected")
    var isPosts: Boolean = false

    /**
     * Filled from the extra artId; it stays an empty string when that extra is absent, and the
     * empty value is then what reaches the indicator.
     */
    @JvmField
    @Autowired(name = "artId")
    var art_id: String = ""

    override fun isRefreshEnabled()=false

    override fun isLoadingMore() = false

    /**
     * The window sits at the bottom at full width and wraps its height. The list's minimum height
     * is the screen height less 200 dp, so a 1920 px screen at density 3 gives 1920 - 600 = 1320
     * px.
     */
    override fun initContent() {
        window.setGravity(Gravity.BOTTOM)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        findViewById<RecyclerView>(R.id.global_refresh_view).minimumHeight = ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(200f)
    }

    /**
     * super runs first so the base setup completes before these listeners are attached.
     */
    override fun onDataReady() {
        super.onDataReady()
        findViewById<TextView>(R.id.tv_close).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ly_create_topic).setOnClickListener(this)
        findViewById<TextView>(R.id.tvCreate).setOnClickListener(this)
    }

    override fun getLayoutId() = R.layout.activity_include

    /**
     * Matching uses equality against views looked up again from the layout on each click.
     */
    override fun onViewClick(v: View) {
        when (v) {
            findViewById<TextView>(R.id.tv_close) -> finish()
            findViewById<TextView>(R.id.tvCreate), findViewById<LinearLayout>(R.id.ly_create_topic) -> navigateTo("/ucenter/create/topic/activity")
        }
    }

    /**
     * This is called after super.finish so the exit plays slide_out_bottom with no enter
     * animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.slide_out_bottom)
    }

    /**
     * Uses the position stored by the last add or remove tap, then clears it to -1.
     */
    override fun onLoadStart() {
        (getRefreshAdapter() as IncludeAdapter).markNotIncluded(mPosition)
        mPosition = -1
    }

    override fun onLoadEnd() {
        (getRefreshAdapter() as IncludeAdapter).markIncluded(mPosition)
        mPosition = -1
    }

    /**
     * Holds the row position of a pending add or remove, or -1 when none is pending.
     */
    var mPosition = -1

    /**
     * tvCreate is hidden while the empty view shows, and hideEmpty reverses both.
     */
    override fun showEmpty() {
        findViewById<LinearLayout>(R.id.empty_view).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvCreate).visibility = View.GONE
    }

    override fun hideEmpty() {
        findViewById<LinearLayout>(R.id.empty_view).visibility = View.GONE
        findViewById<TextView>(R.id.tvCreate).visibility = View.VISIBLE
    }

    /**
     * Runs on the main thread for each posted MyTopicEvent and reloads from the first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMyTopicChange(d: MyTopicEvent) {
        presenter.loadFirstPage()
    }


    /**
     * Every call installs a fresh listener on the same adapter, including the calls made from
     * onLoadStart and onLoadEnd.
     */
    override fun getRefreshAdapter(): BaseQuickAdapter<out Any, out BaseViewHolder> {
        return (super.getRefreshAdapter() as IncludeAdapter).apply {
            setDeleteListener(object : IncludeAdapter.OnDeleteClickLister {
                // For posts, add calls loadCoursePosts with true; for articles, it calls
                // refreshCourseArticle.
                override fun onAddClick(position: Int, courseId: String) {
                    this@IncludeActivity.mPosition = position
                    if (isPosts) {
                        presenter.loadCoursePosts(this@IncludeActivity, courseId, art_id, true)
                    } else {
                        presenter.refreshCourseArticle(this@IncludeActivity, courseId, art_id)
                    }

                }

                // For posts, remove calls loadCoursePosts with false; for articles, it calls
                // loadCourseArticle.
                override fun onRemoveClick(position: Int, courseId: String) {
                    mPosition = position
                    if (isPosts) {
                        presenter.loadCoursePosts(this@IncludeActivity, courseId, art_id, false)
                    } else {
                        presenter.loadCourseArticle(this@IncludeActivity, courseId, art_id)
                    }
                }
            })
        }
    }

}
