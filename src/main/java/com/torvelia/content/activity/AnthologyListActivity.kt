/*
 * Shows a list screen in a window three quarters of the screen tall, opened through a route with
 * an id and a mode flag. The flag decides which indicator field receives the id, is passed to the
 * adapter and drives hasMoreData2. Pull-to-refresh is off, and the close view finishes the screen.
 */
package com.torvelia.content.activity

import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvelia.base.activity.JBaseRefreshActivity
import com.torvelia.base.adapter.JAdapterEmptyOperator
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.content.R
import com.torvelia.content.adapter.AnthologyListAdapter
import com.torvelia.content.presenter.AnthologyListPresenter
import com.torvelia.content.view.IAnthologyListView
import com.torvelia.data.model.bean.AnthologyListQueryIndicator
import kotlin.jvm.JvmField

@Presenter(AnthologyListPresenter::class)
@Route(path = "/content/activity/anthology_list")
class AnthologyListActivity : JBaseRefreshActivity<IAnthologyListView, AnthologyListPresenter>(),
        IAnthologyListView {

    @Autowired(name = "is_anthology_type")
    @JvmField
    var isAnthologyType: Boolean = false

    @Autowired(name = "artId")
    @JvmField
    var articleId: String = ""

    override fun getQueryIndicator(): QueryIndicator {
        return anthologyIndicator
    }

    /**
     * Reads the base indicator as AnthologyListQueryIndicator on every access; any other type
     * throws ClassCastException.
     */
    val anthologyIndicator: AnthologyListQueryIndicator
        get() = super.getQueryIndicator() as AnthologyListQueryIndicator

    override fun injectRouteParams() {
        ARouter.getInstance().inject(this)
        // One artId extra feeds courseId in anthology mode and articleId otherwise, so injection
        // must run first.
        if (isAnthologyType) {
            anthologyIndicator.courseId = articleId
        } else {
            anthologyIndicator.articleId = articleId
        }
    }

    override fun onViewClick(v: View) {
        when (v.id) {
            R.id.anthology_close ->
                finish()
        }
    }

    override fun initContent() {
        val wlp = window.attributes
        // For example, a screen 2000px tall gives a 1500px window; the width is left as it is.
        wlp.height = (ScreenUtils.getScreenHeight() * 0.75f).toInt()
        window.attributes = wlp
    }

    override fun onDataReady() {
        findViewById<TextView>(R.id.anthology_close).setOnClickListener(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_anthology_list
    }

    override fun hasMoreData(): Boolean {
        // Always true, unlike hasMoreData2, which follows the mode flag.
        return true
    }

    override fun isRefreshEnabled(): Boolean {
        return false
    }

    override fun createAdapter(): BaseQuickAdapter<*, *> {
        return AnthologyListAdapter(isAnthologyType)
    }

    override fun hasMoreData2(): Boolean {
        return isAnthologyType
    }

    override fun setEmptyOperator(empty: JAdapterEmptyOperator) {
        // Only the image is customized here; no empty description is set, unlike
        // ArticleListActivity.
        empty.setEmptyImage(R.drawable.img_empty)
    }

}
