package com.torvelia.base.event

import android.Manifest

import com.blankj.utilcode.util.ActivityUtils
import com.torvelia.base.activity.JEventBackActivity
import com.torvelia.base.activity.JExtendableActivity
import com.torvelia.base.event.bean.ClosePageEvent
import com.torvelia.base.event.bean.CodeExchangeSuccessEvent
import com.torvelia.base.event.bean.CollectEvent
import com.torvelia.base.event.bean.CommentEvent
import com.torvelia.base.event.bean.CommentOrReplyChangeEvent
import com.torvelia.base.event.bean.DeleteImageCommentEvent
import com.torvelia.base.event.bean.DeletePostsEvent
import com.torvelia.base.event.bean.DetailPagerShieldEvent
import com.torvelia.base.event.bean.DoubleClickEvent
import com.torvelia.base.event.bean.FavoriteToggleEvent
import com.torvelia.base.event.bean.FollowChangeEvent
import com.torvelia.base.event.bean.FollowsChangeEvent
import com.torvelia.base.event.bean.GameChangeEvent
import com.torvelia.base.event.bean.GotoTopEvent
import com.torvelia.base.event.bean.InsertEvent
import com.torvelia.base.event.bean.MessageOpenedEvent
import com.torvelia.base.event.bean.ModuleEditEvent
import com.torvelia.base.event.bean.ModuleStatusEvent
import com.torvelia.base.event.bean.MyTopicEvent
import com.torvelia.base.event.bean.NetworkType
import com.torvelia.base.event.bean.NewFansMessageEvent
import com.torvelia.base.event.bean.PraiseEvent
import com.torvelia.base.event.bean.ReplyChangeEvent
import com.torvelia.base.event.bean.ReplyPraiseEvent
import com.torvelia.base.event.bean.SendDataEvent
import com.torvelia.base.event.bean.SendTopicEvent
import com.torvelia.base.event.bean.ShadowEvent
import com.torvelia.base.event.bean.ShareEvent
import com.torvelia.base.event.bean.ShareToChatEvent
import com.torvelia.base.event.bean.TagAddEvent
import com.torvelia.base.event.bean.TagContentLoadDataEvent
import com.torvelia.base.event.bean.TagSaveEvent
import com.torvelia.base.event.bean.ToolAddEvent
import com.torvelia.base.event.bean.ToolSaveEvent
import com.torvelia.base.event.bean.UserEvent
import com.torvelia.base.event.bean.WebContentPagerFinishEvent

import org.greenrobot.eventbus.EventBus

/**
 *  <pre>
 *      desc : EventBusProxy
 *      describe : 通过代理进行事件分发
 *  </pre>
 */
object EventProxy {
    /**
     * Does nothing when the top activity is missing or is not a JExtendableActivity, so callers
     * get no signal that nothing was notified.
     */
    fun notifyTopActivity() {
        val activity = ActivityUtils.getTopActivity()
        if (activity is JExtendableActivity) {
            activity.notifyTop()
        }
    }

    /**
     * The callback is never invoked if the top activity is not a JEventBackActivity. In that case
     * the caller must not wait on it for a result.
     */
    fun requestPermission(p: String, call: JEventBackActivity.PCallback) {
        val cur = ActivityUtils.getTopActivity()
        if (cur is JEventBackActivity) {
            // Only these four permission strings are routed. Any other value falls through
            // silently and leaves the callback uncalled.
            when (p) {
                // READ_SMS goes through the generic requestPermission with the permission name,
                // while the other three use dedicated request methods.
                Manifest.permission.READ_SMS -> cur.requestPermission(
                    Manifest.permission.READ_SMS, call
                )
                Manifest.permission.READ_PHONE_STATE -> cur.requestPhoneStatePermission(
                    call
                )
                Manifest.permission.CAMERA -> cur.requestCameraPermission(
                    call
                )
                Manifest.permission.WRITE_EXTERNAL_STORAGE -> cur.requestStoragePermission(
                    call
                )
            }
        }
    }

    /**
     * Every post goes through the default EventBus instance. Only subscribers registered on that
     * instance receive these events. They are matched by the event object's class, and each
     * delivery follows the subscriber's own thread mode.
     */
    private fun post2(o: Any) {
        EventBus.getDefault().post(o)
    }

