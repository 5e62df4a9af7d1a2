/*
 * Sends collect, share, chat-forward and post-delete requests from a share popup, using a new
 * ShareModel or BaseComPraColModel for each call. The callbacks onData, sendRootData and onMessage
 * receive only the api type and the payload. Because of that, the values needed later are kept in
 * fields: the relation id, fromType, the receiver id and nickname, and the deleted post id.
 * Replies become CollectEvent or DeletePostsEvent posts, toasts, view callbacks, and a dialog that
 * can open the chat with the stored receiver. Subclasses supply getPageType.
 */
package com.torvelia.base.presenter

import android.content.Context
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.torvelia.Constants
import com.torvelia.base.R
import com.torvelia.base.event.EventProxy
import com.torvelia.base.event.bean.CollectEvent
import com.torvelia.base.event.bean.DeletePostsEvent
import com.torvelia.base.model.BaseComPraColModel
import com.torvelia.base.runIfLoggedIn
import com.torvelia.base.showToast
import com.torvelia.base.showToastRes
import com.torvelia.base.view.ISharePopupActionView
import com.torvelia.base.window.dialog.DialogUtils
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.bean.CollectionEntity
import com.torvelia.data.model.share.ShareModel
import com.torvelia.network.bean.RootWrapper

/**
 * @description 集合转发弹框中的多个功能;收藏/分享;
 */
abstract class BaseSharePopupActionPresenter<V : ISharePopupActionView> : JBaseRefreshPresenter<V>() {

    // Page type of this presenter: the sharePagerType its views compare, and PraiseTopicEvent.type.
    abstract fun getPageType(): Int

    /**
     * Set by collect and copied into the CollectEvent posted from onData.
     */
    private var fromType = 0

    // 对应文章/帖子的id,收藏使用该id;
    private var id: String = ""

