/*
 * Refreshable list screen with no route or view interface of its own; YListAdapter binds rows and
 * YListPresenter loads them, both named by annotation.
 */
package com.torvelia.demo.activity

import android.view.View
import com.torvelia.base.activity.JBaseRefreshActivity
import com.torvelia.base.annotation.Adapter
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.view.JBaseRefreshView
import com.torvelia.demo.adapter.YListAdapter
import com.torvelia.demo.presenter.YListPresenter

@Adapter(YListAdapter::class)
@Presenter(YListPresenter::class)
class YListActivity : JBaseRefreshActivity<JBaseRefreshView, YListPresenter>() {

    override fun onViewClick(v: View) {
    }

}
