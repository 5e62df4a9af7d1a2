// Gap filled from its callers: the app's share side of Umeng (share popups, platform shares, share-to-chat dialog).
package com.torvelia.vendor

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.Utils
import com.torvelia.base.abs.ISharePopupItemAction
import com.torvelia.base.abs.IShareToChatAction
import com.torvelia.base.event.EventProxy
import com.torvelia.base.event.ShareResultEvent
import com.torvelia.base.event.bean.ShareEvent
import com.torvelia.base.runIfLoggedIn
import com.torvelia.base.showToast
import com.torvelia.base.window.dialog.DialogUtils
import com.torvelia.base.window.popup.PopupUtils
import com.torvelia.data.model.bean.InvDataEntity
import com.torvelia.data.model.bean.Raider
import com.torvelia.data.model.share.ShareToChatInfo
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import java.io.File

/**
 * Share popups are rows built in code at the bottom of the activity (at its side while a video plays full screen):
 * a strip of platforms, then the actions, then 取消. A platform row shares through the Umeng share SDK; every result
 * is posted as ShareResultEvent(platform's place in [platforms] from 1, 1 for success else 0).
 */
object UmengVendorMgr {

    /** 视频清晰度切换 */
    interface ClarityListener {
        /**
         * Receives the clarity the popup row chose, which is always the one other than the current
         * info.index.
         */
        fun onClarityChanged(clarity: Int)
    }

    /**
     * Order matters: the strip shows these left to right, and each reported code is derived from
     * this list. QQ reports as 3 and 微博 as 5.
     */
    private val platforms = listOf("微信" to SHARE_MEDIA.WEIXIN, "朋友圈" to SHARE_MEDIA.WEIXIN_CIRCLE,
        "QQ" to SHARE_MEDIA.QQ, "QQ空间" to SHARE_MEDIA.QZONE, "微博" to SHARE_MEDIA.SINA)

    /**
     * Every popup gets this row last. Its action is empty because every row tap already dismisses
     * the popup.
     */
    private val cancelRow: Pair<String, (View) -> Unit> = "取消" to {}

