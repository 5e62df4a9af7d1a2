/*
 * Loads hot topic tags for a game through AddTagModel. It sets the caller's context and a dialog
 * before the request. After the base list handling, it passes the list returned for request 4131
 * to the view as TagBean items.
 */
package com.torvelia.content.presenter

import com.torvelia.data.model.bean.content.search.TagBean
import android.content.Context
import com.torvelia.base.presenter.JBasePresenter
import com.torvelia.content.model.AddTagModel
import com.torvelia.content.view.ISendTopicAddTagView

class SendTopicAddTagViewPresenter : JBasePresenter<ISendTopicAddTagView>() {

    fun loadTags(gameId: String, context: Context) {
        val model = addTagModel
        model.setContext(context)
        model.setDialog(true)
        model.requestHotTopics(gameId)
    }

    private val addTagModel: AddTagModel
        get() = getModel(AddTagModel::class.java)


    override fun sendListData(params: Int, d: List<Any>) {
        // The base handling runs for every code, and only 4131 reaches the view.
        super.sendListData(params, d)
        when (params) {
            4131 -> {
                ifViewAttached {
                    it.showTagList(d as List<TagBean>)
                }
            }
        }
    }
}
