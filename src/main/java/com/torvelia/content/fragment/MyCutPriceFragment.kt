/*
 * Declares a lazy-loading fragment over the base refresh view and presenter, with empty content
 * setup and click handling.
 */
package com.torvelia.content.fragment

import android.view.View
import com.torvelia.base.fragment.JBaseLazyLoadingFragment
import com.torvelia.base.presenter.JBaseRefreshPresenter
import com.torvelia.base.view.JBaseRefreshView

class MyCutPriceFragment : JBaseLazyLoadingFragment<JBaseRefreshView,JBaseRefreshPresenter<JBaseRefreshView>>(){
    override fun initContent() {

    }

    override fun onViewClick(v: View) {

    }

}
