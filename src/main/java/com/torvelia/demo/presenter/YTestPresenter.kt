/*
 * Sends the about request through a new YTestModel per call. When flag 0 arrives in onData, it
 * shows the reply's appName as a toast if a view is attached, and it ignores other flags.
 */
package com.torvelia.demo.presenter

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.torvelia.base.presenter.JBasePresenter
import com.torvelia.data.model.bean.JhAboutInfo
import com.torvelia.demo.model.YTestModel
import com.torvelia.demo.view.YTestView

class YTestPresenter : JBasePresenter<YTestView>() {

    override fun onData(flag: Int, data: Any) {
        when (flag) {
            0 -> {
                data as JhAboutInfo
                ifViewAttached(MvpBasePresenter.ViewAction<YTestView> { it.showToast(data.appName) })
            }
        }
    }

    fun requestData() {
        YTestModel(this).requestData()
    }
}
