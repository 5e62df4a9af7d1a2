/*
 * Base activity that adds Umeng session and page tracking, a fixed layout, a title-bar accessor
 * and soft-keyboard helpers on top of JEventBackActivity. onResume opens the session and then the
 * page, and onPause closes the page and then the session, so each page record sits inside a
 * session. Both switches are open so subclasses can change them, and page tracking alone can be
 * turned off through isPageStatisticsEnabled.
 */
package com.torvelia.base.activity

import android.content.Context
import android.view.inputmethod.InputMethodManager
import com.torvelia.base.R
import com.torvelia.base.abs.IToolBar
import com.torvelia.base.abs.UmPageStatisticsAnalyse
import com.torvelia.base.presenter.JBasePresenter
import com.torvelia.base.view.JBaseView
import com.orhanobut.logger.Logger
import com.umeng.analytics.MobclickAgent

/**
 * Typical Description：自身带有统计分析和事件用的基本Activity
 */
abstract class JExtendableActivity<V : JBaseView, P : JBasePresenter<V>> : JEventBackActivity<V, P>(), UmPageStatisticsAnalyse {

    /**
     * Every subclass uses this layout unless it overrides the method again.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_extendable
    }

    /**
     * Delegates to the presenter to reload its global model.
     */
    fun notifyTop() {
        presenter.loadGlobalModel()
    }

    fun getTitleBar(): IToolBar {
        return getContextGroupEvent().getToolBar()
    }

    protected override fun onResume() {
        super.onResume()
        setSessionStatistics(true)
        setPageStatistics(true)
    }

    override fun onPause() {
        try {
            super.onPause()
        } catch (e: Exception) {

        }
        // Closed in reverse order of onResume, page before session, so the page bracket nests
        // inside the session bracket.
        setPageStatistics(false)
        setSessionStatistics(false)
    }

    ///////////////////////////////////////////////////////////////////////////
    // Umeng 页面和session统计开关
    ///////////////////////////////////////////////////////////////////////////
    open fun setSessionStatistics(status: Boolean) {
        if (status) {
            MobclickAgent.onResume(this)
        } else {
            MobclickAgent.onPause(this)
        }

        Logger.d("${javaClass.simpleName} session statistics is $status now")
    }

    open fun setPageStatistics(status: Boolean) {
        // When disabled, both onPageStart and onPageEnd are skipped, which keeps the pair balanced
        // as long as the flag does not change between resume and pause.
        if (!isPageStatisticsEnabled()) {
            return
        }

        if (status) {
            // The page name is the simple class name, so activities with the same simple name in
            // different packages are counted as one page.
            MobclickAgent.onPageStart(javaClass.simpleName)
        } else {
            MobclickAgent.onPageEnd(javaClass.simpleName)
        }

        Logger.d("${javaClass.simpleName} page statistics is $status now")
    }

    override fun isPageStatisticsEnabled(): Boolean {
        return true
    }

    /////////////////////////////////////////////////////////////////////////// end

    /**
     * 打开软键盘
     */
    fun showSoftInput() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // toggleSoftInput flips the current state, so if the keyboard is already showing this call
        // can hide it instead.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
    }

    /**
     * 关闭软键盘
     */
    fun hideSoftInput() {
        val view = currentFocus
        // Without a focused view there is no window token to pass, so nothing is hidden.
        if (view != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }
}
