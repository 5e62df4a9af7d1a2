/*
 * Lists users for a user id passed through the router, with the list kind (1 or 2) taken from the
 * data_for extra. The list kind picks the title and the empty-state text. injectRouteParams copies
 * the route extras into the UsersListQueryIndicator that getQueryIndicator hands to the base
 * activity, so the query follows the extras. Follow taps on a row go to the presenter. EventBus
 * events keep the screen current: a login or logout re-requests the list, and a follow change
 * patches only the matching row.
 */
package com.torvelia.jihe.ucenter.activity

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
import com.torvelia.base.event.bean.FollowChangeEvent
import com.torvelia.base.event.bean.UserEvent
import com.torvelia.base.getContextColor
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.bean.UsersListQueryIndicator
import com.torvelia.data.model.bean.ucenter.UsersListBean
import com.torvelia.jihe.ucenter.adapter.UsersListAdapter
import com.torvelia.jihe.ucenter.presenter.UsersListPresenter
import com.torvelia.jihe.ucenter.view.IUsersList
import com.galmetec.resources.R
import kotlin.jvm.JvmField
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/ucenter/activity/users_list")
@Adapter(UsersListAdapter::class)
@Presenter(UsersListPresenter::class)
class UsersListActivity : JBaseRefreshActivity<IUsersList, UsersListPresenter>(), IUsersList {
    override fun getQueryIndicator(): QueryIndicator {
        return usersListIndicator
    }

    /**
     * Read by initContent and setEmptyOperator: 1 and 2 each get their own title and empty text,
     * and any other value leaves both unset.
     */
    @Autowired(name = "data_for")
    @JvmField
    var dataFor: Int = 1

    @Autowired(name = "user_id")
    @JvmField
    var userID: String = ""

    private val adapter by lazy { getRefreshAdapter() as UsersListAdapter }

    /**
     * Casts the base class's indicator on every read, so the base class must supply a
     * UsersListQueryIndicator or this throws ClassCastException.
     */
    val usersListIndicator: UsersListQueryIndicator
        get() = super.getQueryIndicator() as UsersListQueryIndicator

    override fun injectRouteParams() {
        // Injection has to come first so that dataFor and userID hold the route extras before they
        // are copied into the indicator.
        ARouter.getInstance().inject(this)
        usersListIndicator.type = dataFor
        // An empty or missing user_id falls back to UserInfoMgr.uid.
        usersListIndicator.userId = if (TextUtils.isEmpty(userID)) UserInfoMgr.uid else userID
    }

    override fun getWhiteColor(): Int {
        return -1
    }

    override fun hasToolbar() = true

    override fun initContent() {
        if (dataFor == 1) {
            title = "所有粉丝"
        } else if (dataFor == 2) {
            title = "所有关注"
        }
        val decoration = LineItemDecoration()
        decoration.setColor(getContextColor(this@UsersListActivity, R.color.users_list_divider))
        getRecyclerView().addItemDecoration(decoration)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The listener is attached after super.onCreate; each follow tap hands that row's bean to
        // the presenter.
        super.onCreate(savedInstanceState)
        (getRefreshAdapter() as UsersListAdapter).onFollowClickListener = object : UsersListAdapter.OnFollowClickListener {
                override fun onFollowClick(view: View, item: UsersListBean) {
                    presenter.followUser(item)
                }

            }
    }

    override fun onViewClick(v: View) {
    }

    override fun setEmptyOperator(empty: JAdapterEmptyOperator) {
        empty.setEmptyImage(R.drawable.img_users_list_empty)
        when (dataFor) {
            1 ->
                empty.setEmptyDesc("还没有被人粉过呢")
            2 ->
                empty.setEmptyDesc("这里空空如也")
        }
    }

    override fun isTranslucentStatus(): Boolean {
        return true
    }

    override fun isRefreshEnabled(): Boolean {
        return false
    }

    override fun showUserListEmpty() {
    }

    override fun hideUserListEmpty() {
        showEmptyState()
    }

    /**
     * Updates one row in place instead of reloading. It walks the rows in order, skips any row
     * whose status already matches, sets the status on the first matching user whose status
     * differs and rebinds only that position. The break leaves any later duplicate of the same
     * user untouched, and an event that changes nothing causes no redraw.
     */
    private fun updateFollowStatus(userId: String?, followStatus: String) {
        val data = adapter.data
        for ((i, bean) in data.withIndex()) {
            if (bean.userId == userId && bean.followStatus != followStatus) {
                bean.followStatus = followStatus
                adapter.notifyItemChanged(i)
                break
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUserDataChanged(d: UserEvent) {
        // Any other kind of UserEvent is ignored; a login or logout re-requests the list through
        // onRefreshRequested.
        if (d.login() || d.logout()) {
            onRefreshRequested()
        }
    }

    /**
     * Runs on the main thread, so the adapter can be changed directly when a follow change is
     * posted from elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventFollowStateChange(followChangeEvent: FollowChangeEvent) {
        updateFollowStatus(followChangeEvent.userId, followChangeEvent.followState)
    }

    companion object
}
