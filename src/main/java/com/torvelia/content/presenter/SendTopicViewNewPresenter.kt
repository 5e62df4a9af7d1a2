/*
 * Publishes a post through SendTopicModel and reports the result of request code 1 to the view.
 * send sets the context and a dialog on the model before it submits, and con_type defaults to "0".
 * onData shows a success toast and passes the InvDataEntity to the view. onMessage toasts any
 * non-empty message and calls onSendFailed.
 */
package com.torvelia.content.presenter

import android.content.Context
import android.text.TextUtils
import com.torvelia.base.presenter.JBasePresenter
import com.torvelia.base.showToast
import com.torvelia.content.model.SendTopicModel
import com.torvelia.content.view.ISendTopicViewNew
import com.torvelia.data.model.bean.InvDataEntity

/**
 * 发帖功能
 */
class SendTopicViewNewPresenter : JBasePresenter<ISendTopicViewNew>() {

    /**
     * The steps match SendArticlePresenter.send. Only the default con_type differs.
     */
    fun send(context: Context, invi_id: String, gameId: String, title: String, desc: String, topics: String, con_type: String = "0") {
        val sendTopic = sendTopicModel
        sendTopic.setContext(context)
        sendTopic.setDialog(true)
        sendTopic.submitTopic(invi_id, gameId, title, desc, topics, con_type)
    }


    private val sendTopicModel: SendTopicModel
        get() = getModel(SendTopicModel::class.java)


    override fun onData(params: Int, d: Any) {
        super.onData(params, d)
        when (params) {
            1 -> {
                showToast("发帖成功")
                // The cast throws if request 1 returns anything other than an InvDataEntity.
                val entity = d as InvDataEntity
                ifViewAttached {
                    it.onSendSuccess(entity)
                }
            }
        }
    }

    override fun onMessage(params: Int, m: String?) {
        super.onMessage(params, m)
        // Null or empty messages show no toast, but the failure callback still runs for code 1.
        if (!TextUtils.isEmpty(m))
            showToast(m)
        when (params) {
            1 -> {
                ifViewAttached {
                    it.onSendFailed()
                }
            }
        }
    }
}
