/*
 * Loads a special section's header and its footer list through SpecialModel and hands both to the
 * view. The header comes back through sendRootData under code 1 as a wrapper whose obj is the info
 * bean and whose list holds the items. The footer list arrives through sendListData under code 2.
 * An error under code 1 only tells the view loading finished, and onMessage drops every message.
 */
package com.torvelia.content.presenter

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.torvelia.base.presenter.JBasePresenter
import com.torvelia.content.model.SpecialModel
import com.torvelia.content.view.ISpecialView
import com.torvelia.data.model.bean.content.special.SpecialInfoBean
import com.torvelia.data.model.bean.content.special.SpecialItemBean
import com.torvelia.data.model.bean.content.videodetail.FooterLineBean
import com.torvelia.network.bean.RootWrapper

class SpecialPresenter : JBasePresenter<ISpecialView>() {
    fun loadSpecial(subId: String) {
        // Each call builds a new SpecialModel bound to this presenter; the result comes back to
        // sendRootData under code 1.
        SpecialModel(this).loadSubIndex(subId)
    }

    /**
     * 专区页面的底部内容列表
     */
    fun loadSpecialList() {
        // The footer list comes back through sendListData under code 2.
        SpecialModel(this).loadFooterContent()
    }

    override fun sendRootData(i: Int, d: RootWrapper<*, *>) {
        super.sendRootData(i, d)
        when (i) {
            1 -> {
                // A wrong obj type throws here, while the list cast checks only for ArrayList
                // since element types are erased at runtime.
                val info = d.data.obj as SpecialInfoBean
                val list = d.data.list as ArrayList<SpecialItemBean>
                ifViewAttached(MvpBasePresenter.ViewAction { view -> view.showSpecialInfo(info, list) })
            }
        }
    }

    override fun sendListData(i: Int, d: List<Any>) {
        super.sendListData(i, d)
        when (i) {
            2 -> {
                ifViewAttached(MvpBasePresenter.ViewAction { view ->
                    view.showFooterLines(d as List<FooterLineBean>)
                })
            }
        }
    }

    /**
     * The empty body makes no super call, so messages reach neither the base class nor the view.
     */
    override fun onMessage(i: Int, d: String?) {

    }

    /**
     * No super call, so the base class's error handling is skipped, and codes other than 1 are
     * ignored.
     */
    override fun sendErrorData(i: Int, t: Throwable) {
        when (i) {
            1 ->
                ifViewAttached(MvpBasePresenter.ViewAction { view ->
                    view.onLoadFinished()
                })
        }
    }
}
