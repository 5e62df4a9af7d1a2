/*
 * Screen whose tv_content text view shows the result of a request. Each click handler first
 * empties tv_content and then asks RawRequestPresenter to send, and the presenter later calls
 * showContent to fill it back in. The handlers are public methods that take a View, and nothing
 * here registers them.
 */
package com.torvelia.demo.activity

import android.widget.TextView
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.torvelia.base.activity.JExtendableActivity
import com.torvelia.base.annotation.Presenter
import com.torvelia.demo.R
import com.torvelia.demo.presenter.RawRequestPresenter
import com.torvelia.demo.view.IRawRequestDemoView

@Route(path = "/demo/activity/raw_request")
@Presenter(RawRequestPresenter::class)
class NetRawRequestActivityDemo : JExtendableActivity<IRawRequestDemoView, RawRequestPresenter>(),
                                  IRawRequestDemoView {

    override fun getLayoutId() = R.layout.activity_raw_request

    override fun hasToolbar() = true

    override fun onViewClick(v: View) {

    }

    override fun initContent() {

    }

    fun onClickNormalRequest(v: View) {
        val tvContent = findViewById<TextView>(R.id.tv_content)
        tvContent.text = ""
        getPresenter().sendRequest()
    }

    fun onClickDialogRequest(v: View) {
        val tvContent = findViewById<TextView>(R.id.tv_content)
        tvContent.text = ""
        // Passes this activity as the Context that the dialog request needs.
        getPresenter().requestWithDialog(this)
    }

    override fun showContent(message: String) {
        val tvContent = findViewById<TextView>(R.id.tv_content)
        tvContent.text = message
    }
}