    /**
     * NetworkType is posted as-is, so subscribers listen for the NetworkType class itself rather
     * than a wrapper event.
     */
    fun postNetworkType(type: NetworkType) {
        post2(type)
    }

    fun postRefreshMyPost(u: RefreshMyPostEvent) {
        post2(u)
    }

    fun postUploadPostError(u: UploadPostErrorEvent) {
        post2(u)
    }

    fun postFollowGameSuccess(u: FollowGameSuccessEvent) {
        post2(u)
    }

    fun postUserStatus(u: UserStatusEvent) {
        post2(u)
    }

    fun postFollowContentChange(u: FollowContentChangeEvent) {
        post2(u)
    }

    fun postChangeNeedScroll(u: ChangeNeedScrollEvent) {
        post2(u)
    }

    fun postInsert(u: InsertEvent) {
        post2(u)
    }

    fun postChat(u: ChatEvent) {
        post2(u)
    }

    fun postMessage(u: MessageEvent) {
        post2(u)
    }

    fun postShadow(u: ShadowEvent) {
        post2(u)
    }

    fun postClosePage(u: ClosePageEvent) {
        post2(u)
    }

    fun postFollowGame(u: FollowGameEvent) {
        post2(u)
    }

    fun postGameChange(u: GameChangeEvent) {
        post2(u)
    }

    fun postSendTopic(u: SendTopicEvent) {
        post2(u)
    }

    fun postPraise(u: PraiseEvent) {
        post2(u)
    }

    fun postCollect(u: CollectEvent) {
        post2(u)
    }

    fun postGotoTop(u: GotoTopEvent) {
        post2(u)
    }

    fun postPraiseTopic(u: PraiseTopicEvent) {
        post2(u)
    }

    fun postUser(u: UserEvent) {
        post2(u)
    }

    fun postDoubleClick(doubleClickEvent: DoubleClickEvent) {
        post2(doubleClickEvent)
    }

    fun postFavoriteToggle(favorite: FavoriteToggleEvent) {
        post2(favorite)
    }

    fun postComment(t: CommentEvent) {
        post2(t)
    }

    fun postModuleEdit(e: ModuleEditEvent) {
        post2(e)
    }

    fun postMyTopic(e: MyTopicEvent) {
        post2(e)
    }

    fun postNewFansMessage(e: NewFansMessageEvent) {
        post2(e)
    }

    fun postMessageOpened(e: MessageOpenedEvent) {
        post2(e)
    }

    fun postModuleStatus(bean: ModuleStatusEvent) {
        post2(bean)
    }

    fun postTagAdd(t: TagAddEvent) {
        post2(t)
    }

    /**
     * Posts like the other methods despite the on prefix. It is a sender, not a subscriber
     * callback.
     */
    fun onTagContentLoadDataSuccess(t: TagContentLoadDataEvent) {
        post2(t)
    }

    fun postToolAdd(t: ToolAddEvent) {
        post2(t)
    }

    fun postTagSave(t: TagSaveEvent) {
        post2(t)
    }

    fun postToolSave(t: ToolSaveEvent) {
        post2(t)
    }

    fun postFollowChange(event: FollowChangeEvent) {
        post2(event)
    }

    fun postFollowsChange(event: FollowsChangeEvent) {
        post2(event)
    }

    fun postReplyChange(event: ReplyChangeEvent) {
        post2(event)
    }

    fun postDeleteImageComment(event: DeleteImageCommentEvent) {
        post2(event)
    }

    fun postShare(event: ShareEvent) {
        post2(event)
    }

    fun postShareResult(event: ShareResultEvent) {
        post2(event)
    }

    fun postDeletePosts(event: DeletePostsEvent) {
        post2(event)
    }

    fun postCommentOrReplyChange(event: CommentOrReplyChangeEvent) {
        post2(event)
    }

    fun postCodeExchangeSuccess(event: CodeExchangeSuccessEvent) {
        post2(event)
    }

    fun postSendData(event: SendDataEvent) {
        post2(event)
    }

    fun postWebContentPagerFinish(event: WebContentPagerFinishEvent) {
        post2(event)
    }

    fun postReplyPraise(event: ReplyPraiseEvent) {
        post2(event)
    }

    fun postShareToChat(event: ShareToChatEvent) {
        post2(event)
    }

    fun postDetailPagerShield(event: DetailPagerShieldEvent) {
        post2(event)
    }
}
