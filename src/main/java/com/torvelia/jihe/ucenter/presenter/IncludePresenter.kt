/*
 * Backs a paged list screen with an IncludeModel. loadData sends SpecialQueryIndicator queries to
 * queryMySpecial, and the three action methods give the model a context and a dialog flag before
 * calling removeSpecial, includeSpecial or addOrRemovePosts. Replies reach sendListData and
 * sendRootData, which let the base class act first and then show or hide the empty view or mark
 * loading start and end.
 */
package com.torvelia.jihe.ucenter.presenter

import android.content.Context
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter.ViewAction
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.presenter.JBaseRefreshPresenter
import com.torvelia.data.model.bean.SpecialQueryIndicator
import com.torvelia.jihe.ucenter.model.IncludeModel
import com.torvelia.jihe.ucenter.view.IIncludeView
import com.torvelia.network.bean.RootWrapper

/**
 * 我的收录的P层
 */
class IncludePresenter : JBaseRefreshPresenter<IIncludeView>() {

    /**
     * Kept in a field so getQueryIndicator returns this one instance on every call, and both
     * loadData and the first-page check in sendListData read it.
     */
    private val specialQueryIndicator: QueryIndicator = SpecialQueryIndicator()

    override fun getQueryIndicator(): QueryIndicator = specialQueryIndicator

    override fun loadData(query: QueryIndicator) {
        // Any other indicator type loads nothing.
        if (query is SpecialQueryIndicator) {
            getIncludeModel().queryMySpecial(query)
        }
    }

    private fun getIncludeModel() = getModel(IncludeModel::class.java)

    fun loadCourseArticle(context: Context, courseId: String, artId: String) {
        // apply returns the configured model, so removeSpecial runs only after the context and
        // dialog flag are set.
        getIncludeModel().apply {
            setContext(context)
            this.setDialog(true)
        }.also {
            it.removeSpecial(courseId, artId)
        }
    }

    fun refreshCourseArticle(context: Context, courseId: String, artId: String) {
        getIncludeModel().apply {
            setContext(context)
            this.setDialog(true)
        }.also {
            it.includeSpecial(courseId, artId)
        }
    }

    fun loadCoursePosts(context: Context, courseId: String, postsId: String, shouldRefresh: Boolean) {
        getIncludeModel().apply {
            setContext(context)
            this.setDialog(true)
        }.also {
            it.addOrRemovePosts(courseId, postsId, shouldRefresh)
        }
    }

    override fun sendListData(event: Int, d: List<Any>) {
        super.sendListData(event, d)
        // Only event -16777216 drives the empty-view check; other events stop after the base class
        // has them.
        if (event != -16777216) return
        // Only the first page decides the empty state, so an empty second page leaves the view
        // unchanged.
        if (getQueryIndicator().isFirstPage) {
            if (d.size > 0) {
                ifViewAttached(ViewAction { it.hideEmpty() })
            } else {
                ifViewAttached(ViewAction { it.showEmpty() })
            }
        }
    }

    override fun sendRootData(event: Int, d: RootWrapper<*, *>) {
        super.sendRootData(event, d)
        // Other events get only the base handling.
        when (event) {
            4097 ->
                ifViewAttached(ViewAction { it.onLoadEnd() })
            4096 ->
                ifViewAttached(ViewAction { it.onLoadStart() })
        }
    }

    override fun onEvent(event: Int) {
        super.onEvent(event)
    }

}
