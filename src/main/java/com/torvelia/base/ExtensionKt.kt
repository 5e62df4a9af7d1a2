/*
 * Provides top-level helpers used across the app: routing to pages through ARouter, building share
 * drafts and chat-card JSON, phone and password input handling, image loading through GlideApp,
 * dialogs, countdowns and launcher badges. The share path runs from shareRaiderToChat to
 * buildInvData, which wraps the shared item as JsonParser content under the current user, and then
 * to openSendPage, which picks the post or article route. buildChatCardJson works the same way: it
 * pairs a ChatContentCard with a link from buildRelation and serialises the result with Gson. The
 * functions keep no state of their own. They read login and user data from UserInfoMgr and use
 * Constants flags to pick URLs and image paths.
 */
@file:JvmName("ExtensionKt")

package com.torvelia.base

import android.app.Activity
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.support.annotation.ArrayRes
import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.support.annotation.IntRange
import android.support.annotation.StringRes
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.torvelia.Constants
import com.torvelia.base.abs.ICountDownCallback
import com.torvelia.base.adapter.reuse.MultimediaItemAdapter
import com.torvelia.base.loader.graphics.GlideApp
import com.torvelia.base.loader.graphics.GlideRequest
import com.torvelia.base.loader.graphics.blur.BlurTransformation
import com.torvelia.base.loader.graphics.blur.RoundCorner
import com.torvelia.base.service.ShortcutBadgeIntentService
import com.torvelia.base.window.dialog.DialogInfo
import com.torvelia.base.window.dialog.DialogUtils
import com.torvelia.base.window.dialog.IDialogClick
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.bean.Article
import com.torvelia.data.model.bean.IBaseLink
import com.torvelia.data.model.bean.InvDataEntity
import com.torvelia.data.model.bean.Raider
import com.torvelia.data.model.bean.RelationParams
import com.torvelia.data.model.bean.ShareInfo
import com.torvelia.data.model.bean.ToolListItem
import com.torvelia.data.model.bean.content.ChatContentCard
import com.torvelia.data.model.bean.content.CommentJsonContent
import com.torvelia.data.model.bean.ucenter.TopicBean
import com.torvelia.data.model.share.ShareToChatInfo
import com.torvelia.editor.operate.parse.JsonParser
import com.torvelia.library.dragwatcher.Diooto
import com.torvelia.library.dragwatcher.interfaces.DefaultCircleProgress
import com.torvelia.library.util.ApiUtil
import com.umeng.analytics.AnalyticsConfig

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

import me.leolin.shortcutbadger.ShortcutBadger

/**
 * 打开发帖页面：contentType为0时发帖，否则发文章
 */
fun openSendPage(gameId: String, gameName: String, contentType: Int, entity: InvDataEntity?) {
    // A contentType of 0 routes to the post screen. Every other value, including negatives, routes
    // to the article screen. Both routes receive the same three extras, and entity may be null.
    if (contentType == 0) {
        ARouter.getInstance()
                .build("/content/send/topicnew/activity")
                .withString("game_id", gameId)
                .withString("game_name", gameName)
                .withSerializable("post_data", entity)
                .navigation()
    } else {
        ARouter.getInstance()
                .build("/content/send/article/activity")
                .withString("game_id", gameId)
                .withString("game_name", gameName)
                .withSerializable("post_data", entity)
                .navigation()
    }
}

/**
 * Reopens the send screen from an existing post, taking the game id, game name and contentType
 * from the post itself and passing the post as the draft data.
 */
fun openSendPageFor(postsItem: InvDataEntity) {
    openSendPage(postsItem.game_id, postsItem.game_name, postsItem.contentType, postsItem)
}

/**
 * shareType: 0工具 1帖子 2文章 3合集
 */
