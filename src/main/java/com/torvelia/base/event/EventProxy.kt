/*
 * Routes app events through the default EventBus and reaches the current foreground activity
 * through ActivityUtils. Every typed post method passes its argument unchanged to post, so
 * delivery depends only on the argument's runtime class and on which subscribers are registered
 * for it; the method name adds no routing. notifyTopActivity and requestPermission act only when
 * the top activity is of the expected base activity type, and otherwise do nothing, so callers get
 * no error and no callback in that case. The object holds no state of its own.
 */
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
     * Looks up the topmost activity at call time; if it is a JExtendableActivity with any type
     * arguments it is told through notifyTop, otherwise the call is silently dropped.
     */
    fun notifyTopActivity() {
        val activity = ActivityUtils.getTopActivity()
        if (activity is JExtendableActivity<*, *>) {
            activity.notifyTop()
        }
    }

    /**
     * Matches p against four manifest permissions: READ_SMS goes through the generic
     * requestPermission with the string, while phone state, camera and storage each use a
     * dedicated method on the activity. Any other string, or a top activity that is not a
     * JEventBackActivity, leads to no request, and this method does nothing with call.
     */
    fun requestPermission(p: String, call: JEventBackActivity.PCallback) {
        val cur = ActivityUtils.getTopActivity()
        if (cur is JEventBackActivity<*, *>) {
            when (p) {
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
     * Single funnel for every post method below: hands the object to the process-wide default
     * EventBus, which delivers it to the subscriber methods registered for its class; with no
     * subscriber registered, the event is not received by anyone.
     */
    fun post(o: Any) {
        EventBus.getDefault().post(o)
    }

    /**
     * The NetworkType value itself is the event, so subscribers declare NetworkType as their
     * parameter.
     */
    fun postNetworkType(type: NetworkType) {
        post(type)
    }

    fun postRefreshMyPost(u: RefreshMyPostEvent) {
        post(u)
    }

    fun postUploadPostError(u: UploadPostErrorEvent) {
        post(u)
    }

    fun postFollowGameSuccess(u: FollowGameSuccessEvent) {
        post(u)
    }

    fun postUserStatus(u: UserStatusEvent) {
        post(u)
    }

    fun postFollowContentChange(u: FollowContentChangeEvent) {
        post(u)
    }

    /**
     * ChangeNeedScrollEvent has no fields, so subscribers react only to its arrival.
     */
    fun postChangeNeedScroll(u: ChangeNeedScrollEvent) {
        post(u)
    }

    fun postInsert(u: InsertEvent) {
        post(u)
    }

    /**
     * The wrapped ChatItem may be null; it is passed through unchecked.
     */
    fun postChat(u: ChatEvent) {
        post(u)
    }

    fun postMessage(u: MessageEvent) {
        post(u)
    }

    fun postShadow(u: ShadowEvent) {
        post(u)
    }

    fun postClosePage(u: ClosePageEvent) {
        post(u)
    }

    fun postFollowGame(u: FollowGameEvent) {
        post(u)
    }

    fun postGameChange(u: GameChangeEvent) {
        post(u)
    }

    fun postSendTopic(u: SendTopicEvent) {
        post(u)
    }

    fun postPraise(u: PraiseEvent) {
        post(u)
    }

    fun postCollect(u: CollectEvent) {
        post(u)
    }

    fun postGotoTop(u: GotoTopEvent) {
        post(u)
    }

    fun postPraiseTopic(u: PraiseTopicEvent) {
        post(u)
    }

    fun postUser(u: UserEvent) {
        post(u)
    }

    fun postDoubleClick(doubleClickEvent: DoubleClickEvent) {
        post(doubleClickEvent)
    }

    fun postFavoriteToggle(favorite: FavoriteToggleEvent) {
        post(favorite)
    }

    fun postComment(t: CommentEvent) {
        post(t)
    }

    fun postModuleEdit(e: ModuleEditEvent) {
        post(e)
    }

    fun postMyTopic(e: MyTopicEvent) {
        post(e)
    }

    fun postNewFansMessage(e: NewFansMessageEvent) {
        post(e)
    }

    fun postMessageOpened(e: MessageOpenedEvent) {
        post(e)
    }

    fun postModuleStatus(bean: ModuleStatusEvent) {
        post(bean)
    }

    fun postTagAdd(t: TagAddEvent) {
        post(t)
    }

    /**
     * Despite its name, this handles nothing: it posts the event exactly as the post methods
     * around it do.
     */
    fun onTagContentLoadDataSuccess(t: TagContentLoadDataEvent) {
        post(t)
    }

    fun postToolAdd(t: ToolAddEvent) {
        post(t)
    }

    fun postTagSave(t: TagSaveEvent) {
        post(t)
    }

    fun postToolSave(t: ToolSaveEvent) {
        post(t)
    }

    fun postFollowChange(event: FollowChangeEvent) {
        post(event)
    }

    fun postFollowsChange(event: FollowsChangeEvent) {
        post(event)
    }

    fun postReplyChange(event: ReplyChangeEvent) {
        post(event)
    }

    fun postDeleteImageComment(event: DeleteImageCommentEvent) {
        post(event)
    }

    fun postShare(event: ShareEvent) {
        post(event)
    }

    /**
     * ShareResultEvent has a mutable result, and the same instance reaches every subscriber, so a
     * change made by one subscriber is seen by the others.
     */
    fun postShareResult(event: ShareResultEvent) {
        post(event)
    }

    fun postDeletePosts(event: DeletePostsEvent) {
        post(event)
    }

    fun postCommentOrReplyChange(event: CommentOrReplyChangeEvent) {
        post(event)
    }

    fun postCodeExchangeSuccess(event: CodeExchangeSuccessEvent) {
        post(event)
    }

    fun postSendData(event: SendDataEvent) {
        post(event)
    }

    fun postWebContentPagerFinish(event: WebContentPagerFinishEvent) {
        post(event)
    }

    fun postReplyPraise(event: ReplyPraiseEvent) {
        post(event)
    }

    fun postShareToChat(event: ShareToChatEvent) {
        post(event)
    }

    fun postDetailPagerShield(event: DetailPagerShieldEvent) {
        post(event)
    }
}
