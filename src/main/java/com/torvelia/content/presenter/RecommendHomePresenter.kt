/*
 * Drives the recommend home screen. loadData passes a RecommentQuery to RecommendModel, and
 * results come back through sendRootData keyed by an integer type. For type -16777216, the
 * discover header is shown on the first page, and a type-5 entry is spliced into the content list
 * before sendListData. invite stores postId and isPoint before it starts the praise request. The
 * type 4132 handler later builds its PraiseTopicEvent from those fields.
 */
package com.torvelia.content.presenter

import android.content.Context
import com.torvelia.base.event.EventProxy
import com.torvelia.base.event.PraiseTopicEvent
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.indicator.RecommentQuery
import com.torvelia.base.presenter.BaseSharePopupActionPresenter
import com.torvelia.content.model.RecommendModel
import com.torvelia.content.view.IRecommendHomeView
import com.torvelia.data.model.bean.DiscoverEntity
import com.torvelia.data.model.bean.RecomContentEntity
import com.torvelia.network.bean.RootWrapper

class RecommendHomePresenter : BaseSharePopupActionPresenter<IRecommendHomeView>() {

    /**
     * Returns the same instance that getQueryIndicator returns.
     */
    fun getRecommentQuery() = recommentQuery
    private val recommentQuery = RecommentQuery()
    override fun getPageType(): Int {
        return 14
    }

    override fun getQueryIndicator(): QueryIndicator {
        return recommentQuery
    }

    override fun loadData(query: QueryIndicator) {
        if (query is RecommentQuery)
            recommendModel.run {
                // The dialog is off for list loads, unlike invite, which turns it on.
                setDialog(false)
                loadHomeDiscover(query)
            }
    }

    /**
     * 首页发现信息单独显示
     *
     * @param type       消息字段
     * @param rootResult 首页信息
     */
    override fun sendRootData(type: Int, rootResult: RootWrapper<*, *>) {
        super.sendRootData(type, rootResult)
        when (type) {
            -16777216 -> {
                // The discover header goes to the view only on the first page, while later pages
                // only update the list.
                if (recommentQuery.isFirstPage) {
                    val discover: DiscoverEntity = rootResult.data.obj as DiscoverEntity
                    ifViewAttached { view: IRecommendHomeView -> view.showDiscover(discover) }
                }
                //在列表第4位（不足4条时在末尾）插入推荐项
                val contentEntity = RecomContentEntity()
                contentEntity.type = 5
                // A null or empty list gets no extra entry, and the list must be an ArrayList for
                // the cast to succeed. For example, with 2 items the entry is appended at index 2;
                // with 10 items it goes to index 3, moving the old fourth item to index 4.
                if (rootResult.data.list != null && rootResult.data.list!!.size > 0) {
                    if ((rootResult.data.list?.size ?: 0) < 4) {
                        (rootResult.data.list as ArrayList<RecomContentEntity>).add(contentEntity)
                    } else {
                        (rootResult.data.list as ArrayList<RecomContentEntity>).add(3, contentEntity)
                    }
                }
                // A null list is sent as an empty ArrayList.
                sendListData(type, rootResult.data.list ?: ArrayList())
            }
            4131 -> {
                ifViewAttached {
                    it.onShareFailed()
                }
            }
            4132 -> {
                ifViewAttached {
                    // postId and isPoint hold the values from the most recent invite call.
                    EventProxy.postPraiseTopic(PraiseTopicEvent(isPoint, postId, 2))
                    it.onShareSuccess()
                }
            }
        }
    }

    /**
     * 发送点赞请求
     */
    fun invite(context: Context, invi_id: String, invi_reply_id: String, is_point: String) {
        postId = invi_id
        // A non-integer is_point throws here, before postId is used by any request.
        isPoint = Integer.parseInt(is_point)
        recommendModel.run {
            setContext(context)
            setDialog(true)
            praisePoint(invi_id, invi_reply_id, is_point)
        }
    }

    private var postId: String = ""
    private var isPoint: Int = 0

    /**
     * Looked up through getModel on every access.
     */
    private val recommendModel: RecommendModel
        get() = getModel(RecommendModel::class.java)
}