fun shareRaiderToChat(shareType: Long, raider: Raider) {
    // With no shareChatInfo, the function throws when Constants.isFlagOff() is true and otherwise
    // returns quietly, so nothing opens.
    val shareInfo: ShareToChatInfo = raider.shareChatInfo
            ?: if (Constants.isFlagOff()) {
                throw UnsupportedOperationException("必须在Raider中传入shareChatInfo")
            } else return
    // Every branch passes contentType 0, so a shared item always opens the post screen with the
    // item embedded as content. shareType values outside 0 to 3 do nothing. Each branch also
    // returns without navigating when its matching info field is null.
    when (shareType) {
        1L -> {
            val itemInvi = shareInfo.postsInfo ?: return
            val gameId = itemInvi.game_id
            val invInfoOut = buildInvData(gameId, invitation = itemInvi)
            openSendPage(gameId, itemInvi.game_name, 0, invInfoOut)
        }
        2L -> {
            val dataArt = shareInfo.articleInfo ?: return
            // A missing game id or game name on an article becomes an empty string rather than
            // stopping the share.
            val invInfoOut = buildInvData(dataArt.game_id ?: "", article = dataArt)
            openSendPage((dataArt.game_id ?: ""), (dataArt.game_name ?: ""), 0, invInfoOut)
        }
        3L -> {
            val anInfo = shareInfo.anthologyInfo ?: return
            val gameId = anInfo.game_id
            // The collection info is copied into a TopicBean in constructor order. The sixth
            // argument is fixed at 0 and the last is the collection's game id.
            val itemTopic = anInfo.let {
                TopicBean(
                        it.course_id,
                        it.course_name,
                        it.course_icon,
                        it.art_count,
                        it.game_name,
                        0,
                        it.nickname,
                        it.course_intro,
                        gameId)
            }
            val invInfoOut = buildInvData(gameId, topicBean = itemTopic)
            openSendPage(gameId, (itemTopic.game_name ?: ""), 0, invInfoOut)
        }
        0L -> {
            val dataTool = shareInfo.toolInfo ?: return
            // The tool id and game id are converted with toString because ToolListItem takes them
            // as strings. The tool's last field is passed empty.
            val gameId: String = dataTool.game_id.toString()
            val itemTool = ToolListItem(
                    dataTool.tool_id.toString(),
                    dataTool.tool_name,
                    dataTool.tool_icon,
                    dataTool.tool_url,
                    gameId,
                    dataTool.game_name ?: "",
                    "")
            val invInfoOut = buildInvData(gameId, toolBean = itemTool)
            openSendPage(gameId, (itemTool.game_name), 0, invInfoOut)
        }
    }
}

/**
 * Builds a draft InvDataEntity authored by the current user. The uid, avatar, nickname and certify
 * flag come from a copy of UserInfoMgr's data and fall back to empty or 0 when there is none.
 * article takes precedence over invitation, so passing both embeds only the article. toolBean and
 * topicBean are added independently, so the content list holds at most three entries, and none
 * when every item is null. All other positional constructor arguments are fixed defaults.
 */
fun buildInvData(gameId: String = "",
                 article: Article? = null,
                 invitation: InvDataEntity? = null,
                 toolBean: ToolListItem? = null,
                 topicBean: TopicBean? = null
): InvDataEntity {
    val currentUser = UserInfoMgr.copyUserInfo()
    val LCT = ArrayList<CommentJsonContent>()
    if (null != article) {
        LCT.add(JsonParser().buildArticleContent(false, article))
    } else if (null != invitation) {
        LCT.add(JsonParser().buildInviteContent(false, invitation))
    }
    if (null != toolBean) {
        LCT.add(JsonParser().buildToolContent(false, toolBean))
    }
    if (null != topicBean) {
        LCT.add(JsonParser().buildTopicContent(false, topicBean))
    }
    return InvDataEntity(currentUser?.uid ?: ""
            , currentUser?.head ?: ""
            , gameId
            , "", "", LCT, "", "-1", "", "", null, 0, 0, 0, 0, 0, 0, 0, 0
            , ShareInfo()
            , ""
            , currentUser?.nickname ?: ""
            , "0", 0, 0, 0, 0, 0, ""
            , currentUser?.isShowUserCertifyIdentity ?: 0
            , "", null, 0, 0, false, "", 0, null, "")
}

