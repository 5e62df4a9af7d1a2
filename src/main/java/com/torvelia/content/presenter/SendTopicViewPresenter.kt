/*
 * Sends a new topic and uploads images through SendTopicModel, then turns the model's callbacks
 * into toasts and view calls. Results come back keyed by an integer code: code 1 for topic
 * submission and code -0xfffefe for image upload, each reaching onData with a payload or onMessage
 * with text. Every view call goes through ifViewAttached, so nothing is delivered while no view is
 * attached.
 */
package com.torvelia.content.presenter

import android.content.Context
import android.text.TextUtils
import com.google.gson.JsonObject
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.torvelia.base.presenter.JBasePresenter
import com.torvelia.base.showToast
import com.torvelia.content.model.SendTopicModel
import com.torvelia.content.view.ISendTopicView
import com.torvelia.data.model.bean.InvDataEntity
import java.io.File

class SendTopicViewPresenter : JBasePresenter<ISendTopicView>() {

    fun sendTopic(
        context: Context,
        gameId: String, title: String,
        desc: String,
        topics: String,
        con_type: String = "0"
    ) {
        // The outcome arrives later through onData or onMessage, matched by code, not as a return
        // value.
        getSendTopicModel().submitTopic("", gameId, title, desc, topics, con_type)
    }

    /**
     * 图片上传
     */
    fun uploadImage(img: String,context: Context) {
        getSendTopicModel().uploadImage(File(img))
    }

    /**
     * Looks the model up through the base presenter's getModel by its class.
     */
    private fun getSendTopicModel(): SendTopicModel {
        return getModel(SendTopicModel::class.java)
    }

    override fun onData(i: Int, d: Any) {
        super.onData(i, d)

        when (i) {
            1 -> {
                showToast("发帖成功")
                // The cast throws ClassCastException if the payload for code 1 is not an
                // InvDataEntity.
                val invDataEntity = d as InvDataEntity
                ifViewAttached(MvpBasePresenter.ViewAction { view -> view.onSendSuccess(invDataEntity) })
            }

            // image upload result
            -0xfffefe -> {
                val photoObj = d as JsonObject
                // asString throws if the object has no url entry or it is not a primitive value.
                val imageUrl = photoObj.get("url").asString
                imageUrl?.also {
                    ifViewAttached(MvpBasePresenter.ViewAction { view -> view.showTopicError(imageUrl) })
                }
            }
        }
    }

    override fun onMessage(i: Int, d: String?) {
        super.onMessage(i, d)
        // Any non-empty message is toasted first, whatever its code, including codes not handled
        // below.
        if (!TextUtils.isEmpty(d)) {
            showToast(d)
        }
        // A message under -0xfffefe is passed to the view as onDraftSaved, and one under code 1 as
        // onSendFailed.
        when (i) {
            -0xfffefe -> {
                ifViewAttached(MvpBasePresenter.ViewAction { view -> view.onDraftSaved() })
            }

            1 -> {
                ifViewAttached(MvpBasePresenter.ViewAction { view -> view.onSendFailed() })
            }
        }
    }
}
