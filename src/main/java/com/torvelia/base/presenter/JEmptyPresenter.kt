/*
 * Placeholder presenter whose data callbacks do nothing, except that the root-data and error
 * callbacks show a toast naming the method that was called.
 */
package com.torvelia.base.presenter

import com.torvelia.base.showToast
import com.torvelia.base.view.JBaseView
import com.torvelia.network.bean.RootWrapper

class JEmptyPresenter : JBasePresenter<JBaseView>() {
    override fun onData(code: Int, d: Any) {

    }

    override fun sendListData(code: Int, d: List<Any>) {

    }

    override fun sendRootData(code: Int, d: RootWrapper<*, *>) {
        showToast("callMyName ====  sendRootData")
    }

    override fun sendErrorData(code: Int, d: Throwable) {
        showToast("callMyName ====  sendErrorData")
    }
}