/**
 * Returns true for any non-null, non-empty string other than exactly "0", so null, "" and "0"
 * count as unset. A value such as "00" or " " still counts as valid.
 */
fun String?.isValidId(): Boolean {
    return !TextUtils.isEmpty(this) && !("0".equals(this))
}

/**
 * The custom toast layout's returned view is cast to TextView, so the root of
 * R.layout.layout_toast must be a TextView or the cast throws ClassCastException.
 */
fun showToast(message: String?) {
    (ToastUtils.showCustomShort(R.layout.layout_toast) as TextView).text = message
}

/**
 * Resolves the string through the application from Utils.getApp(), so no Activity is needed.
 */
fun showToastRes(@StringRes strId: Int) {
    showToast(Utils.getApp().getString(strId))
}

fun maskPhone(phone: String?): String {
    // Keeps the first three and last four digits of any 11-digit run and masks the middle four, so
    // 13812345678 becomes 138****5678. Text without such a run is returned unchanged, and null
    // becomes an empty string.
    return if (phone == null) "" else phone.replace("(\\d{3})\\d{4}(\\d{4})".toRegex(), "$1****$2")
}

/**
 * 手机号显示格式化
 */
fun formatPhoneInput(editText: EditText, s: CharSequence) {
    // All spaces are stripped first, so reformatting already formatted text gives the same result.
    // For example, typing 13812345678 yields 138 1234 5678.
    val str = s.toString()
    val editStr = str.replace(" ", "")
    val editLenAssert = editStr.length
    val sb = StringBuilder()
    var i = 0
    while (i < editLenAssert) {
        sb.append(editStr[i])
        // A space follows the third digit only once a fourth exists, and follows the seventh only
        // once an eighth exists, so no trailing space appears while typing. For example, 1381
        // becomes 138 1 but 138 stays 138.
        if (i == 2 && editStr.length > 3 || i == 6 && editStr.length > 7) {
            sb.append(" ")
        }
        i++
    }
    val modifyStr = sb.toString()
    // setText runs only when the text actually changes. This stops a TextWatcher that calls this
    // function from re-triggering itself endlessly, because the second pass finds the text already
    // formatted.
    editText.setSelection(s.length)
    if (str != modifyStr) {
        editText.setText(modifyStr)
    }
}

/**
 * Returns an InputFilter that checks each typed or pasted chunk as a whole. Returning null keeps
 * the chunk as entered, and returning an empty string drops all of it.
 */
fun getPasswordFilter(): InputFilter {
    return object : InputFilter {
        override fun filter(source: CharSequence,
                            start: Int,
                            end: Int,
                            dest: Spanned,
                            dstart: Int,
                            dend: Int
        ): CharSequence? {
            return filterPassword(source, start, end, dest, dstart, dend)
        }

        private fun filterPassword(source: CharSequence,
                                   start: Int,
                                   end: Int,
                                   dest: Spanned,
                                   dstart: Int,
                                   dend: Int
        ): String? {
            // The character class is negated, so any match means the chunk holds a character
            // outside ASCII letters, digits, space and the listed punctuation. For example,
            // pasting abc中 drops the whole chunk rather than keeping abc.
            val pat = "[^0-9a-zA-Z !\"#\$%&'()*+,-./:;<=>?@\\[\\]^_`{|}~]".toRegex()
            val matcher = pat.containsMatchIn(source)
            return if (matcher) ""
            else null
        }
    }
}

/**
 * Returns ARouter's navigation() result, which is a Fragment instance for fragment routes and
 * otherwise may be null.
 */
fun navigateTo(path: String): Any? {
    return ARouter.getInstance()
            .build(path)
            .navigation()
}

