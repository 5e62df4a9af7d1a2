/*
 * Shows a refreshable list of users for a given user id, falling back to the logged-in user when
 * none is routed in. The annotations attach the presenter and adapter, and the base refresh class
 * loads pages through the query indicator set up during route injection. A follow click on a row
 * goes to presenter.updateFollowStatus. The result comes back through showRemoveResult, which
 * patches the matching rows in place instead of reloading the list.
 */
package com.torvelia.jihe.ucenter.activity

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.torvelia.base.activity.JBaseRefreshActivity
import com.torvelia.base.adapter.JAdapterEmptyOperator
import com.torvelia.base.adapter.item_decoration.LineItemDecoration
import com.torvelia.base.annotation.Adapter
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.getContextColor
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.bean.UsersListQueryIndicator
import com.torvelia.data.model.bean.ucenter.UsersListBean
import com.torvelia.jihe.ucenter.adapter.BlackListAdapter
import com.torvelia.jihe.ucenter.adapter.UsersListAdapter
import com.torvelia.jihe.ucenter.presenter.BlackListPresenter
import com.torvelia.jihe.ucenter.view.IBlackListView
import com.galmetec.resources.R

@Presenter(BlackListPresenter::class)
@Adapter(BlackListAdapter::class)
@Route(path = "/ucenter/activity/blacklist")
class BlackListActivity : JBaseRefreshActivity<IBlackListView, BlackListPresenter>(), IBlackListView {

    /**
     * Filled from the "user_id" route extra; it stays empty when none is passed.
     */
    @JvmField
    @Autowired(name = "user_id")
    var userID = ""

    override fun injectRouteParams() {
        // Injection must come first; otherwise userID is still empty and the indicator always gets
        // the logged-in uid.
        ARouter.getInstance().inject(this)
        // Falls back to the logged-in user when no user id was passed
        getUsersQueryIndicator().userId =
            if (TextUtils.isEmpty(userID)) UserInfoMgr.uid else userID
    }

    override fun getWhiteColor(): Int {
        return Color.WHITE
    }

    override fun isTranslucentStatus(): Boolean {
        return true
    }

    override fun initContent() {
        val itemDecoration = LineItemDecoration()
        // Draws dividers between rows in the divider_line color.
        itemDecoration.setColor(getContextColor(this, R.color.divider_line))
        getRecyclerView().addItemDecoration(itemDecoration)
    }

    override fun getQueryIndicator(): QueryIndicator {
        // The base class queries with this indicator, the same object that was given its userId
        // during injection.
        return getUsersQueryIndicator()
    }

    override fun setEmptyOperator(empty: JAdapterEmptyOperator) {
        empty.apply {
            setEmptyImage(R.drawable.ic_empty)
            setEmptyDesc("这里空空如也")
        }
    }

    override fun onViewClick(v: View) {
    }

    override fun showRemoveResult(uid: String, status: String) {
        // Receives the user id and new status and updates the visible rows without a refresh.
        updateFollowStatus(uid, status)
    }

    // Updates every list item of the given user whose follow status differs
    private fun updateFollowStatus(uid: String, status: String) {
        (getRefreshAdapter() as UsersListAdapter).apply {
            // Scans the whole list because one user may fill several rows. Only rows whose status
            // differs are rebound, so a repeated result with the same status changes nothing.
            data.forEachIndexed { index, usersListBean ->
                if (usersListBean.userId == uid && usersListBean.followStatus != status) {
                    usersListBean.followStatus = status
                    notifyItemChanged(index)
                }
            }
        }
    }

    override fun showBlackListEmpty() {
    }

    override fun hideBlackListEmpty() {
    }

    fun getUsersQueryIndicator(): UsersListQueryIndicator {
        // Casts the base class's indicator; a ClassCastException follows if it is any other type.
        return super.getQueryIndicator() as UsersListQueryIndicator
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set after super.onCreate so the adapter created by the base class exists.
        super.onCreate(savedInstanceState)
        (getRefreshAdapter() as BlackListAdapter).onFollowClickListener = object : UsersListAdapter.OnFollowClickListener {
            override fun onFollowClick(view: View, item: UsersListBean) {
                // The outcome returns asynchronously through showRemoveResult.
                presenter.updateFollowStatus(item)
            }
        }
    }
}
