/*
 * Hosts one list fragment for recent updates, created by route with the injected id and a fixed
 * type of 103. initContent adds the fragment only when the container is empty. This way a fragment
 * restored after re-creation is reused instead of a second one being stacked on top.
 */
package com.torvelia.content.activity

import android.support.v4.app.Fragment
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.torvelia.base.activity.JExtendableActivity
import com.torvelia.base.annotation.Presenter
import com.torvelia.content.R
import com.torvelia.content.presenter.RecentUpdatePresenter
import com.torvelia.content.view.IRecentUpdateView
import kotlin.jvm.JvmField

/**
 * 功能：最近更新
 */
@Route(path = "/content/recent/update/activity")
@Presenter(RecentUpdatePresenter::class)
class RecentUpdateActivity : JExtendableActivity<IRecentUpdateView, RecentUpdatePresenter>(), IRecentUpdateView {

    @Autowired(name = "id")
    @JvmField
    var targetId = "0"

    override fun injectRouteParams() {
        ARouter.getInstance().inject(this)
    }

    override fun onViewClick(v: View) {
    }

    override fun initContent() {
        // The empty check stops a duplicate fragment from being added after the activity is
        // re-created.
        if (supportFragmentManager.findFragmentById(R.id.fl_container) == null) {
            supportFragmentManager.beginTransaction().add(R.id.fl_container, createFragment() as Fragment).commit()
        }
    }

    /**
     * 功能：创建最近更新列表的fragment
     */
    private fun createFragment(): Any {
        // The caller casts the result to Fragment, so this route must resolve to a fragment.
        return ARouter.getInstance().build("/content/fragment/hotdiscussion").withString("id", targetId)
                .withInt("type", 103).navigation()
    }

    /**
     * 功能：返回具体设置的资源id
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_recent_update
    }

    /**
     * 功能：是否沉侵在导航栏下面
     */
    override fun isTranslucentStatus(): Boolean {
        return true
    }
}
