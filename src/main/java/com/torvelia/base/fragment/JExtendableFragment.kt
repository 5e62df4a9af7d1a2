/*
 * Reports page start and end for this fragment to MobclickAgent, keyed by the class's simple name.
 * Resume, pause and visibility changes drive these reports.
 */
package com.torvelia.base.fragment

import com.alibaba.android.arouter.launcher.ARouter
import com.torvelia.base.abs.UmPageStatisticsAnalyse
import com.torvelia.base.presenter.JBasePresenter
import com.torvelia.base.view.JBaseView
import com.orhanobut.logger.Logger
import com.umeng.analytics.MobclickAgent

/**
 * 引入UmPage时长统计功能
 */
abstract class JExtendableFragment<V : JBaseView, P : JBasePresenter<V>> :
        JEventBackFragment<V, P>(), UmPageStatisticsAnalyse {


    override fun onResume() {
        super.onResume()
        // Resume and pause report only while the fragment is marked visible, so a hidden page in
        // the same activity records nothing.
        if (userVisibleHint) trackPageStatistics(true)
    }

    override fun onPause() {
        super.onPause()
        if (userVisibleHint) trackPageStatistics(false)
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        trackPageStatistics(isVisibleToUser)
    }

    /**
     * 统计页面时长
     */
    open fun trackPageStatistics(got: Boolean) {
        // Nothing is reported before the root view is inflated, which covers visibility hints set
        // before onCreateView.
        if (isPageStatisticsEnabled() && hasRootView()) {
            Logger.d(
                    javaClass.simpleName + " page statistics is " + got + " now", *emptyArray<Any>()
            )
            if (got) MobclickAgent.onPageStart(javaClass.simpleName)
            else MobclickAgent.onPageEnd(javaClass.simpleName)
        }
    }

    override fun isPageStatisticsEnabled(): Boolean {
        val activity = activity
        return if (activity is UmPageStatisticsAnalyse) !activity.isPageStatisticsEnabled() else true
    }

    /**
     * Builds an ARouter route for the path and navigates without a context, returning the
     * navigation result unchanged.
     */
    protected fun navigate(path: String): Any? {
        return ARouter.getInstance()
                .build(path)
                .navigation()
    }
}
