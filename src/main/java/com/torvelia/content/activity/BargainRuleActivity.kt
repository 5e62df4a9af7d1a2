/*
 * Registers a route to a toolbar screen whose content is only the activity_bargain_rule layout.
 * initContent and onViewClick are empty, so no views are looked up or handled in code, and
 * BargainRulePresenter is named through @Presenter.
 */
package com.torvelia.content.activity

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.torvelia.base.activity.JExtendableActivity
import com.torvelia.base.annotation.Presenter
import com.torvelia.content.R
import com.torvelia.content.presenter.BargainRulePresenter
import com.torvelia.content.view.IBargainView

@Presenter(BargainRulePresenter::class)
@Route(path = "/content/activity/bargainrule")
class BargainRuleActivity: JExtendableActivity<IBargainView, BargainRulePresenter>(), IBargainView {

    override fun onViewClick(v: View) {

    }
    override fun initContent() { }
    override fun getWhiteColor() = -1

    override fun hasToolbar() = true

    override fun getLayoutId() = R.layout.activity_bargain_rule
}
