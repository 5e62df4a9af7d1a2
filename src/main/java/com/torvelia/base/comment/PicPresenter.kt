/*
 * Forwards praise results from onData to the attached view.
 */
package com.torvelia.base.comment

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.torvelia.base.presenter.JBasePresenter
import com.torvelia.data.model.bean.Praise

/**
 * description:点赞时的Presenter
 */
class PicPresenter : JBasePresenter<IPicView>() {

    /**
     * Only what == 4096 is handled: the payload is cast to Praise and shown when non-null; any
     * other code gets only the base handling.
     */
    override fun onData(what: Int, data: Any) {
        super.onData(what, data)
        when(what) {
            4096 -> {
                ifViewAttached(object : MvpBasePresenter.ViewAction<IPicView> {
                    override fun run(view: IPicView) {
                        (data as Praise?)?.apply {
                            view.showPraise(this)
                        }
                    }
                })
            }
        }
    }
}
