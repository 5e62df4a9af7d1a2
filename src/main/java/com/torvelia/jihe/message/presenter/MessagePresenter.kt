/*
 * Loads the message home list for a logged-in user, shows the first page's head entries and summed
 * red-dot count through showMessages, passes the remaining entries to the base refresh presenter
 * and forwards deletes to the model. Results arrive through sendListData, onEvent and
 * sendErrorData and reach the view only while it is attached.
 */
package com.torvelia.jihe.message.presenter

import android.content.Context
import com.blankj.utilcode.util.SPUtils
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.presenter.JBaseRefreshPresenter
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.bean.MessageQueryIndicator
import com.torvelia.data.model.bean.message.MessageEntity
import com.torvelia.jihe.message.model.MessageModel
import com.torvelia.jihe.message.view.IMessageView

class MessagePresenter : JBaseRefreshPresenter<IMessageView>() {

    private val queryIndicator: MessageQueryIndicator = MessageQueryIndicator()

    override fun getQueryIndicator(): MessageQueryIndicator = queryIndicator

    override fun loadData(query: QueryIndicator) {
        // Any other indicator type or no logged-in user means no request is made.
        if (query !is MessageQueryIndicator || !UserInfoMgr.checkLogin()) {
            return
        }
        SPUtils.getInstance().put("has_new_message", false)
        messageModel.requestMessageHome(query)
    }

    /**
     * operate 0 deletes one message by id; any other value deletes the chat with that id.
     */
    fun operateMessage(context: Context, msgId: String, operate: Int = 0) {
        if (operate == 0) {
            messageModel.deleteMessage2(msgId)
        } else {
            messageModel.deleteChat2(msgId)
        }
    }

    private val messageModel: MessageModel
        get() = getModel(MessageModel::class.java)

    override fun sendListData(networkState: Int, d: List<Any>) {
        // Results in any other state, or for a later page, are dropped without calling super.
        if (networkState == -16777216) {
            if (queryIndicator.isFirstPage) {
                var redCount = 0
                if (d.size > 0) {
                    for (item in d) {
                        // Each item must be a MessageEntity; flagged items with red_cnt "2" and
                        // "3" give redCount 5.
                        if ((item as MessageEntity).is_red_dot == 1) {
                            redCount += Integer.parseInt(item.red_cnt)
                        }
                    }
                }
                // The first three entries go to the view directly, the rest is handed on as the list data
                var noticeList: List<Any> = d
                var chatList: List<Any> = emptyList()
                // With 5 entries, super gets entries 3 and 4; with 3 or fewer it gets an empty
                // list.
                if (d.size > 3) {
                    noticeList = d.subList(0, 3)
                    chatList = d.subList(3, d.size)
                }
                ifViewAttached(object : MvpBasePresenter.ViewAction<IMessageView> {
                    override fun run(view: IMessageView) {
                        view.showMessages(redCount, noticeList as List<MessageEntity>)
                    }
                })
                super.sendListData(networkState, chatList)
            }
        }
    }

    override fun onEvent(event: Int) {
        super.onEvent(event)
        when (event) {
            1 -> ifViewAttached(MessagePresenterEmptyAction)
        }
    }

    override fun sendErrorData(error: Int, msg: Throwable) {
        super.sendErrorData(error, msg)
        when (error) {
            1 -> ifViewAttached(MessagePresenterErrorAction)
        }
    }

}
