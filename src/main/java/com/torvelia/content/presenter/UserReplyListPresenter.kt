/*
 * Loads a list of replies and tells the view whether a refresh came back empty. loadData picks the
 * post reply list when the query has an invi_reply_id, and the user reply list otherwise.
 * sendRootData checks the list from refresh-mode results. onErrorWithExtra restores a comment's
 * point state on code 4168.
 */
package com.torvelia.content.presenter

import android.text.TextUtils
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.indicator.ReplyQuery
import com.torvelia.base.presenter.BaseCommentPresenter
import com.torvelia.base.unite.CommentItemOperation
import com.torvelia.content.view.IUserReplyView
import com.torvelia.data.model.bean.comment.CommentBean
import com.torvelia.network.bean.RootWrapper

class UserReplyListPresenter : BaseCommentPresenter<IUserReplyView>() {

    private val replyQuery : QueryIndicator = ReplyQuery()

    override fun getQueryIndicator(): QueryIndicator {
        return replyQuery
    }

    override fun loadData(query: QueryIndicator) {
        val replyQuery: ReplyQuery = query as ReplyQuery
        // TextUtils.isEmpty treats both null and "" as empty, so either value sends the request to
        // the user reply list.
        if (!TextUtils.isEmpty(replyQuery.invi_reply_id)) {
            getModel(false).loadPostReplyList(replyQuery)
        } else {
            getModel(false).loadUserReplyList(replyQuery)
        }
    }

    override fun getDirectOperationCode(): Int {
        return 0
    }

    override fun onErrorWithExtra(what: Int, e: Throwable, extra: Any?) {
        super.onErrorWithExtra(what, e, extra)
        when(what) {
            // For this code the extra must be a CommentBean, which is handed to
            // CommentItemOperation together with the attached view.
            4168 -> {
                ifViewAttached {
                    CommentItemOperation.restoreCommentPoint(extra as CommentBean, it)
                }
            }
            else -> {}
        }
    }

    override fun sendRootData(what: Int, d: RootWrapper<*, *>) {
        super.sendRootData(what, d)
        when (what) {
            -16777216 -> {
                // Only refresh-mode results are checked, so later pages never make these view
                // calls; a null or empty list calls onReplyLiked, and a list with any entries
                // calls onReplyUnliked.
                if(getQueryIndicator().isRefreshMode) {
                    val list = d.data.list
                    ifViewAttached {
                        if(list.isNullOrEmpty()) {
                            it.onReplyLiked()
                        } else {
                            it.onReplyUnliked()
                        }
                    }
                }
            }
            else -> {
            }
        }
    }
}
