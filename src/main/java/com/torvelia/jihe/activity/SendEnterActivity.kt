/*
 * Shows a chooser with an article entry and a topic entry, each reachable by its icon, label and
 * tip, plus a close icon. initContent sends all seven clicks to onViewClick. That method compares
 * the tapped view with fresh findViewById lookups and opens the article or topic editor route with
 * is_need_show_guide set to true. Every branch finishes the chooser, so it is not left on the back
 * stack.
 */
package com.torvelia.jihe.activity

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.torvelia.base.activity.JExtendableActivity
import com.torvelia.base.annotation.Presenter
import com.torvelia.jihe.R
import com.torvelia.jihe.presenter.SendEnterPresenter
import com.torvelia.jihe.view.ISendEnterView

@Route(path = "/host/activity/sendenter")
@Presenter(SendEnterPresenter::class)
class SendEnterActivity : JExtendableActivity<ISendEnterView, SendEnterPresenter>(), ISendEnterView {
    override fun initContent() {
        findViewById<View>(R.id.iv_send_article).setOnClickListener(this)
        findViewById<View>(R.id.tv_send_article).setOnClickListener(this)
        findViewById<View>(R.id.tv_send_article_tip).setOnClickListener(this)
        findViewById<View>(R.id.iv_send_topic).setOnClickListener(this)
        findViewById<View>(R.id.tv_send_topic).setOnClickListener(this)
        findViewById<View>(R.id.tv_send_topic_tip).setOnClickListener(this)
        findViewById<View>(R.id.iv_close).setOnClickListener(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_send_enter

    override fun onViewClick(v: View) {
        // Views are compared by reference, so a match means the tap came from the view that
        // findViewById returns for that id in this layout.
        if (v == findViewById(R.id.iv_close)) {
            finish();
        } else if (v == findViewById(R.id.iv_send_article) || v == findViewById(R.id.tv_send_article) || v == findViewById(R.id.tv_send_article_tip)) {
            ARouter.getInstance().build("/content/send/article/activity").withBoolean("is_need_show_guide", true).navigation()
            finish()
        } else if (v == findViewById(R.id.iv_send_topic) || v == findViewById(R.id.tv_send_topic) || v == findViewById(R.id.tv_send_topic_tip)) {
            ARouter.getInstance().build("/content/send/topicnew/activity").withBoolean("is_need_show_guide", true).navigation()
            finish()

        }
    }
}
