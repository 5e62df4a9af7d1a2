/*
 * Holds shared setup for a host that can be either a JBaseActivity or a JBaseFragment.
 * attachMaster stores the host, builds the toolbar, and then adjusts the status bar and top
 * spacing, in that order. The toolbar exists only after initToolBar, so getToolBar throws for
 * hosts that never got one. createPresenter builds an MVP presenter from the class's @Presenter
 * annotation and falls back to JEmptyPresenter on any failure.
 */
package com.torvelia.base.unite

import android.app.Activity
import android.support.v7.widget.Toolbar
import android.view.View
import com.blankj.utilcode.util.BarUtils
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import com.torvelia.base.abs.IToolBar
import com.torvelia.base.activity.JBaseActivity
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.fragment.JBaseFragment
import com.torvelia.base.presenter.JEmptyPresenter
import com.torvelia.base.toolbar.BaseToolBarImpl
import com.torvelia.library.util.StatusBarUtil
import com.orhanobut.logger.Logger

open class JDefaultContextGroupEvent {

    private var toolBar: IToolBar? = null
    private var master: Any? = null

    /**
     * Instantiates the annotation's class through its public no-arg constructor. Any Throwable,
     * including a missing annotation (getAnnotation returns null) or a missing constructor, is
     * logged and replaced by a JEmptyPresenter. Because of erasure, the cast to P is not checked
     * here; a wrong type only fails later at the caller.
     */
    fun <P : MvpPresenter<out MvpView>> createPresenter(c: Class<*>): P {
        val annotation = c.getAnnotation(Presenter::class.java)
        return try {
            annotation.value.java.getConstructor().newInstance() as P
        } catch (e: Throwable) {
            Logger.d(e.message)
            @Suppress("UNCHECKED_CAST")
            JEmptyPresenter() as P
        }
    }

    /**
     * 绑定主对象，因为既可以为Activity也可以为Fragment对象
     */
    fun attachMaster(master: Any) {
        // Kept as Any so both host kinds fit; every later step re-checks the type with is.
        this.master = master
        setupToolBar()
        adjustStatusBar()
    }

    private fun adjustStatusBar() {
        val host = getMaster()
        // A non-translucent status bar gets a solid colour. A translucent one is made transparent
        // or translucent depending on isStatusBarEnabled.
        if (host is JBaseActivity<*, *>) {
            if (!host.isTranslucentStatus()) {
                setStatusBarColor(host, host.getWhiteColor())
            } else if (host.isStatusBarEnabled()) {
                StatusBarUtil.setTransparent(host)
            } else {
                StatusBarUtil.setTranslucent(host)
            }
            if (!host.hasToolbar()) {
                // 如果隐藏ToolBar，需要重新调整Top
                host.resetContentViewWithStatusSpace(BarUtils.getStatusBarHeight())
            }
        }

        val host2 = getMaster()
        if (host2 is JBaseFragment<*, *>) {
            // A fragment gets status-bar-height top padding only when lazy loading is off and the
            // host activity is not yet ready.
            if (!(host2.isLazyLoadEnabled() || host2.isHostActivityReady)) {
                host2.addTopPadding(BarUtils.getStatusBarHeight())
            }
        }
    }

    private fun setupToolBar() {
        val host = getMaster()
        if (host is JBaseActivity<*, *>) {
            setupActivityToolBar(host)
        }
        val host2 = getMaster()
        if (host2 is JBaseFragment<*, *>) {
            setupFragmentToolBar(host2)
        }
    }

    private fun setupFragmentToolBar(fragment: JBaseFragment<*, *>) {
        // Only lazy-load fragments get a toolbar. fragment.view!! requires that the fragment's
        // view has already been created.
        if (fragment.isLazyLoadEnabled()) {
            initToolBar(fragment.isTransparentStatusBar(), fragment.view!!)

            if (!getToolBar().hasToolbar && !shouldInterceptToolbar(getToolBar().toolBar)) {
            }
            // getToolBar is safe here because initToolBar ran just above.
            getToolBar().setTitle(fragment.getFragmentName())
            getToolBar().setBackgroundColor(fragment.primaryColor)
        }
    }

    private fun setupActivityToolBar(activity: JBaseActivity<*, *>) {
        // When hasToolbar() is false no toolbar is created, so getToolBar() would throw
        // afterwards.
        if (activity.hasToolbar()) {
            // The activity's isTranslucentStatus value is passed as the toolbar's statusBarLight
            // flag, and the toolbar is built over getContentView2().
            initToolBar(activity.isTranslucentStatus(), activity.getContentView2())
            getToolBar().setBackgroundColor(activity.getPrimaryColor())
        }
    }

    fun setStatusBarColor(act: Activity, color: Int) {
        StatusBarUtil.setColor(act, color)
    }

    private fun getMaster(): Any? {
        return master
    }

    /**
     * Throws a NullPointerException before attachMaster, and also for an activity without a
     * toolbar or a fragment without lazy loading.
     */
    fun getToolBar(): IToolBar {
        return this.toolBar!!
    }

    /**
     * Each call replaces any earlier toolbar instance.
     */
    protected fun initToolBar(statusBarLight: Boolean, decor: View) {
        this.toolBar = BaseToolBarImpl(statusBarLight, decor)
    }

    /**
     * 不同的controller可能对ToolBar有不同的用处，如果发现这里无法满足要求，请覆写该方法
     * 可以在方法中对不同的ToolBar控件进行自定义
     */
    open fun shouldInterceptToolbar(toolbar: Toolbar) = false

    open fun releaseToolBar() {
        // Does nothing when no toolbar was ever built.
        if (toolBar != null) {
            toolBar!!.hideToolbar()
        }
    }
}
