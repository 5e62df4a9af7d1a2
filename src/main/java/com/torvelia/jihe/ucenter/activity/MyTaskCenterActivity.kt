/*
 * Task center screen: a refreshable list whose adapter and presenter come from the class
 * annotations, topped by a single TastCenterHeader row. The title bar's menu text "积分明细" opens the
 * score detail route when tapped.
 */
package com.torvelia.jihe.ucenter.activity

import android.view.MenuItem
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvelia.base.activity.JBaseRefreshActivity
import com.torvelia.base.annotation.Adapter
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.navigateTo
import com.torvelia.jihe.ucenter.adapter.MyTaskCenterAdapter
import com.torvelia.jihe.ucenter.presenter.MyTaskCenterPresenter
import com.torvelia.jihe.ucenter.view.IMyTaskCenterView
import com.torvelia.jihe.ucenter.widget.TastCenterHeader

/**
 *   任务中心
 */
@Adapter(MyTaskCenterAdapter::class)
@Presenter(MyTaskCenterPresenter::class)
@Route(path = "/usercenter/mytaskcenter/activity")
class MyTaskCenterActivity : JBaseRefreshActivity<IMyTaskCenterView, MyTaskCenterPresenter>(), IMyTaskCenterView {

    private var headView: TastCenterHeader? = null

    override fun initContent() {
        super.initContent()
        getTitleBar().setMenuText("积分明细")
    }

    override fun onViewClick(v: View) {
    }

    /**
     * The header is created on the first call and kept in headView, so later calls add that same
     * instance rather than building a new one each time.
     */
    override fun setAdapter(adapter: BaseQuickAdapter<*, *>) {
        if (null == headView) {
            headView = TastCenterHeader(this)
        }
        // With header-and-empty enabled, BaseQuickAdapter keeps showing the header while the empty
        // view is displayed, so the header stays visible even when the task list has no rows.
        adapter.setHeaderAndEmpty(true)
        adapter.addHeaderView(headView!!)
    }


    /**
     * Returns the fixed int -1 instead of resolving a color resource, unlike MyTopicActivity,
     * which looks up R.color.white.
     */
    override fun getWhiteColor(): Int {
        return -1
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    /**
     * The base handler runs first, then the screen always navigates to the score detail route,
     * whatever the menu item is.
     */
    override fun onMenuItemClick(menuItem: MenuItem) {
        super.onMenuItemClick(menuItem)
        navigateTo("/usercenter/scoredetail/activity")
    }
}
