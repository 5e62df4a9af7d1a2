/*
 * Shows recommended users in a three-column grid, where the user picks some and confirms the
 * choice. The adapter reports every change in the selection count. That count drives the confirm
 * button's text and selected state, and hides the back button while anything is chosen. Confirming
 * hands the chosen user ids to the presenter, and the refreshUsers callback closes the page. The
 * query carries the stored game id and asks for 12 users, with refresh and load-more turned off,
 * so a single page is shown.
 */
package com.torvelia.content.activity

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvelia.base.activity.JBaseRefreshActivity
import com.torvelia.base.annotation.Adapter
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.indicator.RecommentFollowQuery
import com.torvelia.content.R
import com.torvelia.content.adapter.RecommendExcellentUserAdapter
import com.torvelia.content.presenter.RecommendExcellentUsersPresenter
import com.torvelia.content.view.IRecommendExcellentUsersView

/**
 * 功能：推荐的优质用户
 */
@Route(path = "/content/good/users/activity")
@Presenter(RecommendExcellentUsersPresenter::class)
@Adapter(RecommendExcellentUserAdapter::class)
class RecommendExcellentUsersActivity :
        JBaseRefreshActivity<IRecommendExcellentUsersView, RecommendExcellentUsersPresenter>(), IRecommendExcellentUsersView {

    /**
     * 功能：取出页面共用的查询关键字
     * @return [RecommentFollowQuery]
     */
    fun getQuery(): RecommentFollowQuery {
        // The cast assumes the base class built a RecommentFollowQuery; any other type throws
        // ClassCastException.
        return super.getQueryIndicator() as RecommentFollowQuery
    }

    /**
     * 功能：获得查询基本参数
     */
    override fun getQueryIndicator(): QueryIndicator {
        return getQuery()
    }

    override fun initContent() {
        super.initContent()
        findViewById<TextView>(R.id.tv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_sure).setOnClickListener(this)
    }

    override fun isLoadMoreEnabled(): Boolean {
        return false
    }

    override fun isRefreshEnabled(): Boolean {
        return false
    }

    override fun injectRouteParams() {
        // The game id comes from shared preferences, not from route extras.
        getQuery().game_id = SPUtils.getInstance().getString("game_id")
        // Twelve users fill four full rows of the three-column grid.
        getQuery().sizePerPage = 12
    }

    override fun onViewClick(v: View) {
        if (v == findViewById<TextView>(R.id.tv_back)) {//取消页面
            finish()
        } else if (v == findViewById<TextView>(R.id.tv_sure)) {//确认选择
            // With nothing selected, tapping confirm does nothing.
            if (getUserAdapter().selectedUsers.size > 0) {
                val selectedUers = ArrayList<String>()
                for (nUsers in getUserAdapter().selectedUsers) {
                    // Only ids are sent, so three selected users give a list of three id strings.
                    selectedUers.add(nUsers.user_id)
                }
                getPresenter().loadUsers(this, selectedUers)
            }
        }
    }

    /**
     * 功能：返回具体设置的资源id
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_recommend_excellent_users
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(this, 3)
    }

    override fun getRefreshAdapter(): BaseQuickAdapter<*, *> {
        val adapter = super.getRefreshAdapter() as RecommendExcellentUserAdapter
        adapter.setOnSelectListener(object : RecommendExcellentUserAdapter.OnSelectClickListener {
            override fun onSelectChanged(selectCount: Int) {
                updateSelectionButtons(selectCount)
            }
        })
        return adapter
    }

    private fun getUserAdapter(): RecommendExcellentUserAdapter {
        // This goes through the overriding getRefreshAdapter, so the selection listener is set
        // again on each call.
        return getRefreshAdapter() as RecommendExcellentUserAdapter
    }

    override fun refreshUsers() {
        // Implements the view callback by closing the page.
        finish()
    }

    private fun updateSelectionButtons(selectedCount: Int) {
        findViewById<TextView>(R.id.tv_sure).setSelected(selectedCount > 0)
        // For example, 3 selected gives "已选择3 个兴趣用户确认选择", while 0 gives "您还没选择".
        findViewById<TextView>(R.id.tv_sure).text = if (selectedCount > 0) "已选择" + selectedCount + " 个兴趣用户确认选择" else "您还没选择"
        if (selectedCount > 0) {
            findViewById<TextView>(R.id.tv_back).setVisibility(View.GONE)
        } else {
            findViewById<TextView>(R.id.tv_back).setVisibility(View.VISIBLE)
        }
    }

    /**
     * 功能：重置contentView到状态栏以下
     * @param statusLeight 通知栏的高度
     */
    override fun resetContentViewWithStatusSpace(statusLeight: Int) {
        // Only the top padding grows, by the status bar height; the left, right and bottom padding
        // keep their current values.
        getContentView2().setPadding(getContentView2().paddingLeft, getContentView2().paddingTop + statusLeight, getContentView2()
        .paddingRight,
                getContentView2().paddingBottom)
    }
}
