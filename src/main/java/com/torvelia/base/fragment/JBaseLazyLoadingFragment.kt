/*
 * Defers JBaseRefreshFragment's view binding until the fragment is both created and visible to the
 * user. onContentViewCreated only records the parent and marks a load as pending. onViewCreated,
 * or a visibility hint of true, then runs lazyLoad, which binds once and clears the flag.
 */
package com.torvelia.base.fragment

import android.os.Bundle
import android.support.annotation.CallSuper
import android.view.View
import com.torvelia.base.presenter.JBaseRefreshPresenter
import com.torvelia.base.view.JBaseRefreshView

/**
 * 1.继承子类JBaseRefreshFragment
 * 2.懒加载
 * 3.onContentViewCreated变成懒加载的过程
 */

abstract class JBaseLazyLoadingFragment
<V : JBaseRefreshView, P : JBaseRefreshPresenter<V>> :
        JBaseRefreshFragment<V, P>() {


    private var isPendingLoad = false
    private lateinit var parent: View


    @CallSuper
    override fun onContentViewCreated(parent: View) {
        isPendingLoad = true
        this.parent = parent
    }

    override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        if (userVisibleHint && isPendingLoad) {
            lazyLoad()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // 子页面可见时触发
        if (isVisibleToUser && isPendingLoad) {
            lazyLoad()
        }
    }

    // parent is always set by this point, because isPendingLoad becomes true only together with
    // it.
    private fun lazyLoad() {
        super.onContentViewCreated(parent)
        isPendingLoad = false
    }
}
