/*
 * Shows the join-QQ-group list in a toolbar screen on the base refresh activity, taking its
 * adapter and presenter from the class annotations, with pull-to-refresh and load-more both turned
 * off.
 */
package com.torvelia.jihe.ucenter.activity

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.torvelia.base.activity.JBaseRefreshActivity
import com.torvelia.base.annotation.Adapter
import com.torvelia.base.annotation.Presenter
import com.torvelia.jihe.ucenter.adapter.JoinQQAdapter
import com.torvelia.jihe.ucenter.presenter.JoinQQPresenter
import com.torvelia.jihe.ucenter.view.IJoinQQView
import com.galmetec.resources.R

/**
 * 加入QQ群页面
 */
@Adapter(JoinQQAdapter::class)
@Presenter(JoinQQPresenter::class)
@Route(path = "/ucenter/join/qqactivity")
class JoinQQListActivity : JBaseRefreshActivity<IJoinQQView,JoinQQPresenter>(), IJoinQQView {
    override fun getLayoutId(): Int  =R.layout.activity_join_qq_list

    override fun isRefreshEnabled()=false

    override fun isLoadMoreEnabled() = false

    override fun hasToolbar() = true

    /**
     * No click is handled here; the empty body only satisfies the base class override.
     */
    override fun onViewClick(v: View) {

    }

}
