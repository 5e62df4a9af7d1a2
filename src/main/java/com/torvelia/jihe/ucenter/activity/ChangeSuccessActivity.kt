/*
 * A confirmation screen that shows the total JH coin balance passed in the "money" route extra and
 * closes when the confirm view is tapped.
 */
package com.torvelia.jihe.ucenter.activity

import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.torvelia.base.activity.JExtendableActivity
import com.torvelia.base.annotation.Presenter
import com.torvelia.jihe.ucenter.presenter.ChangeSuccssPresenter
import com.torvelia.jihe.ucenter.view.IChangeView
import com.galmetec.resources.R

@Presenter(ChangeSuccssPresenter::class)
@Route(path = "/usercenter/changesuccess/activity")
class ChangeSuccessActivity : JExtendableActivity<IChangeView, ChangeSuccssPresenter>(), IChangeView {

    /**
     * Stays 0 when the route passes no value.
     */
    @Autowired(name = "money")
    @JvmField
    var money = 0

    override fun injectRouteParams() {
        ARouter.getInstance().inject(this)
    }

    override fun initContent() {
        // Builds the sentence by concatenating the injected amount.
        findViewById<TextView>(R.id.tv_text2).text = "当前JH币总额为" + money + "，JH币可以在商城使用"

    }

    override fun onViewClick(v: View) {
        // Compares the clicked view with tv_confirm by reference; all other clicks are ignored.
        if (v == findViewById<TextView>(R.id.tv_confirm)) {
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_change_success
    }

}
