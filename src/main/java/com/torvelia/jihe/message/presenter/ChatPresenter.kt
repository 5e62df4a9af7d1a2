/*
 * Drives a one-to-one chat screen. It pages the conversation through ChatModel, sends text and
 * image messages, and blocks or unblocks the other user through UserModel. The first page's
 * payload sets isBlack and caches the other party in cacheUserInfo, whose userRelationType is
 * derived from isBlack. changeUserRelation records blockAction before sending its request. Code
 * 4130 then flips isBlack and reports blockAction, while a 4130 error overwrites the cached
 * relation type with the extra data.
 */
package com.torvelia.jihe.message.presenter

import android.content.Context
import com.google.gson.JsonObject
import com.torvelia.base.presenter.JBaseRefreshPresenter
import com.torvelia.base.runIfLoggedIn
import com.torvelia.base.showToast
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.bean.ChatListQuery
import com.torvelia.data.model.bean.content.ChatItem
import com.torvelia.data.model.bean.content.ChatUser
import com.torvelia.data.model.user.UserModel
import com.torvelia.jihe.message.model.ChatModel
import com.torvelia.jihe.message.view.IChatView
import com.torvelia.network.bean.RootWrapper
import java.io.File
import com.torvelia.base.indicator.QueryIndicator

/**
 * 聊天页面
 */
class ChatPresenter : JBaseRefreshPresenter<IChatView>() {
    /**
     * This is a getter, so each use calls getModel again.
     */
    private val chatModel: ChatModel get() = getModel(ChatModel::class.java)
    private val chatListQuery = ChatListQuery()
    override fun getQueryIndicator(): ChatListQuery {
        return chatListQuery
    }

    override fun loadData(query: QueryIndicator) {
        if (query is ChatListQuery) {
            chatModel.requestChatList(query)
        }
    }

    /**
     * For code -16777216 the payload's obj fields are read only on the first page, but the list,
     * or an empty one when absent, is passed on for every page.
     */
    override fun sendRootData(code: Int, wrapper: RootWrapper<*, *>) {
        super.sendRootData(code, wrapper)
        when (code) {
            -16777216 -> {
                if (chatListQuery.isFirstPage) {
                    val obj = wrapper.data.obj as JsonObject
                    if (obj.has("nickname")) {
                        val nickName = obj["nickname"].asString
                        ifViewAttached { it.showChatError(nickName) }
                    }
                    if (obj.has("is_black")){
                        // An is_black value of 1 marks the user as blocked, and any other value as
                        // not blocked. For example, 1 makes isBlack true, so the relation type
                        // becomes 2.
                        isBlack = obj["is_black"].asInt == 1
                    }
                    // This runs after isBlack is set, so computeRelationType sees the value from
                    // this payload.
                    obtainChatUserInfo(wrapper)
                }
                sendListData(code, wrapper.data.list ?: ArrayList())
            }
            4130 -> {
                isBlack = !isBlack
                cacheUserInfo.userRelationType = computeRelationType()
                // A blockAction of 0 picks the first message and any other value picks the second.
                showToast(if (blockAction == 0) "\u5df2\u53d6\u6d88\u62c9\u9ed1" else "\u62c9\u9ed1\u6210\u529f")
                ifViewAttached { it.showChatCount(blockAction) }
            }
        }
    }

    private fun obtainChatUserInfo(wrapper: RootWrapper<*, *>) {
        val items = wrapper.data.list
        if (items.isNullOrEmpty()) return
        val chatItem = items[0]
        if (chatItem is ChatItem) {
            // When the current user received the first item, the other party is its user_info;
            // otherwise it is receive_user_info.
            val userInfo = if (chatItem.receive_uid == UserInfoMgr.uid)
                chatItem.user_info else chatItem.receive_user_info
            cacheUserInfo = userInfo
            userInfo.userRelationType = computeRelationType()
            ifViewAttached { it.showChatUser(userInfo) }
        }
    }

    /**
     * 发送文本
     * @param context 上下文对象
     * @param receiveUserId 接收者
     * @param content 聊天内容
     * @param type 聊天文本类型
     */
    fun sendTextMessage(context: Context, receiveUserId: String, content: String, type: Int,
                        width: Int = 0, height: Int = 0) {
        // apply configures the model with the context and dialog flag and then returns it, so
        // sendChat3 runs on that configured instance.
        chatModel.apply {
            setContext(context)
            setDialog(true)
        }.sendChat3(receiveUserId, content, type, width, height)
    }

    /**
     * 发送图片
     * @param context 上下文对象
     * @param img 图片路径
     */
    fun sendImageMessage(context: Context, img: String) {
        chatModel.apply {
            setContext(context)
            setDialog(true)
        }.uploadImage(File(img))
    }

    override fun onData(code: Int, data: Any) {
        super.onData(code, data)
        when (code) {
            -16776958 -> {
                (data as JsonObject).apply {
                    val width = get("width").asInt
                    val height = get("height").asInt
                    val fileSize = get("size").asInt
                    val url = get("url").asString
                    if (url != null)
                        ifViewAttached { it.showChatMedia(url, width, height, fileSize) }
                }
            }
            1 -> {
                val chatItem = data as ChatItem
                ifViewAttached { it.showChatItem(chatItem) }
            }
        }
    }

    override fun sendErrorData(code: Int, d: Throwable) {
        super.sendErrorData(code, d)
        when (code) {
            // On an error with code 1, the chat view is cleared.
            1 -> ifViewAttached { it.clearChat() }
        }
    }

    override fun onErrorWithExtra(code: Int, d: Throwable, data: Any?) {
        when (code) {
            4130 -> {
                // The extra data is parsed as an integer relation type, for example "2" becomes 2.
                cacheUserInfo.userRelationType = (data as String).toInt()
            }
        }
    }

    override fun onMessage(code: Int, msg: String?) {
        showToast(msg)
    }

    private var isBlack: Boolean = false
    /**
     * Assigned by obtainChatUserInfo or changeUserRelation. Reading it before either runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var cacheUserInfo: ChatUser

    private fun computeRelationType(): Int {
        // Relation type 2 marks a blocked user and 0 one that is not blocked.
        return if (isBlack) 2 else 0
    }

    fun changeUserRelation(blockUid: String, black: Boolean) {
        runIfLoggedIn {
            // When black is true the request sends "0", and when false it sends "2". blockAction
            // keeps that number for the toast shown on code 4130.
            val relation = if (black) "0" else "2"
            blockAction = relation.toInt()
            // Before any first page has loaded, a placeholder user is built with type 2 when black
            // and 0 otherwise, so the request below has a current type to send.
            if (!::cacheUserInfo.isInitialized) {
                cacheUserInfo = ChatUser(blockUid, "",
                        "", "", if (black) 2 else 0)
            }
            // Sends the target uid, the new relation, and the cached relation type as a string.
            userModel.updateFollowStatus(blockUid, relation, cacheUserInfo.userRelationType.toString())
        }
    }

    /**
     * Written only by changeUserRelation and read when code 4130 arrives.
     */
    private var blockAction: Int = 0

    private val userModel: UserModel get() = getModel(UserModel::class.java)

}
