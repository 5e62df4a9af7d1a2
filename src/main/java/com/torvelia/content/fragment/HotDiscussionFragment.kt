/*
 * Shows the hot posts of one category in a two-column grid. After ARouter injection,
 * onBeforeViewCreated copies the module id, the type, the optional data type and the game id saved
 * in SPUtils into the base class's BlockMoreQuery. getQueryIndicator returns that same query
 * object, so the base refresh flow loads with these parameters. The rest of the list behaviour
 * comes from the base fragment.
 */
package com.torvelia.content.fragment

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SPUtils
import com.torvelia.base.annotation.Adapter
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.fragment.JBaseRefreshFragment
import com.torvelia.base.indicator.BlockMoreQuery
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.content.R
import com.torvelia.content.adapter.HotDiscussionAdapter
import com.torvelia.content.presenter.HotDiscussionPresenter
import com.torvelia.content.view.IHotDiscussionView
import kotlin.jvm.JvmField

/**
 * 按分类查看热帖
 */
@Route(path = "/content/fragment/hotdiscussion")
@Presenter(HotDiscussionPresenter::class)
@Adapter(HotDiscussionAdapter::class)
class HotDiscussionFragment : JBaseRefreshFragment<IHotDiscussionView, HotDiscussionPresenter>(), IHotDiscussionView {
    /**
     * blockMoreQuery reads super's indicator, so this override does not call itself.
     */
    override fun getQueryIndicator(): QueryIndicator = blockMoreQuery
    @Autowired(name = "type")
    @JvmField
    var type: Int = 1

    @Autowired(name = "id")
    @JvmField
    var id: String = "0"

    @Autowired(name = "data_type")
    @JvmField
    var data_type: Int = -1

    override fun onBeforeViewCreated() {
        super.onBeforeViewCreated()
        //注入自动绑定参数
        ARouter.getInstance().inject(this)

        blockMoreQuery.m_id = id
        blockMoreQuery.game_id = SPUtils.getInstance().getString("game_id")
        blockMoreQuery.m_type = type.toString()
        // data_type is copied only when positive, so both the -1 default and the 0 from a missing
        // key leave the query's value unchanged.
        if (data_type > 0) {
            blockMoreQuery.data_type = data_type.toString()
        }
    }

    override fun onViewClick(v: View) {
    }

    override fun getLayoutId(): Int = R.layout.fragment_hot_discussion

    /**
     * activity!! throws if the layout manager is requested while the fragment is detached.
     */
    override fun getLayoutManager(): RecyclerView.LayoutManager = GridLayoutManager(activity!!, 2)

    override fun initContent() {
    }

    val blockMoreQuery: BlockMoreQuery
        get() = super.getQueryIndicator() as BlockMoreQuery
}
