/*
 * Lists the articles of one wiki block in a refreshable screen titled from the route.
 * injectRouteParams injects the extras and copies mId into the WikiListQuery that
 * getQueryIndicator hands to the base class, so that query carries the block id. isEditMode is
 * true only while module is "wiki", which is its default when the extra is missing.
 */
package com.torvelia.content.activity

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torvelia.base.activity.JBaseRefreshActivity
import com.torvelia.base.adapter.reuse.UniteArticleAdapter
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.indicator.WikiListQuery
import com.torvelia.content.presenter.WikiBlockPresenter
import com.torvelia.content.view.IWikiBlockView
import kotlin.jvm.JvmField

@Presenter(value = WikiBlockPresenter::class)
@Route(path = "/content/activity/wiki_block")
class WikiBlockActivity : JBaseRefreshActivity<IWikiBlockView, WikiBlockPresenter>(), IWikiBlockView {

    @Autowired(name = "title")
    @JvmField var title: String? = ""

    @Autowired(name = "m_id")
    @JvmField
    var mId: String? = null

    @Autowired(name = "module")
    @JvmField var module: String = "wiki"

    override fun getQueryIndicator(): QueryIndicator = getWikiListQuery()

    override fun injectRouteParams() {
        ARouter.getInstance().inject(this)
        getWikiListQuery().m_id = mId
    }

    override fun onViewClick(v: View) {
    }

    override fun initContent() {
        setTitle(title)
    }

    /**
     * Calls super to reach the base query object; calling the override here would recurse, since
     * getQueryIndicator returns this method's result. A query of another type throws
     * ClassCastException.
     */
    fun getWikiListQuery(): WikiListQuery = super.getQueryIndicator() as WikiListQuery

    override fun isTranslucentStatus() = true

    override fun hasToolbar() = true

    override val isEditMode get() = "wiki" == module

    override fun createAdapter(): BaseQuickAdapter<out Any, out BaseViewHolder> {
        val adapter = UniteArticleAdapter()
        // Rows show a head image and no divider after the last item.
        adapter.setConfig(object : UniteArticleAdapter.ExtraConfig() {
            override fun showLastDivider() = false
            override fun showHeadImage() = true
        })
        return adapter
    }
}