    fun collect(context: Context, fromType: Int, relationId: String, collectionState: Int) {
        this.fromType = fromType
        this.id = relationId
        val collectModel = BaseComPraColModel(this)
        collectModel.setDialog(true)
        collectModel.setContext(context)
        // Types 0, 2 and 6 map to 0, 2 and 3. Any other type throws only when
        // Constants.isFlagOff() is true; otherwise -1 is sent as the type.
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
                if (Constants.isFlagOff()) {
                    throw UnsupportedOperationException("只有文章/帖子/文集支持收藏功能，在Constants中定义的TYPE-->fromType= $fromType")
                }
                -1
            }
        }
    }

    override fun onData(apiType: Int, data: Any) {
        super.onData(apiType, data)
        when (apiType) {
            4167 -> {
                // 收藏结果;
                val entity = data as CollectionEntity
                // The CollectEvent is posted whether or not a view is attached, but the toast and
                // onShareCollected run only with an attached view.
                EventProxy.post(CollectEvent(id, entity.collection_num, entity.is_collection, fromType))
                ifViewAttached { view ->
                    // 显示操作结果的Toast,收藏成功/取消收藏;
                    showCollectionToast(entity)
                    view.onShareCollected(entity)
                }
            }
        }
    }

    /**
     * 显示收藏结果的Toast,收藏成功/取消收藏;
     */
    private fun showCollectionToast(collection: CollectionEntity) {
        // is_collection equal to 1 selects one message; any other value, 0 included, selects the
        // other.
        showToastRes(if (collection.is_collection == 1) R.string.Xa else R.string.WP)
    }

    /**
     * 转发;
     * @param relationId 转发/分享的文章/帖子/邀请的id;
     * @param shareType  1:分享图片;2:分享文章(文章/帖子);
     * @param isSkip     是否已经在跳转的时候就已经加1了;
     */
    fun share(relationId: String, shareType: Long, isSkip: Boolean) {
        // Type 1 goes to shareImage and type 2 goes to shareLink unless isSkip is true. Any other
        // type does nothing.
        when (shareType) {
            1L -> {
                shareImage(relationId)
            }
            2L -> {
                // 分享文章的时候,需要根据isSkip判断是否需要加1;
                if (isSkip) {
                    onShareSkipped(relationId)
                } else {
                    shareLink(relationId)
                }
            }
        }
    }

    /**
     * Link shares call ignoreArticle and image shares call ignoreRecommendInvite, each on a fresh
     * ShareModel.
     */
    private fun shareLink(relationId: String) {
        val model = ShareModel(this)
        model.ignoreArticle(relationId)
    }

    /**
     * 跳转时已计入的分享;此处不做处理;
     */
    private fun onShareSkipped(relationId: String) {
    }

    private fun shareImage(relationId: String) {
        val model = ShareModel(this)
        model.ignoreRecommendInvite(relationId)
    }

    /**
     * Receiver id and nickname from the latest sendToChat call. The success dialog's chat
     * navigation reads them later, so a second send before the reply changes the target.
     */
    private var receiveUserId: String = ""

    private var receiveUserNickname: String = ""

    /**
     * 发送给好友或者发送到群;
     *
     * @param receiveUserId       接收者id;
     * @param jsonContent         发送内容;默认都需要转换成json,便于扩展和处理;
     * @param messageTypeConstant 当前的消息类别;
     */
    fun sendToChat(receiveUserId: String, receiveUserNickname: String, jsonContent: String, messageTypeConstant: Int = 2) {
        this.receiveUserId = receiveUserId
        this.receiveUserNickname = receiveUserNickname
        val model = ShareModel(this)
        model.sendChat2(receiveUserId, jsonContent, messageTypeConstant)
    }

    private var deletePostsId: String = ""

    /**
     * 删除帖子;
     * @param relativeUserId -- 可选  用户id
     * @param postsId -- 必选   帖子id
     */
    fun deletePosts(relativeUserId: String = UserInfoMgr.uid, postsId: String) {
        // Stored so that the DeletePostsEvent built in sendRootData can carry this post's id.
        this.deletePostsId = postsId
        val model = ShareModel(this)
        model.deletePost(relativeUserId, postsId)
    }

    override fun sendRootData(apiType: Int, wrapper: RootWrapper<*, *>) {
        super.sendRootData(apiType, wrapper)
        // Type 1552 dismisses the popup and offers the success dialog, 1554 posts the
        // DeletePostsEvent, and 1640 shows a toast. Each runs only with an attached view, so
        // without a view no event is posted.
        when (apiType) {
            1552 -> {
                ifViewAttached { view ->
                    view.onSharePopupDismissed()
                    showShareSuccessDialog(view)
                }
            }
            1554 -> {
                this.ifViewAttached { view ->
                    view.onShareActionTriggered()
                    val deletePostsEvent = DeletePostsEvent()
                    deletePostsEvent.deletePostsId = deletePostsId
                    EventProxy.post(deletePostsEvent)
                }
            }
            1640 -> {
                this.ifViewAttached { view ->
                    showToast("屏蔽成功")
                    view.onSharePopupShown()
                }
            }
        }
    }

    private fun showShareSuccessDialog(view: V) {
        // Shows nothing when the view supplies no context.
        val context = view.getContext() ?: return
        val title = ""
        val content = context.getString(R.string.WX)
        val confirmTip = ""
        val cancelTip = context.getString(R.string.Xb)
        DialogUtils.showTitledDialog(
            context, title, content, confirmTip, cancelTip, null, View.OnClickListener {
                // The listener opens the chat screen with the stored receiver, but only when
                // runIfLoggedIn finds a logged-in user.
                runIfLoggedIn {
                    ARouter.getInstance()
                        .build("/message/chat/activity")
                        .withString("receive_user_id", receiveUserId)
                        .withString("nickname", receiveUserNickname)
                        .navigation()
                }
            }
        )
    }

    /**
     * For type 1552 a fixed string resource is shown. For 1554 the server message is shown, or a
     * string resource when the message is null. Other api types show nothing here.
     */
    override fun onMessage(apiType: Int, message: String?) {
        when (apiType) {
            1552 -> showToastRes(R.string.WY)
            1554 -> {
                if (message != null) {
                    showToast(message)
                } else {
                    showToastRes(R.string.WS)
                }
            }
        }
    }
}
