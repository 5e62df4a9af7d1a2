/*
 * Loads the related-content list. loadData forwards a RelativeContentQueryIndicator to
 * RelativeContentModel, and any message from the model is shown as a toast.
 */
package com.torvelia.content.presenter

import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.presenter.JBaseRefreshPresenter
import com.torvelia.base.showToast
import com.torvelia.content.model.RelativeContentModel
import com.torvelia.content.view.IRelatedContentView
import com.torvelia.data.model.bean.RelativeContentQueryIndicator

/**
 * @description:相关资讯页面
 */
class RelatedContentPresenter : JBaseRefreshPresenter<IRelatedContentView>() {
    //查询对象
    private val relativeContentIndicator: QueryIndicator = RelativeContentQueryIndicator()

    override fun getQueryIndicator(): QueryIndicator {
        return relativeContentIndicator
    }

    /**
     * 加载相关内容
     */
    override fun loadData(query: QueryIndicator) {
        // Other indicator types are ignored, so nothing is requested for them.
        if (query is RelativeContentQueryIndicator) {
            this.relativeModel.loadAllContent(query)
        }
    }

    override fun onMessage(type: Int, message: String?) {
        showToast(message)
    }

    /**
     * Resolved through getModel on each access instead of being stored.
     */
    private val relativeModel: RelativeContentModel
        get() = getModel(RelativeContentModel::class.java)
}
