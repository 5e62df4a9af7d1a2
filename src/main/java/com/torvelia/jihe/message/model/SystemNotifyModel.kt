/*
 * Loads the system notification list for a query and deletes a single push notice by its id, both
 * through the NetRequest builder with this model attached.
 */
package com.torvelia.jihe.message.model

import android.graphics.Color
import com.torvelia.base.abs.IModelPresenterBridge
import com.torvelia.data.model.JBaseModel
import com.torvelia.data.model.bean.NotifyQueryIndicator
import com.torvelia.network.NetRequest

/**
 * 系统通知列表数据模型
 */
class SystemNotifyModel(dispose: IModelPresenterBridge) : JBaseModel(dispose) {

    companion object

    fun requestSystemNotify(query: NotifyQueryIndicator) {
        NetRequest.newRequestBuilder()
                .withModel(this)
                .withFlowable(getApiDefiner().getSystemNotify(query))
                .withColor(Color.BLACK)
                .request()
    }

    //删除推送消息
    fun deletePushNotice2(notice_id: String) {
        // Unlike the list call, which uses Color.BLACK, this delete passes 1 to withColor, as the
        // delete calls in MessageModel do.
        NetRequest.newRequestBuilder()
                .withModel(this)
                .withFlowable(getApiDefiner().deletePushNotice(notice_id))
                .withColor(1)
                .request()
    }
}
