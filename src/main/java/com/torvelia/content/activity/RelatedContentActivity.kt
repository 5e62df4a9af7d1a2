/*
 * Lists content related to a keyword and an h_id passed in through ARouter. injectRouteParams
 * copies both route values into the base class's query indicator and turns an empty value into
 * "0". The presenter and adapter are named in the class annotations. This class itself only sets
 * the layout, the empty-state image and text, and turns on pull-to-refresh.
 */
package com.torvelia.content.activity

import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.torvelia.base.activity.JBaseRefreshActivity
import com.torvelia.base.adapter.JAdapterEmptyOperator
import com.torvelia.base.annotation.Adapter
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.content.R
import com.torvelia.content.adapter.RelatedContentAdapter
import com.torvelia.content.presenter.RelatedContentPresenter
import com.torvelia.content.view.IRelatedContentView
import com.torvelia.data.model.bean.RelativeContentQueryIndicator
import kotlin.jvm.JvmField

/**
 * 内容相关的内容
 */
@Adapter(RelatedContentAdapter::class)
@Presenter(RelatedContentPresenter::class)
@Route(path = "/content/activity/relatedcontent")
class RelatedContentActivity : JBaseRefreshActivity<IRelatedContentView, RelatedContentPresenter>(),
    IRelatedContentView {
    /**
     * Filled by ARouter.inject from the route extra "word"; it keeps the empty default when the
     * extra is absent.
     */
    @JvmField
    @Autowired(name = "word")
    var word: String = ""

    @JvmField
    @Autowired(name = "h_id")
    var h_id: String = ""

    override fun setEmptyOperator(empty: JAdapterEmptyOperator) {
        empty.setEmptyImage(R.drawable.ic_empty_content)
        empty.setEmptyDesc("这里空空如也")
    }

    override fun getQueryIndicator(): QueryIndicator {
        return relatedContentQuery
    }

    /**
     * Casts the base class's indicator; any type other than RelativeContentQueryIndicator throws
     * ClassCastException.
     */
    val relatedContentQuery: RelativeContentQueryIndicator
        get() = super.getQueryIndicator() as RelativeContentQueryIndicator

    /**
     * inject must run first so that word and h_id hold the route values. For example, a route with
     * no h_id leaves it as "", and TextUtils.isEmpty then sends "0" into the query.
     */
    override fun injectRouteParams() {
        ARouter.getInstance().inject(this)
        relatedContentQuery.keyword = if (TextUtils.isEmpty(word)) "0" else word!!
        relatedContentQuery.h_id = if (TextUtils.isEmpty(h_id)) "0" else h_id!!
    }

    override fun initContent() {}
    override fun getWhiteColor(): Int {
        return -1
    }

    override fun onViewClick(v: View) {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_related_content
    }

    override fun isRefreshEnabled(): Boolean {
        return true
    }
}
