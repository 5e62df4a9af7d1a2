/*
 * Declares the routed score-detail list screen. The presenter and adapter come through
 * annotations, and loading and refreshing are left to JBaseRefreshActivity. This class only sets
 * the toolbar, layout, empty-state content and a color value.
 */
package com.torvelia.jihe.ucenter.activity

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.torvelia.base.activity.JBaseRefreshActivity
import com.torvelia.base.adapter.JAdapterEmptyOperator
import com.torvelia.base.annotation.Adapter
import com.torvelia.base.annotation.Presenter
import com.torvelia.jihe.ucenter.adapter.ScoreDetailAdapter
import com.torvelia.jihe.ucenter.presenter.ScoreDetailPresenter
import com.torvelia.jihe.ucenter.view.IScoreDetailView
import com.galmetec.resources.R

@Route(path = "/usercenter/scoredetail/activity")
@Presenter(ScoreDetailPresenter::class)
@Adapter(ScoreDetailAdapter::class)
class ScoreDetailActivity : JBaseRefreshActivity<IScoreDetailView, ScoreDetailPresenter>(),
    IScoreDetailView {

    /**
     * This screen has no clickable views of its own, so clicks are ignored.
     */
    override fun onViewClick(v: View) {
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    /**
     * Sets the image and text the adapter shows when the list has no entries.
     */
    override fun setEmptyOperator(empty: JAdapterEmptyOperator) {
        empty.setEmptyImage(R.drawable.ic_empty_score)
        empty.setEmptyDesc("暂无积分明细")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_score_detail
    }

    /**
     * As a packed ARGB Int, -1 is 0xFFFFFFFF, which is opaque white.
     */
    override fun getWhiteColor(): Int {
        return -1
    }

}