/**
 * Keys and values are paired by index, and extra keys are ignored. If there are more values than
 * keys, nothing is navigated and null is returned; for example, two keys with three values returns
 * null.
 */
fun navigateWithParams(path: String, keys: Array<String>, vararg value: String?): Any? {
    return ARouter.getInstance()
            .build(path)
            .run {
                if (keys.size >= value.size) {
                    for (i in value.indices) {
                        withString(keys[i], value[i])
                    }
                    navigation()
                } else {
                    null
                }
            }
}

/**
 * Opens the shared web-page activity with a fixed agreement URL and title. Unlike
 * openPrivacyPolicy, the host here does not depend on a Constants flag.
 */
fun openUserAgreement() {
    ARouter.getInstance()
            .build("/host/activity/default_web")
            .withString("url", "https://api.app.example/userAgreement")
            .withString("title", "用户协议")
            .navigation()
}

fun openPrivacyPolicy() {
    // The host is chosen by Constants.isFlagOn(), and the same path is appended to whichever host
    // is picked.
    val url = StringBuilder().run {
        append(if (Constants.isFlagOn()) "https://api.app.example" else "http://test.api.app.example")
        append("/privacy_agreement")
    }
    ARouter.getInstance()
            .build("/host/activity/default_web")
            .withString("url", url.toString())
            .withString("title", "隐私政策")
            .navigation()
}

fun showPopupCompat(pop: PopupWindow, anchor: View) {
    // On SDK 24 and above the popup is shown as a normal drop-down. Below that, it is placed at an
    // absolute screen position with x at 0 and y at the anchor's on-screen top plus its height,
    // which is just under the anchor.
    if (ApiUtil.isSdkAtLeast(24)) {
        pop.showAsDropDown(anchor)
    } else {
        val rect = IntArray(2)
        anchor.getLocationOnScreen(rect)
        pop.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, anchor.height + rect[1])
    }
}

/**
 * Runs action only when UserInfoMgr reports a login. Otherwise it opens the login screen, and the
 * action is not kept to run after login.
 */
fun runIfLoggedIn(action: () -> Unit) {
    if (UserInfoMgr.checkLogin()) {
        action()
    } else {
        navigateTo("/ucenter/activity/login")
    }
}

/**
 * Returns null for null text. It returns an unstyled SpannableString when key is null or when
 * every keyword is empty after cleaning.
 */
