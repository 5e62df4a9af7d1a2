/*
 * Shows the user's own submissions in a refreshable list, with the empty state filled in by
 * setEmptyOperator. A tap on time sort flips the arrow, writes sort_type into the shared
 * ComposeQuery and asks the presenter to reload the list. The game selection panel opens and
 * closes through onComposeLoaded. Both tap handlers and the view callback reach that method.
 * onComposeFailed hides the sort bar.
 */
package com.torvelia.jihe.ucenter.activity

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.flexbox.FlexboxLayout
import com.torvelia.base.activity.JBaseRefreshActivity
import com.torvelia.base.adapter.JAdapterEmptyOperator
import com.torvelia.base.annotation.Adapter
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.indicator.ComposeQuery
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.jihe.ucenter.adapter.UserComposeAdapter
import com.torvelia.jihe.ucenter.presenter.UserComposePresenter
import com.torvelia.jihe.ucenter.view.IUserComposeView
import com.galmetec.resources.R

/**
 * <pre>
 *     类说明  : 我的投稿页
 * </pre>
 */
@Route(path = "/ucenter/activity/user_compose", extras = 16)
@Adapter(UserComposeAdapter::class)
@Presenter(UserComposePresenter::class)
class UserComposeActivity :
    JBaseRefreshActivity<IUserComposeView, UserComposePresenter>(), IUserComposeView {

    override fun getLayoutId(): Int {
        return R.layout.activity_user_compose
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    override fun isErrorVisible(): Boolean {
        return true
    }

    override fun getQueryIndicator(): QueryIndicator {
        return getComposeQuery()
    }

    override fun initContent() {}

    override fun onViewClick(v: View) {}

    /**
     * The arrow's selected flag is the only record of the sort order. From unselected, one tap
     * gives rotation 180 and sort_type 1. The next tap gives rotation 0 and sort_type 0.
     */
    fun onClickTimeSort(v: View) {
        val selected = !findViewById<ImageView>(R.id.iv_time_tip).isSelected
        findViewById<ImageView>(R.id.iv_time_tip).isSelected = selected
        findViewById<ImageView>(R.id.iv_time_tip).rotation = if (selected) 180f else 0f
        getComposeQuery().sort_type = if (selected) 1 else 0
        // The refresh runs after sort_type is written, so the reload uses the new order.
        getPresenter().refreshData(this)
    }

    fun onClickGameSelect(v: View) {
        val viewGroup = findViewById<FlexboxLayout>(R.id.fl_game_list)
        // The panel toggles only when the flex list holds more than two children. With two or
        // fewer, the tap does nothing.
        if (viewGroup.childCount > 2) {
            onComposeLoaded()
        }
    }

    fun onClickDismissGameSelection(v: View) {
        onComposeLoaded()
    }

    /**
     * The cast throws ClassCastException if the base indicator is not a ComposeQuery.
     */
    fun getComposeQuery(): ComposeQuery {
        return super.getQueryIndicator() as ComposeQuery
    }

    // 切换游戏选择面板的显示状态，并旋转箭头
    override fun onComposeLoaded() {
        // Visibility is read before anything changes, and that value picks the direction. If the
        // panel is visible, the arrow turns back to 0 and the panel is set GONE. Otherwise the
        // arrow turns to 180 and the panel becomes VISIBLE. Each turn runs over 200 ms.
        val contentView = findViewById<FrameLayout>(R.id.ly_game_selection)
        val selected = contentView.visibility == View.VISIBLE
        if (selected) {
            findViewById<ImageView>(R.id.iv_game_arrow).animate()
                .rotation(0f).setDuration(200)
                .start()
        } else {
            findViewById<ImageView>(R.id.iv_game_arrow).animate()
                .rotation(180f).setDuration(200)
                .start()
        }
        contentView.visibility = if (selected) View.GONE else View.VISIBLE
    }

    override fun onComposeFailed() {
        // After a failed load, only the sort bar is hidden.
        findViewById<LinearLayout>(R.id.ly_sort).visibility = View.GONE
    }

    override fun setEmptyOperator(empty: JAdapterEmptyOperator) {
        empty.setEmptyImage(R.mipmap.ic_empty_compose)
        empty.setEmptyDesc("暂时没有你的创作哦~\nhttp:www.creator-site.example进行创作\n（需要联系客服开通权限）")
    }

}
