/*
 * Screen that shows a toast with the app name from a request. Once onDataReady runs, tv_request
 * gets this activity as its click listener, a click calls requestData, and YTestPresenter answers
 * through showToast.
 */
package com.torvelia.demo.activity

import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.torvelia.base.activity.JExtendableActivity
import com.torvelia.base.annotation.Presenter
import com.torvelia.demo.R
import com.torvelia.demo.presenter.YTestPresenter
import com.torvelia.demo.view.YTestView

@Presenter(YTestPresenter::class)
class YTestActivity : JExtendableActivity<YTestView, YTestPresenter>(), YTestView {

    override fun getLayoutId(): Int {
        return R.layout.activity_y_test
    }

    override fun onViewClick(v: View) {
        // Only tv_request gets this listener in onDataReady, so this check matches clicks on that
        // view.
        if (v == findViewById<TextView>(R.id.tv_request)) {
            getPresenter().requestData()
        }
    }

    override fun onDataReady() {
        // Registers this activity so that clicks on tv_request reach onViewClick.
        findViewById<TextView>(R.id.tv_request).setOnClickListener(this)
    }

    override fun initContent() {

    }

    override fun showToast(message: String) {
        ToastUtils.showLong(message)
    }
}
