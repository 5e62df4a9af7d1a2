/*
 * Presenter behind NetRawRequestActivityDemo that starts the about request through DemoModel. For
 * flag 1, onData appends the current count to appName and hands the text to the view if one is
 * attached. Both request paths raise count by one.
 */
package com.torvelia.demo.presenter

import android.content.Context
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.torvelia.base.presenter.JBasePresenter
import com.torvelia.data.model.bean.JhAboutInfo
import com.torvelia.demo.model.DemoModel
import com.torvelia.demo.view.IRawRequestDemoView

class RawRequestPresenter : JBasePresenter<IRawRequestDemoView>() {

    /**
     * Read when the reply arrives, not when the request is sent, so a second request before the
     * reply changes the number shown.
     */
    var count = 1
        private set

    override fun onData(flag: Int, data: Any) {
        when (flag) {
            1 -> {
                data as JhAboutInfo
                ifViewAttached(MvpBasePresenter.ViewAction<IRawRequestDemoView> { it.showContent(data.appName + count) })
            }
        }
    }

    fun sendRequest() {
        // An even count makes a fresh DemoModel, an odd count uses getModel. The first call, at
        // count 2, makes a new one.
        count++
        if (count % 2 == 0) {
            DemoModel(this).requestDefault()
        } else {
            getDemoModel().requestDefault()
        }
    }

    fun requestWithDialog(context: Context) {
        count++
        val demoModel = DemoModel(this)
        demoModel.setDialog(true)
        demoModel.setContext(context)
        demoModel.requestDefault()
    }

    private fun getDemoModel(): DemoModel {
        return getModel(DemoModel::class.java)
    }

}
