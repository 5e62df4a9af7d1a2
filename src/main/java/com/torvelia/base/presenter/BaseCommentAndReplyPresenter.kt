/*
 * Specializes BaseCommentPresenter for IBaseCommentAndReplyCommitView views, and its loadData
 * override does nothing.
 */
package com.torvelia.base.presenter

import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.view.IBaseCommentAndReplyCommitView

class BaseCommentAndReplyPresenter : BaseCommentPresenter<IBaseCommentAndReplyCommitView>() {

    override fun loadData(query: QueryIndicator) {

    }
}
