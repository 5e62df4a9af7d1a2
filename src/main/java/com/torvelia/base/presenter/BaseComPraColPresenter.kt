/*
 * Starts collect, praise and behavior-report requests, creating a new BaseComPraColModel for each
 * call, and turns the collect and praise results delivered to onData into posted events and view
 * callbacks. The result callback gets only the api type and the data. For that reason collect and
 * praise first store fromType, the relation id and the reply id in fields. onData tags its events
 * with whatever the latest call stored.
 */
package com.torvelia.base.presenter

import android.content.Context
import android.text.TextUtils
import com.torvelia.base.event.EventProxy
import com.torvelia.base.event.bean.CollectEvent
import com.torvelia.base.event.bean.PraiseEvent
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.model.BaseComPraColModel
import com.torvelia.base.view.IBaseComPraColView
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.bean.CollectionEntity
import com.torvelia.data.model.bean.Praise

open class BaseComPraColPresenter<V : IBaseComPraColView> : JBaseRefreshPresenter<V>() {

    /**
     * Relation id from the latest collect or praise call, used as the event id in onData.
     */
    private var id: String = ""

    /**
     * Readable from outside but set only here; each collect or praise call overwrites it, and both
     * posted events carry it.
     */
    var fromType = 0
        private set

    // 针对评论点赞使用;
    private var invi_reply_id: String = ""

    override fun loadData(query: QueryIndicator) {

    }

    fun sendBehavior(behaviorTypeId: String, behaviorActionId: String, relationValue: String) {
        // Sends no request when UserInfoMgr.checkLogin() reports no login.
        if (!UserInfoMgr.checkLogin()) {
            return
        }
        BaseComPraColModel(this).userBehavior2(behaviorTypeId, behaviorActionId, relationValue)
    }

    fun collect(context: Context, fromType: Int, relationId: String, collectionState: Int) {
        this.fromType = fromType
        this.id = relationId
        val collectModel = BaseComPraColModel(this)
        collectModel.setDialog(true)
        collectModel.setContext(context)
        // Maps the caller's type to the collection type, so 6 becomes 3 while 0 and 2 stay the
        // same. Any other type throws before a request is sent, after fromType and id were already
        // stored.
        val fromType1 = convertFromType(fromType)
        collectModel.addCollection2(fromType1, relationId, collectionState)
    }

    /**
     * 只有文章/帖子/文集支持此功能;
     * 类型不同则传入不同的type类型;
     */
    private fun convertFromType(fromType: Int): Int {
        return when (fromType) {
            0 -> 0
            2 -> 2
            6 -> 3
            else -> {
                throw UnsupportedOperationException("只有文章/帖子/文集支持收藏功能，在Constants中定义的TYPE-->fromType= $fromType")
            }
        }
    }

    /**
     * @param relationId  文章/帖子 的id
     * @param state       点赞状态;已赞/取消
     */
    fun praise(context: Context, fromType: Int, relationId: String, invi_reply_id: String, state: Int) {
        this.fromType = fromType
        this.id = relationId
        this.invi_reply_id = invi_reply_id
        // Only fromType 0 and 2 send a request; any other value just stores the three fields.
        when (fromType) {
            0 -> {
                // 点赞;
                val model = BaseComPraColModel(this)
                model.setDialog(true)
                model.setContext(context)
                model.pointPraise2(relationId, state)
            }
            2 -> {
                val model = BaseComPraColModel(this)
                // A dialog is requested only when there is no reply id, that is, when praising the
                // post itself rather than a reply.
                if (TextUtils.isEmpty(invi_reply_id)) {
                    model.setDialog(true)
                }
                model.setContext(context)
                model.communityPointPraise2(relationId, invi_reply_id, state.toString())
            }
        }
    }

    /**
     * super.onData runs first. Only api types 4167 and 4168 are handled, and the `as` casts throw
     * ClassCastException if data has another type.
     */
    override fun onData(apiType: Int, data: Any) {
        super.onData(apiType, data)
        when (apiType) {
            4167 -> {
                // 收藏结果;
                val entity = data as CollectionEntity
                // The event is posted before the view check, so listeners receive it even when no
                // view is attached.
                EventProxy.post(CollectEvent(id, entity.collection_num, entity.is_collection, fromType))
                ifViewAttached { view -> view.onCollectionChanged(entity) }
            }
            4168 -> {
                // 点赞结果;
                val praise = data as Praise
                // A non-empty reply id wins: praising reply r1 under post p1 sets praise.id to r1,
                // otherwise to p1, and the PraiseEvent carries the same id.
                val praiseId = if (TextUtils.isEmpty(invi_reply_id)) id else invi_reply_id
                praise.id = praiseId
                EventProxy.post(PraiseEvent(praiseId, praise.point_praise, praise.is_point, fromType, getPraiseType()))
                ifViewAttached { view -> view.onPraiseChanged(praise) }
            }
        }
    }

    /**
     * 获取当前点赞的类型;主要是发出的Event使用;从而便于接收的做个选择性处理
     * @return 默认都是 -1;个别模块需要重写此方法即可;
     */
    open fun getPraiseType(): Int {
        return -1
    }
}
