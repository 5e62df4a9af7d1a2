/*
 * A topic-creation screen contract that receives an AssistInfo list, toast and error texts, a
 * success callback and an uploaded image URL.
 */
package com.torvelia.jihe.ucenter.view

import com.torvelia.base.view.JBaseView
import com.torvelia.data.model.bean.AssistInfo

interface ICreateTopicView : JBaseView {
    fun showAssistList(assist: ArrayList<AssistInfo>)
    fun showToast(msg: String)
    fun onCreateTopicSuccess()
    fun showErrorMessage(msg: String)
    fun onImageUploaded(url: String)
}