fun highlightKeywords(text: String?, key: Array<String>?, highlightColor: String = "#FAB300"): SpannableString? {
    return text?.let {
        SpannableString(it)
    }?.apply {
        if (null != key) {
            val keys = StringBuilder()
            keys.append("(")
            key.forEach {
                // Removes the listed regex metacharacters from each keyword before joining the
                // keywords into one alternation. For example, the keys a+b and c give the pattern
                // (ab|c).
                val mKey = (it).replace("[*?\$+!{},\\[\\]^]".toRegex(), "")//将字符替换成""
                if (mKey.isNotEmpty()) {
                    keys.append(mKey)
                    keys.append("|")
                }
            }
            // A | is present only if at least one keyword survived cleaning. The trailing | is
            // removed before the group is closed.
            if (keys.contains("|")) {
                keys.deleteCharAt(keys.length - 1)
                keys.append(")")
                // A pattern compile error or an unparsable colour string is caught and printed,
                // and any spans already applied stay in place.
                try {
                    Pattern.compile(keys.toString()).matcher(this).apply {
                        // Each case-sensitive, non-overlapping match gets its own colour span
                        // covering start() up to end().
                        while (this.find()) {
                            setSpan(ForegroundColorSpan(Color.parseColor(highlightColor)),
                                    start(), end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                            //获取匹配成功的子序列的起点索引
                            //获取匹配成功的子序列的终点索引 + 1
                        }
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
    }
}

fun isValidPhoneNumber(phoneNum: String): Boolean {
    // Requires exactly 11 digits: one of the listed three-digit prefixes followed by eight more
    // digits. Input with spaces or a country-code prefix does not match.
    return RegexUtils.isMatch("^((101)|(13[0-9])|(14[5,7])" +
            "|(15[0-3,5-9])|(16[6])|(17[0,1,3,5-8])|(18[0-9])" +
            "|(19[8,9]))\\d{8}\$", phoneNum)
}

fun getContextColor(context: Context, @ColorRes colorRes: Int): Int {
    return ContextCompat.getColor(context, colorRes)
}

fun getContextDrawable(context: Context, @DrawableRes drawableRes: Int): Drawable? {
    return ContextCompat.getDrawable(context, drawableRes)
}

fun getContextString(context: Context, @StringRes stringRes: Int): String {
    return context.resources.getString(stringRes)
}

fun Context.getContextStringArray(@ArrayRes arrRes: Int): Array<String> {
    return resources.getStringArray(arrRes)
}

/**
 * Uses context!!, so calling this while the fragment is not attached throws NullPointerException.
 */
fun Fragment.getFragmentColor(@ColorRes colorRes: Int): Int {
    return ContextCompat.getColor(context!!, colorRes)
}

/**
 * Follows the ContextWrapper chain through baseContext until it finds an Activity. Returns null
 * for the application context or for any chain that contains no Activity.
 */
fun getActivityFromView(view: View): Activity? {
    var context = view.context
    while (context is ContextWrapper) {
        if (context is Activity) {
            return context
        }
        context = context.baseContext
    }
    return null
}

/**
 * Loads any source Glide accepts into this view. The view's previous request is cancelled first,
 * so a recycled view does not keep loading an earlier image.
 */
fun ImageView.loadImage(imgPath: Any?
              , corner: Int = 0
              , @DrawableRes placeResId: Int = 0
              , @DrawableRes errorResId: Int = 0
              , flexViewHeight: Boolean = false
              , imageType: String = Constants.IMAGE_TYPE_107_AND_70//图片分辨率类型
) {
    clearImageRequest(this)
    // A null or empty String path sets a static image without starting a request: the placeholder
    // if one is given, otherwise the error drawable, otherwise the view keeps its current image.
    if (imgPath == null || (imgPath is String && TextUtils.isEmpty(imgPath))) {
        if (0 != placeResId) {
            setImageResource(placeResId)
        } else if (0 != errorResId) {
            setImageResource(errorResId)
        }
        return
    }
    // The view tag is cleared because Glide keeps its request on the view's tag and rejects a view
    // whose tag holds some other object.
    tag = null
    val request: GlideRequest<Drawable> = when (imgPath) {
        is String -> {
            var pathForRequest: String = imgPath
            if (!TextUtils.isEmpty(pathForRequest) && pathForRequest.startsWith("http")) {
                // For http and https URLs, imageType is appended as a query using ? or &,
                // depending on whether a query already exists. Passing image_type_origin skips
                // this step. Non-http paths, such as local file paths, load as given.
                if ("image_type_origin" != imageType) {//服务器原图,不用加分辨率参数
                    pathForRequest = if (!pathForRequest.contains("?"))
                        "$pathForRequest?$imageType"
                    else
                        "$pathForRequest&$imageType"
                    //测试环境下替换图片路径
                    if (!Constants.isFlagOn()) {
                        // When Constants.isFlagOn() is false, the group1/M00 path segment is
                        // replaced with app_img. This happens only for http URLs that also had
                        // imageType appended.
                        if (pathForRequest.contains("group1/M00")) {
                            pathForRequest = pathForRequest.replace("group1/M00", "app_img")
                        }
                    }
                }
            }
            GlideApp.with(context).load(pathForRequest)
        }
        is File -> GlideApp.with(context).load(imgPath)
        else -> GlideApp.with(context).load(imgPath)
    }
    // Turns off animation, clears any listener and caches both the source and the transformed
    // image on disk.
    request.dontAnimate().listener(null).diskCacheStrategy(DiskCacheStrategy.ALL)
    if (0 != placeResId) {
        request.placeholder(placeResId)
    } else if (null != drawable) {
        request.placeholder(drawable)
    }
    if (0 != errorResId) {
        request.error(errorResId)
    }
    // A RoundedCorners transform is added only when corner is positive, and its radius is in
    // pixels.
    if (corner > 0) {
        request.transform(RoundedCorners(corner))
    }
    request.into(this)
}

fun ImageView.loadBlurImage(url: String?
                  , @DrawableRes placeholderId: Int = R.mipmap.ic_image_placeholder
                  , @DrawableRes errorId: Int = placeholderId
                  , @IntRange(from = 0, to = 25) radius: Int = 10/*模糊度半径*/
) {
    // Blurs the image with BlurTransformation at the given radius, which is annotated as 0 to 25,
    // and errorId defaults to the placeholder. Unlike loadImage, this does not clear the previous
    // request or append an imageType.
    GlideApp.with(context)
            .load(url)
            .transform(BlurTransformation(context, radius))
            .placeholder(placeholderId)
            .error(errorId)
            .into(this)
}

fun ImageView.loadRoundedImage(url: String?
                     , @DrawableRes placeholderId: Int = R.mipmap.ic_image_placeholder
                     , @DrawableRes errorId: Int = placeholderId
                     , radius: Float = 3f /*圆角半径*/
                     , imageType: String = Constants.IMAGE_TYPE_107_AND_70/*图片质量*/
) {
    // Appends imageType to http URLs the same way loadImage does, but without the path-segment
    // replacement. The is String check also narrows the nullable url.
    val path = if (!TextUtils.isEmpty(url) && url is String && url.startsWith("http")) {
        if ("image_type_origin" != imageType) {//服务器原图,不用加分辨率参数
            if (!url.contains("?")) "$url?$imageType" else "$url&$imageType"
        } else url
    } else url
    // All four corners use the same radius through RoundCorner, which is applied as a bitmap
    // transformation.
    GlideApp.with(context)
            .load(path)
            .placeholder(placeholderId)
            .error(errorId)
            .apply(RequestOptions.bitmapTransform(RoundCorner(context, radius, radius, radius, radius)))
            .into(this)
}

/**
 * Cancels and clears any Glide request bound to the view. loadImage calls this before every load.
 */
fun clearImageRequest(view: ImageView) {
    GlideApp.with(view.context).clear(view)
}

/**
 * 恢复EmptyView
 */
fun updateEmptyViewState(adapter: BaseQuickAdapter<*, *>, state: Int) {
    // state 0 shows the nothing-found layout, 1 shows the loading layout and 2 shows the failed
    // layout, hiding the other two. Any other value hides all three. Nothing happens when the
    // adapter has no empty view.
    adapter.emptyView?.apply {
        findViewById<LinearLayout>(R.id.ly_empty_failed).run {
            visibility = if (state == 2) View.VISIBLE else View.GONE
        }
        findViewById<LinearLayout>(R.id.ly_empty_loading).run {
            visibility = if (state == 1) View.VISIBLE else View.GONE
        }
        findViewById<LinearLayout>(R.id.ly_empty_noting).run {
            visibility = if (state == 0) View.VISIBLE else View.GONE
        }
    }
}

/**
 * @param maxSec 回调倒数的秒数
 */
fun startCountDown(maxSec: Int, callback: ICountDownCallback): Disposable {
    // Emits 0, 1, 2 and so on every second, starting immediately, and takes maxSec+1 values mapped
    // to maxSec down to 0. For example, maxSec 3 gives ticks 3, 2, 1 and 0 over about three
    // seconds, and complete() runs right after the 0 tick. With maxSec 0 there is one tick of 0,
    // and complete() runs at once. Both callbacks run on the main thread. To stop early, the
    // caller must dispose the returned Disposable.
    return Flowable.interval(0, 1, TimeUnit.SECONDS)//每秒间隔
            .subscribeOn(Schedulers.newThread())//发送 -> 后台线程
            .observeOn(AndroidSchedulers.mainThread())//接收 -> Android主线程
            .take(maxSec + 1L)//发送maxSec+1次数据
            .map(Function<Long, Long> { x -> maxSec - x })
            .subscribe(Consumer<Long> { aLong ->
                callback.onTick(aLong)
                if (aLong == 0L) {
                    callback.complete()
                }
            })
}

/**
 * Reads the channel name that the analytics SDK's AnalyticsConfig reports for this context.
 */
val Context.appChannel: String
    get() = AnalyticsConfig.getChannel(this)

/**
 * Compares the channel name exactly, with case sensitivity, against a single value.
 */
fun isXiaomiChannel(context: Context): Boolean = context.appChannel == "xiaomi_ad"

fun setBadgeCount(context: Context, count: Int) {
    // On devices whose manufacturer matches one vendor name, ignoring case, the count goes to
    // ShortcutBadgeIntentService under the badgeCount extra. Any exception from startService is
    // caught and printed. On all other devices ShortcutBadger applies the count directly.
    if (Build.MANUFACTURER.equals("Xiaomi", ignoreCase = true)) {
        try {
            val intent = Intent(context, ShortcutBadgeIntentService::class.java)
            intent.putExtra("badgeCount", count)
            context.startService(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    } else {
        ShortcutBadger.applyCount(context, count)
    }
}

/**
 * Maps a level code to the matching RelationParams field: 2 and 3 set art_id, 15 sets invi_id, 13
 * sets course_id, and 16 sets both tool_id and relation_url. Any other code, including the empty
 * code from buildChatCardJson, gives empty params but is still stored in level1.
 */
private fun buildRelation(type: String, id: String, url: String?): IBaseLink {
    val params = when (type) {
        /** 文章 */
        "2",
        "3" ->
            RelationParams().apply { art_id = id }
        /** 帖子 */
        "15" ->
            RelationParams().apply { invi_id = id }
        /** 合集 */
        "13" ->
            RelationParams().apply { course_id = id }
        /** 工具 */
        "16" ->
            RelationParams().apply {
                tool_id = id
                relation_url = url
            }
        else -> RelationParams()
    }
    return IBaseLink().apply {
        //type
        level1 = type
        relation_param = params
    }
}

/**
 * styleType: 1文章 2帖子 3合集 4工具
 */
fun buildChatCardJson(styleType: Int, info: ShareToChatInfo): String {
    // Serialises one ChatContentCard as a one-element JSON array. The card carries the shared item
    // plus a link built by buildRelation. Video articles, matched against
    // Article.ARTICLE_TYPE_VIDEO, use level 3 and all other articles use level 2.
    var id = ""
    var url: String? = ""
    val level: String
    val card = ChatContentCard()
    when (styleType) {
        1 -> {
            val article = info.articleInfo
            level = if (article?.type == Article.ARTICLE_TYPE_VIDEO) "3" else "2"
            // Because of !!, a missing articleInfo or art_id throws NullPointerException instead
            // of producing a card, and the posts and collection branches behave the same way for
            // their ids. The tool branch turns a missing tool_id into the text null but throws on
            // a missing tool_url.
            id = article?.art_id!!
            card.style = styleType
            card.articleCard = article
        }
        2 -> {
            val postsInfo = info.postsInfo
            level = "15"
            id = postsInfo?.invi_id!!
            card.style = styleType
            card.postsCard = postsInfo
        }
        3 -> {
            val anInfo = info.anthologyInfo
            level = "13"
            id = anInfo?.course_id!!
            card.style = styleType
            card.anthologyCard = anInfo
        }
        4 -> {
            val toolInfo = info.toolInfo
            level = "16"
            id = (toolInfo?.tool_id).toString()
            url = toolInfo?.tool_url!!
            card.style = styleType
            card.tool = toolInfo
        }
        else -> {
            // An unknown style sets no style or content on the card and leaves id and level empty,
            // so the JSON still holds a card with an empty link.
            level = ""
        }
    }
    card.pagerData = buildRelation(level, id, url)
    return Gson().toJson(arrayListOf(card))
}

/**
 * deleteAction receives the post's invi_id only after the user confirms. With a null item the
 * dialog still appears, but confirming does nothing.
 */
fun confirmDeletePosts(context: Context, item: InvDataEntity?, deleteAction: (id: String) -> Unit) {
    val title = context.getString(R.string.confirm_delete_posts)
    val dialogInfo = DialogInfo(title)
    DialogUtils.showInfoDialog(context, dialogInfo, object : IDialogClick() {
        override fun onClick() {
            item?.let { deleteAction(it.invi_id) }
        }
    })
}

/**
 * 发帖成功提示框
 */
fun showSendPostsSuccessDialog(context: Context) {
    //仅当该页面位于栈顶时显示
    if (isTopActivity(context)) {
        // One button gets no listener. The listener on the other checks login again before opening
        // the user's post list.
        DialogUtils.showTitledDialog(context, "", "发布成功！", "取消", "去看看", null, object : View.OnClickListener {
            override fun onClick(view: View?) {
                runIfLoggedIn {
                    navigateTo("/ucenter/activity/my_post_activity")
                }
            }
        })
    }
}

fun getRunningActivityName(ctx: Context): String {
    return getRunningActivity(ctx).className
}

/**
 * Reads the top activity of the first task returned by ActivityManager.getRunningTasks(1).
 */
fun getRunningActivity(context: Context): ComponentName {
    val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    return activityManager.getRunningTasks(1)[0].topActivity
}

/**
 * Compares the context's runtime class name with the top activity's class name, so a context that
 * is not an Activity, such as the application, never matches.
 */
fun isTopActivity(context: Context): Boolean {
    return TextUtils.equals(context.javaClass.name, getRunningActivityName(context))
}

fun previewImagesInRecycler(ctx: Context,
                            imageUrls: Array<String>,
                            types: IntArray,
                            names: Array<String?>?,
                            index: Int,
                            rv: RecyclerView,
                            position: Int,
                            flags: IntArray? = null
) {
    // Opens the Diooto full-screen viewer at index, animating from the RecyclerView item at
    // position. types, names and flags are per-image arrays aligned with imageUrls. Before the
    // full image loads, each page shows imageUrls[i] through displayImage.
    Diooto(ctx)
            .urls(imageUrls)
            .types(types)
            .immersive(true)
            .position(index)
            .fromRecyclerView(rv, position)
            .setIndicator(MultimediaItemAdapter.NumericIndexIndicator())
            .setProgress(DefaultCircleProgress())
            .names(names)
            .flags(flags)
            .loadPhotoBeforeShowBigImage { imageView, i -> imageView.displayImage(imageUrls[i]) }
            .start()
}

fun Context.previewImagesInViews(imageUrls: Array<String>,
                         types: IntArray,
                         names: Array<String>?,
                         index: Int,
                         views: Array<View>,
                         flags: IntArray? = null
) {
    // Uses the same viewer as previewImagesInRecycler, but the animation starts from explicit
    // views, one per image, and names holds non-null strings.
    Diooto(this)
            .urls(imageUrls)
            .types(types)
            .immersive(true)
            .position(index)
            .views(views)
            .setIndicator(MultimediaItemAdapter.NumericIndexIndicator())
            .setProgress(DefaultCircleProgress())
            .names(names).flags(flags)
            .loadPhotoBeforeShowBigImage { imageView, i -> imageView.displayImage(imageUrls[i]) }
            .start()
}
