/*
 * Supplies the query and the loader for a refreshable approval list. getQueryIndicator always
 * returns the same indicator instance, and loadData forwards only queries of that type to
 * ApprovalModel's approval-list request.
 */
package com.torvelia.jihe.message.presenter

import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.presenter.JBaseRefreshPresenter
import com.torvelia.data.model.bean.ApprovalQueryIndicator
import com.torvelia.jihe.message.model.ApprovalModel
import com.torvelia.jihe.message.view.IApprovalView

class ApprovalPresenter : JBaseRefreshPresenter<IApprovalView>() {

    private val approvalQueryIndicator = ApprovalQueryIndicator()

    override fun getQueryIndicator(): ApprovalQueryIndicator {
        return approvalQueryIndicator
    }

    override fun loadData(query: QueryIndicator) {
        if (query is ApprovalQueryIndicator) {
            // A query of any other type is ignored, so no request is made.
            approvalModel.requestApprovalList(query)
        }
    }

    /**
     * This is a getter, so getModel is called on every access rather than once.
     */
    private val approvalModel: ApprovalModel get() = getModel(ApprovalModel::class.java)
}