    /**
     * Bound to the application context, so it does not depend on a live activity.
     */
    fun getShareApi(): UMShareAPI = UMShareAPI.get(Utils.getApp())

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        getShareApi().onActivityResult(requestCode, resultCode, data)
    }

    /**
     * onStart is ignored. Errors and cancels both report 0, so they cannot be told apart
     * downstream.
     */
    fun createDefaultShareListener(): UMShareListener = object : UMShareListener {
        override fun onStart(platform: SHARE_MEDIA) {}
        override fun onResult(platform: SHARE_MEDIA) = postResult(platform, 1)
        override fun onError(platform: SHARE_MEDIA, t: Throwable?) = postResult(platform, 0)
        override fun onCancel(platform: SHARE_MEDIA) = postResult(platform, 0)
    }

    private fun postResult(platform: SHARE_MEDIA, result: Int) {
        // indexOfFirst returns -1 for a platform not in the list, so such a result posts place 0.
        EventProxy.postShareResult(ShareResultEvent(platforms.indexOfFirst { it.second == platform } + 1, result))
    }

    /** 分享网页 */
    fun showSharePopup(activity: Activity?, icon: String?, title: String?, desc: String?, url: String?) {
        // A null activity turns every public popup entry into a no-op.
        activity ?: return
        // The only action row is copy link, and only when url is non-empty.
        showRows(activity, platformRows(activity, icon, title, desc, url, false, createDefaultShareListener()), listOfNotNull(copyLinkRow(activity, url, null)))
    }

    /** 分享图片(地址或本地文件) */
    fun showSimpleSharePopup(activity: Activity?, image: String?, text: String?) {
        activity ?: return
        // With isImage true, the image is shared with text as its words. There are no action rows,
        // so the popup holds just the strip and 取消.
        showRows(activity, platformRows(activity, image, "", text, "", true, createDefaultShareListener()), emptyList())
    }

    /**
     * Like the two above (isImage picks the image share), and each success is also reported as a ShareEvent for
     * sharePagerType (7: shared from a page opened from a list) with postsItemData.
     */
    fun showShareWithReport(activity: Activity?, sharePagerType: Int, image: String?, title: String?, desc: String?, url: String?,
                            listener: UMShareListener, isImage: Boolean, postsItemData: InvDataEntity?) {
        activity ?: return
        // Results go to the caller's listener rather than the default one, so this path posts a
        // ShareResultEvent only if that listener does.
        val reporting = reporting(listener) { EventProxy.postShare(ShareEvent(it, postsItemData, -1, sharePagerType)) }
        showRows(activity, platformRows(activity, image, title, desc, url, isImage, reporting), emptyList())
    }

    /** 游戏等只带分享信息的内容: 平台分享(结果交给listener)与复制链接 */
    fun showListPopup(activity: Activity?, raider: Raider?, listener: UMShareListener, action: ISharePopupItemAction) {
        // Nothing is shown without share_info. As above, results go to the caller's listener, and
        // here each success also calls action.onShare first.
        val info = raider?.share_info
        if (activity == null || info == null) return
        val reporting = reporting(listener) { action.onShare() }
        // On this popup the copy row also calls action.onCopyLink.
        showRows(activity, platformRows(activity, info.share_icon, info.share_title, info.share_desc, info.share_url, false, reporting),
            listOfNotNull(copyLinkRow(activity, info.share_url, action)))
    }

    fun showRaiderActionPopupDefault(activity: Activity?, raider: Raider?, shareType: Long, action: ISharePopupItemAction) {
        showRaiderActionPopup(activity, raider, shareType, false, action)
    }

    /** @param isOwner 自己的内容: 可编辑/删除, 不可屏蔽/举报 */
    fun showRaiderActionPopup(activity: Activity?, raider: Raider?, shareType: Long, isOwner: Boolean, action: ISharePopupItemAction) {
        // Passes withActions true and no clarity listener, so no clarity row appears.
        showRaiderSharePopup(activity, raider, true, shareType, isOwner, action, null)
    }

    /** Only sharing: platforms, share to chat and copy link. */
    fun showRaiderSharePopup(activity: Activity?, raider: Raider?, shareType: Long, action: ISharePopupItemAction) {
        showRaiderSharePopup(activity, raider, false, shareType, false, action, null)
    }

    /**
     * @param shareType ShareType: 0 工具, 1 帖子, 2 文章, 3 合集
     * @param withActions adds collect, shield, report, edit and delete to the share rows
     * A platform success posts ShareEvent(platform, postsItemData, postsShareItemPosition, sharePagerType) and calls
     * action.onShare().
     */
    fun showRaiderSharePopup(activity: Activity?, raider: Raider?, withActions: Boolean, shareType: Long, isOwner: Boolean,
                             action: ISharePopupItemAction, clarityListener: ClarityListener?) {
        // Without share_info the platform strip is empty but the action rows can still show. With
        // it, a success posts the ShareEvent, calls action.onShare, then posts the default
        // ShareResultEvent, in that order.
        if (activity == null || raider == null) return
        val info = raider.share_info
        val shareRows = if (info == null) emptyList() else platformRows(activity, info.share_icon, info.share_title, info.share_desc,
            info.share_url, false, reporting(createDefaultShareListener()) {
                EventProxy.postShare(ShareEvent(it, raider.postsItemData, raider.postsShareItemPosition, raider.sharePagerType))
                action.onShare()
            })
        // Popup order: chat rows, copy link, clarity, then collect and edit/delete or
        // shield/report, then 取消.
        val rows = ArrayList<Pair<String, (View) -> Unit>>()
        // The two chat rows appear only when the raider carries shareChatInfo.
        raider.shareChatInfo?.let { chatInfo ->
            rows.add("转发到动态" to { action.onShareToChat() })
            rows.add("发送给好友" to {
                // Needs a login. The chat info is stamped with the page type before it goes to the
                // recent-contacts screen.
                runIfLoggedIn {
                    chatInfo.sharePagerType = raider.sharePagerType
                    ARouter.getInstance().build("/message/contacts/recent_contacts_activity")
                        .withObject("get_share_chat_info", chatInfo).navigation()
                }
            })
        }
        copyLinkRow(activity, info?.share_url, action)?.let { rows.add(it) }
        // The video pages offer two clarities, 0 高清 and 1 省流.
        if (clarityListener != null && info != null && info.isClarityVisible) {
            // Offers the opposite of the current index: index 0 gives a row switching to 1, and
            // any other index gives 0.
            val other = if (info.index == 0) 1 else 0
            rows.add((if (other == 0) "切换到高清" else "切换到省流") to { clarityListener.onClarityChanged(other) })
        }
        if (withActions) {
            // fromType of BaseSharePopupActionPresenter.collect: 0 文章, 2 帖子, 6 合集
            val fromType = when (shareType) { 2L -> 0; 1L -> 2; 3L -> 6; else -> -1 }
            if (fromType != -1) {
                // "1" means already collected. The row then sends 0 to remove, otherwise 1 to add,
                // and it needs a login.
                val collected = raider.is_collection == "1"
                rows.add((if (collected) "取消收藏" else "收藏") to { runIfLoggedIn { action.onCollect(fromType, if (collected) 0 else 1) } })
            }
            if (isOwner) {
                // Edit is offered only for types 1 and 3; an owner can delete any type.
                if (shareType == 1L || shareType == 3L) rows.add("编辑" to { action.onEdit() })
                rows.add("删除" to { action.delete() })
            } else {
                val shielded = raider.shieldState == "1"
                // The row passes the new state, which is the negation of the current shieldState.
                rows.add((if (shielded) "取消屏蔽" else "屏蔽") to { action.onToggle(!shielded) })
                // Report appears only when reportInfo exists and needs a login. onReport runs
                // after navigation is started.
                raider.reportInfo?.let { report ->
                    rows.add("举报" to {
                        runIfLoggedIn {
                            ARouter.getInstance().build("/old/activity/report").withObject("object", report).navigation()
                            action.onReport()
                        }
                    })
                }
            }
        }
        // The popup goes to the side when share_info's type is anything but "0". With no
        // share_info it stays at the bottom.
        showRows(activity, shareRows, rows, info != null && info.type != "0")
    }

    /** 评论的操作: 回复, 查看详情, 举报 */
    fun showButtonPopup(activity: Activity?, reply: View.OnClickListener, detail: View.OnClickListener, report: View.OnClickListener) {
        activity ?: return
        // Only action rows, with no platform strip. Each listener receives the tapped TextView.
        showRows(activity, emptyList(), listOf("回复" to reply::onClick, "查看详情" to detail::onClick, "举报" to report::onClick))
    }

    /** Asks whether to send the shared content to the chosen user; the answer goes to action. */
    fun showShareToChatDialog(activity: Activity?, info: ShareToChatInfo, action: IShareToChatAction) {
        activity ?: return
        // The shown name is the first non-empty of the article, post, tool and collection titles,
        // in that order. If none exists the message is empty.
        val name = listOf(info.articleInfo?.title, info.postsInfo?.title, info.toolInfo?.tool_name, info.anthologyInfo?.course_name)
            .firstOrNull { !it.isNullOrEmpty() }
        DialogUtils.showTitledDialog(activity, "发送给：" + (info.userInfo?.nickname ?: ""), name ?: "", "取消", "发送",
            View.OnClickListener { action.cancel() }, View.OnClickListener { action.onConfirm() })
    }

    private fun copyLinkRow(activity: Activity, url: String?, action: ISharePopupItemAction?): Pair<String, (View) -> Unit>? {
        // Returns null for a null or empty url, so callers add no row.
        if (url.isNullOrEmpty()) return null
        return "复制链接" to {
            (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("share_url", url))
            showToast("链接已复制")
            // action is null for the plain web-page popup, so nothing is reported there.
            action?.onCopyLink()
        }
    }

    /**
     * One row per platform in list order, each sharing the same content with the same listener.
     */
    private fun platformRows(activity: Activity, image: String?, title: String?, desc: String?, url: String?, isImage: Boolean,
                             listener: UMShareListener): List<Pair<String, (View) -> Unit>> =
        platforms.map { (label, platform) -> label to { _: View -> share(activity, platform, image, title, desc, url, isImage, listener) } }

    /** Shares a link card (url with title, desc and image as its thumb) or, with isImage or without url, the image and desc. */
    private fun share(activity: Activity, platform: SHARE_MEDIA, image: String?, title: String?, desc: String?, url: String?,
                      isImage: Boolean, listener: UMShareListener) {
        // A value starting with http is loaded as a remote image and anything else as a local file
        // path. Null or empty means no picture.
        val picture = when {
            image.isNullOrEmpty() -> null
            image.startsWith("http") -> UMImage(activity, image)
            else -> UMImage(activity, File(image))
        }
        val shareAction = ShareAction(activity).setPlatform(platform).setCallback(listener).withText(desc)
        // In this branch a missing picture leaves a text-only share of desc.
        if (isImage || url.isNullOrEmpty()) {
            picture?.let { shareAction.withMedia(it) }
        } else {
            // In a link card the picture, if any, becomes its thumbnail.
            val web = UMWeb(url)
            web.setTitle(title)
            web.setDescription(desc)
            picture?.let { web.setThumb(it) }
            shareAction.withMedia(web)
        }
        shareAction.share()
    }

    /** listener, with onSuccess run first on each success */
    private fun reporting(listener: UMShareListener, onSuccess: (SHARE_MEDIA) -> Unit) = object : UMShareListener {
        override fun onStart(platform: SHARE_MEDIA) = listener.onStart(platform)
        // onSuccess runs before the wrapped listener, so a report is posted before, for example,
        // the default ShareResultEvent.
        override fun onResult(platform: SHARE_MEDIA) {
            onSuccess(platform)
            listener.onResult(platform)
        }
        override fun onError(platform: SHARE_MEDIA, t: Throwable?) = listener.onError(platform, t)
        override fun onCancel(platform: SHARE_MEDIA) = listener.onCancel(platform)
    }

    /** Shows shareRows side by side above rows and 取消; a tap closes the popup, then runs the row. */
    private fun showRows(activity: Activity, shareRows: List<Pair<String, (View) -> Unit>>, rows: List<Pair<String, (View) -> Unit>>,
                         aside: Boolean = false) {
        // Views are built fresh on each call. The popup is focusable, so back and outside taps
        // dismiss it.
        val content = LinearLayout(activity)
        content.orientation = LinearLayout.VERTICAL
        // At the side it is 240 dp wide and full height; otherwise it is full width and only as
        // tall as its rows.
        val popup = PopupWindow(content, if (aside) ConvertUtils.dp2px(240f) else ViewGroup.LayoutParams.MATCH_PARENT,
            if (aside) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT, true)
        fun addRow(parent: LinearLayout, row: Pair<String, (View) -> Unit>, params: LinearLayout.LayoutParams) {
            val text = TextView(activity)
            text.text = row.first
            text.gravity = Gravity.CENTER
            text.textSize = 15f
            text.setTextColor(Color.DKGRAY)
            text.setOnClickListener {
                // Dismissing first restores the dim before the row's action, which may open
                // another screen or popup.
                popup.dismiss()
                row.second(it)
            }
            parent.addView(text, params)
        }
        val rowHeight = ConvertUtils.dp2px(48f)
        if (shareRows.isNotEmpty()) {
            val strip = LinearLayout(activity)
            // Width 0 with weight 1 splits the strip equally, so five platforms each get a fifth.
            shareRows.forEach { addRow(strip, it, LinearLayout.LayoutParams(0, rowHeight, 1f)) }
            content.addView(strip, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight))
        }
        (rows + cancelRow).forEach { addRow(content, it, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight)) }
        popup.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        // Dims the activity to 60% while the popup shows. The dismiss listener restores full
        // opacity however the popup closes.
        PopupUtils.setActivityAlpha(activity, 0.6f)
        popup.setOnDismissListener { PopupUtils.setActivityAlpha(activity, 1f) }
        popup.showAtLocation(activity.window.decorView, if (aside) Gravity.END else Gravity.BOTTOM, 0, 0)
    }
}
