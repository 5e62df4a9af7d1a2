/*
 * Shared base for message-list presenters. It keeps one MessageQueryIndicator for paging, sends
 * delete requests to MessageModel, and turns result codes back into view calls. Subclasses supply
 * loadData. Each callback here calls the superclass first, then reacts to specific codes.
 */
package com.torvelia.jihe.message.presenter

import android.content.Context
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.presenter.JBaseRefreshPresenter
import com.torvelia.base.showToast
import com.torvelia.data.model.bean.MessageQueryIndicator
import com.torvelia.jihe.message.model.MessageModel
import com.torvelia.jihe.message.view.IBaseMessageView

abstract class BaseMessagePresenter<V : IBaseMessageView> : JBaseRefreshPresenter<V>() {

    private val messageQueryIndicator = MessageQueryIndicator()


    override fun getQueryIndicator(): MessageQueryIndicator {
        return messageQueryIndicator
    }

    /**
     * A type of 0 deletes through deleteMessage2, and every other type value goes to deleteChat2.
     * The context argument is not used.
     */
    fun updateMessageStatus(context: Context, msgId: String, type: Int) {
        if (type == 0) {
            messageModel.deleteMessage2(msgId)
        } else {
            messageModel.deleteChat2(msgId)
        }
    }


    protected val messageModel: MessageModel get() = getModel(MessageModel::class.java)


    override fun onEvent(code: Int) {
        super.onEvent(code)
        when (code) {
            // Code 1 is treated as a finished delete; other codes are left to the superclass
            // handling.
            1 -> ifViewAttached { it.onDeleteSuccess() }
        }
    }

    override fun sendErrorData(code: Int, d: Throwable) {
        super.sendErrorData(code, d)
        when (code) {
            // The toast is shown only while a view is attached, although it does not use the view.
            1 -> ifViewAttached { showToast("\u6d88\u606f\u5220\u9664\u5931\u8d25") }
        }
    }

    override fun sendListData(code: Int, list: List<Any>) {
        super.sendListData(code, list)
        when (code) {
            -16777216 -> {
                // For code -16777216 the empty state is hidden only when the indicator is in
                // refresh mode, so appending a later page leaves the view unchanged.
                if (getQueryIndicator().isRefreshMode) ifViewAttached {
                    it.hideEmptyState()
                }
            }
        }
    }
}
