/*
 * Shows a bottom-anchored article list for one course, opened by route with the current article id
 * and course id. injectRouteParams prepares the window and copies course_id and the sort order
 * into the query indicator. initContent sizes the window and list and wires the clicks, and the
 * sort view toggles order between 0 and 1 and reloads. Closing through the close view or the mask
 * plays a bottom exit animation.
 */
package com.torvelia.content.activity

import android.content.pm.ActivityInfo
import android.os.Build
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvelia.base.activity.JBaseRefreshActivity
import com.torvelia.base.adapter.JAdapterEmptyOperator
import com.torvelia.base.annotation.Adapter
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.content.R
import com.torvelia.content.adapter.ArticleListAdapter
import com.torvelia.content.presenter.ArticleListPresenter
import com.torvelia.content.view.IArticleListView
import com.torvelia.data.model.bean.ArticleListQueryIndicator
import com.torvelia.library.util.ApiUtil
import kotlin.jvm.JvmField

@Route(path = "/content/activity/articlelist")
@Adapter(ArticleListAdapter::class)
@Presenter(ArticleListPresenter::class)
class ArticleListActivity : JBaseRefreshActivity<IArticleListView, ArticleListPresenter>(), IArticleListView {

    /**
     * Holds 0 or 1 and is copied into articleIndicator.sort whenever it changes.
     */
    private var order: Int = 0

    @Autowired(name = "artId")
    @JvmField
    var currentArtId = ""

    @Autowired(name = "course_id")
    @JvmField
    var course_id = ""

    override fun getQueryIndicator(): QueryIndicator {
        return articleIndicator
    }

    val articleIndicator: ArticleListQueryIndicator
        get() = super.getQueryIndicator() as ArticleListQueryIndicator

    override fun injectRouteParams() {
        // supportRequestWindowFeature only takes effect before the content view is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        // Portrait is locked only below Android O; from O on, no orientation is requested.
        if (!ApiUtil.isSdkAtLeast(Build.VERSION_CODES.O)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        ARouter.getInstance().inject(this)
        // An empty course_id is queried as "0", while the adapter later gets the raw, possibly
        // empty value.
        articleIndicator.course_id = if (TextUtils.isEmpty(course_id)) "0" else course_id
        articleIndicator.sort = order
    }

    override fun initContent() {
        window.setGravity(Gravity.BOTTOM)
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        val rcv = findViewById<RecyclerView>(R.id.global_refresh_view)
        // For example, a 2000px screen at density 3 gives 2000 − 417 = 1583px minimum height.
        rcv.minimumHeight = ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(139f)

        findViewById<View>(R.id.article_list_mask).setOnClickListener(this)
        findViewById<ImageView>(R.id.article_list_close).setOnClickListener(this)
        findViewById<TextView>(R.id.tvSpecialSort).setOnClickListener(this)
    }

    override fun onViewClick(v: View) {
        // Clicks are matched by view identity, so a click from any other view does nothing.
        if (v === findViewById<View>(R.id.article_list_close) || v === findViewById<View>(R.id.article_list_mask)) {
            finish()
        } else if (v === findViewById<View>(R.id.tvSpecialSort)) {
            // Tapping flips 0 to 1 with the descending icon, and 1 back to 0 with the ascending
            // icon.
            if (order == 0) {
                order = 1
                findViewById<TextView>(R.id.tvSpecialSort).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_sort_desc, 0)
                findViewById<TextView>(R.id.tvSpecialSort).text = "倒序"
            } else {
                order = 0
                findViewById<TextView>(R.id.tvSpecialSort).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_sort_asc, 0)
                findViewById<TextView>(R.id.tvSpecialSort).text = "正序"
            }
            // The indicator is updated before onRefreshRequested so the reload uses the new order.
            articleIndicator.sort = order
            onRefreshRequested()
        }
    }

    override fun setEmptyOperator(empty: JAdapterEmptyOperator) {
        empty.setEmptyImage(R.drawable.img_empty)
        empty.setEmptyDesc("这里空空如也")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_article_list
    }

    override fun finish() {
        super.finish()
        // Called right after super.finish() so the window slides out, with no enter animation for
        // the screen beneath.
        overridePendingTransition(0, R.anim.anim_bottom_exit)
    }

    override fun isRefreshEnabled(): Boolean {
        return false
    }

    override fun createAdapter(): BaseQuickAdapter<*, *> {
        // The cast assumes super.createAdapter returns an ArticleListAdapter; the ids set here are
        // the injected ones.
        val adapter = super.createAdapter()
        (adapter as ArticleListAdapter).currentArtId = currentArtId
        adapter.courseId = course_id
        return adapter
    }
}
