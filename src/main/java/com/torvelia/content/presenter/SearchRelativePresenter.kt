/*
 * Runs a search and sends its results to a search view: loadData checks the query and asks
 * SearchModel for results, and the model's callbacks come back through sendRootData and
 * sendListData. A root response for request -16777216 first passes the header's related words to
 * the view, then passes its list through sendListData. That call sets the view's loading state and
 * then runs the base list handling. Request 4130 adjusts the stored follow count and posts a
 * follow change event.
 */
package com.torvelia.content.presenter

import android.text.TextUtils
import com.torvelia.base.event.EventProxy
import com.torvelia.base.event.bean.FollowChangeEvent
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.presenter.JBaseRefreshPresenter
import com.torvelia.base.showToast
import com.torvelia.content.model.SearchModel
import com.torvelia.content.view.ISearchRelativeView
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.bean.SearchQueryIndicator
import com.torvelia.data.model.bean.content.search.SearchAllHeaderInfo
import com.torvelia.data.model.bean.ucenter.UserInfo
import com.torvelia.network.bean.RootWrapper

open class SearchRelativePresenter : JBaseRefreshPresenter<ISearchRelativeView>() {

    private lateinit var userInfo: UserInfo
    /**
     * Built once, so every getQueryIndicator call returns the same instance.
     */
    private val queryIndicator: QueryIndicator = SearchQueryIndicator()

    override fun getQueryIndicator(): QueryIndicator {
        return queryIndicator
    }


    private val searchModel: SearchModel get() = getModel(SearchModel::class.java)

    override fun loadData(query: QueryIndicator) {
        if (query !is SearchQueryIndicator) {
            return
        }

        // An is_ins_card of "1" loads results even without a keyword. Otherwise an empty or null
        // keyword only shows a toast and sends no request.
        if ("1" == query.is_ins_card) {
            searchModel.loadSearchResults(query)
        } else if (TextUtils.isEmpty(query.keyword)) {
            showToast("没有传搜索关键字")
        } else {
            searchModel.loadSearchResults(query)
        }
    }

    override fun sendListData(params: Int, d: List<Any>) {
        when (params) {
            -16777216 -> {
                ifViewAttached {
                    // The flag is true only when the list has at least one item, so an empty list
                    // passes false.
                    it.showRelatedLoading(!d.isNullOrEmpty())
                }
            }
        }
        super.sendListData(params, d)
    }

    override fun sendRootData(params: Int, d: RootWrapper<out Any, out Any>) {
        // The base handling runs before the header and list are processed.
        super.sendRootData(params, d)
        when (params) {
            -16777216 -> {
                val headerInfo = d.data.obj
                if (headerInfo is SearchAllHeaderInfo) {
                    ifViewAttached {
                        val words = headerInfo.words
                        // A header without words leaves the related words view unchanged.
                        if (words != null) {
                            it.showRelatedWords(words)
                        }
                    }
                }
                var list = d.data.list
                // A response without a list counts as empty. The list goes through sendListData so
                // the loading state and the base list handling both run.
                sendListData(params, list ?: ArrayList())
            }

        }

        if (params == 4130) {
            ifViewAttached {
                var count = 0
                // A follow_status of "0" lowers the count by one and any other value raises it, so
                // a stored count of 10 becomes 9 or 11. The !! calls throw when there is no copied
                // user info or its count is null, and toInt throws on a non-numeric count.
                if (userInfo.follow_status == "0") {
                    count = UserInfoMgr.copyUserInfo()!!.follow_count!!.toInt() - 1
                } else {
                    count = UserInfoMgr.copyUserInfo()!!.follow_count!!.toInt() + 1
                }
                // The count is stored before the event is posted, and both happen only while a
                // view is attached.
                UserInfoMgr.createUserUpdater().updateFollowCount(count.toString())

                EventProxy.postFollowChange(
                    FollowChangeEvent(userInfo.user_id!!, userInfo.follow_status!!)
                )
            }
        }
    }

}
