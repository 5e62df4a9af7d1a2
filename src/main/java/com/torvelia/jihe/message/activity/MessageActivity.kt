// Message centre page (missing from the first commit; opened as /message/msg/activity from the user home): hosts the message container fragment.
package com.torvelia.jihe.message.activity

import android.support.v4.app.Fragment
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.torvelia.base.activity.JExtendableActivity
import com.torvelia.base.navigateTo
import com.torvelia.base.presenter.JEmptyPresenter
import com.torvelia.base.view.JBaseView
import com.torvelia.jihe.message.R

@Route(path = "/message/msg/activity")
class MessageActivity : JExtendableActivity<JBaseView, JEmptyPresenter>(), JBaseView {

    override fun getLayoutId(): Int = R.layout.activity_message

    override fun initContent() {
        if (supportFragmentManager.findFragmentById(R.id.fl_container) != null) return
        supportFragmentManager.beginTransaction()
            .add(R.id.fl_container, navigateTo("/message/fragment/message_container") as Fragment).commit()
    }

    override fun onViewClick(v: View) {}
}
