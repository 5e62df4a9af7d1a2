/*
 * Submits an article through SendTopicModel and reports the result of request code 1 to the view.
 * send sets the context and a dialog on the model before it submits, and con_type defaults to "2".
 * onData shows a success toast and passes the InvDataEntity to the view. onMessage toasts any
 * non-empty message and tells the view the send failed.
 */
package com.torvelia.content.presenter

import android.content.Context
import android.text.TextUtils
import com.torvelia.base.presenter.JBasePresenter
import com.torvelia.base.showToast
import com.torvelia.content.model.SendTopicModel
import com.torvelia.content.view.ISendArticleView
import com.torvelia.data.model.bean.InvDataEntity

/*
* 编辑文章presenter
 */
class SendArticlePresenter : JBasePresenter<ISendArticleView>() {


    fun send(
        context: Context,
        invi_id: String,
        gameId: String,
        title: String,
        desc: String,
        topics: String,
        con_type: String = "2"
    ) {
        // The getter calls getModel, so the model is kept in a local for the setup and submit
        // calls.
        val sendTopic = sendTopicModel
        sendTopic.setContext(context)
        sendTopic.setDialog(true)
        sendTopic.submitTopic(invi_id, gameId, title, desc, topics, con_type)
    }

    private val sendTopicModel: SendTopicModel get() = getModel(SendTopicModel::class.java)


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
        // The toast shows for every request code, before the code-1 failure callback.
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
