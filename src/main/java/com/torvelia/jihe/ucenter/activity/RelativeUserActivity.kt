/*
 * Shows a refreshable list of users related to a routed keyword and h_id, where each row can be
 * followed or unfollowed. Route parameters are copied into the query indicator before loading. A
 * follow click goes from the adapter listener to the presenter, and the presenter's result returns
 * through showRemoveResult. That result updates the matching rows and the locally stored follow
 * count.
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
import com.torvelia.base.annotation.Adapter
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.bean.RelativeUserQueryIndicator
import com.torvelia.data.model.bean.ucenter.UsersListBean
import com.torvelia.jihe.ucenter.adapter.RelativeUserAdapter
import com.torvelia.jihe.ucenter.adapter.UsersListAdapter
import com.torvelia.jihe.ucenter.presenter.RelativeUserPresenter
import com.torvelia.jihe.ucenter.view.IRelativeUserView
import com.galmetec.resources.R
import kotlin.jvm.JvmField

/**
 * 相关用户
 */
@Route(path = "/user/activity/relateduser")
@Presenter(RelativeUserPresenter::class)
@Adapter(RelativeUserAdapter::class)
class RelativeUserActivity : JBaseRefreshActivity<IRelativeUserView, RelativeUserPresenter>(), IRelativeUserView {

    @JvmField
    @Autowired(name = "word")
    var word: String = ""

    @JvmField
    @Autowired(name = "h_id")
    var h_id: String = ""
    override fun injectRouteParams() {
        // ARouter fills word and h_id first, so the indicator lines below read the routed values;
        // an empty value is sent as "0".
        ARouter.getInstance().inject(this)
        userQueryIndicator.keyword = if (TextUtils.isEmpty(word)) "0" else word
        userQueryIndicator.h_id = if (TextUtils.isEmpty(h_id)) "0" else h_id
    }

    override fun getQueryIndicator(): QueryIndicator {
        return userQueryIndicator
    }

    /**
     * The cast throws ClassCastException if the base class supplies any other indicator type.
     */
    val userQueryIndicator: RelativeUserQueryIndicator
        get() = super.getQueryIndicator() as RelativeUserQueryIndicator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (getRefreshAdapter() as RelativeUserAdapter).onFollowClickListener = object : UsersListAdapter.OnFollowClickListener {
            override fun onFollowClick(view: View, item: UsersListBean) {
                // The presenter receives the whole row bean; the new status comes back later
                // through showRemoveResult.
                presenter.updateFollowStatus(item)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_relative_user
    }

    override fun initContent() {}
    override fun isTranslucentStatus(): Boolean {
        return true
    }

    override fun setEmptyOperator(empty: JAdapterEmptyOperator) {
        empty.setEmptyImage(R.drawable.ic_empty_content)
        empty.setEmptyDesc("这里空空如也")
    }

    override fun getWhiteColor(): Int {
        return Color.WHITE
    }

    override fun onViewClick(v: View) {}
    override fun hideUserListEmpty() {}
    override fun showUserListEmpty() {}
    override fun showRemoveResult(uid: String, status: String) {
        updateFollowStatus(uid, status)
    }

    /**
     * Every row is scanned without stopping, so each row with this uid gets the new status; only
     * rows whose status actually changes are redrawn.
     */
    private fun updateFollowStatus(uid: String, followStatus: String) {
        val listAdapter = getRefreshAdapter() as UsersListAdapter
        var i = 0
        val len: Int = listAdapter.data.size
        while (i < len) {
            if (uid == listAdapter.data[i].userId) {
                if (followStatus != listAdapter.data[i].followStatus) {
                    listAdapter.data[i].followStatus = followStatus
                    listAdapter.notifyItemChanged(i)
                }
            }
            ++i
        }
        //关注数同步
        val fans_count = if (followStatus == "1") (UserInfoMgr.copyUserInfo()!!
            .follow_count!!.toInt() + 1) else (UserInfoMgr.copyUserInfo()!!
            .follow_count!!.toInt() - 1)
        // The count moves by one per call, even when no row changed: status "1" turns a stored
        // "10" into "11", and any other status turns it into "9". The !! calls and toInt throw if
        // the stored user info or count is missing or not numeric.
        UserInfoMgr.createUserUpdater().updateFollowCount("$fans_count")
    }
}
