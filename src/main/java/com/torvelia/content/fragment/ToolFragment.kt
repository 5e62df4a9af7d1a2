/*
 * Hosts a web tool page in an X5 WebView and bridges its JavaScript to native login, WeChat
 * binding, sharing, snapshots and dialogs. ARouter fills the routed fields in onBeforeViewCreated,
 * which copies them into pageUrl and shareInfo; initWebView builds the WebView, and initContent
 * loads pageUrl through it, so the WebView must exist before initContent runs. Page calls reach
 * JavaScriptInteractEntry, which posts work to the UI thread, sets flags such as pendingUserInfo,
 * awaitingWxBind, reloadOnUserChange and pendingShareCallback, and replies by loading javascript:
 * URLs. EventBus delivers user and share-result events, which consume those flags. Snapshots
 * become bitmaps that are either saved to the gallery or merged with a footer view and shared.
 */
package com.torvelia.content.fragment

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Picture
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.webkit.JavascriptInterface
import android.widget.FrameLayout
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.torvelia.base.abs.ISharePopupItemActionAdapter
import com.torvelia.base.activity.JEventBackActivity
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.event.EventProxy
import com.torvelia.base.event.ShareResultEvent
import com.torvelia.base.event.bean.UserEvent
import com.torvelia.base.fragment.JBaseFragment
import com.torvelia.base.indicator.BundleBuilder
import com.torvelia.base.navigateTo
import com.torvelia.base.navigateWithParams
import com.torvelia.base.getFragmentColor
import com.torvelia.base.runIfLoggedIn
import com.torvelia.base.shareRaiderToChat
import com.torvelia.base.showToast
import com.torvelia.base.web.X5WebView
import com.torvelia.base.window.dialog.DialogInfo
import com.torvelia.base.window.dialog.DialogUtils
import com.torvelia.base.window.dialog.IDialogClick
import com.torvelia.content.R
import com.torvelia.content.activity.ToolCommentActivity
import com.torvelia.content.presenter.IToolWebPresenter
import com.torvelia.content.view.IToolWebview
import com.torvelia.data.manager.DeviceInfoMgr
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.bean.Raider
import com.torvelia.data.model.bean.ShareInfo
import com.torvelia.data.model.bean.ToolEntity
import com.torvelia.data.model.bean.WebData
import com.torvelia.data.model.bean.ucenter.UmAuthInfo
import com.torvelia.library.util.BitmapExpandUtil
import com.torvelia.library.util.ClipboardUtils
import com.torvelia.vendor.UmengVendorMgr
import com.luck.picture.lib.tools.PictureFileUtils
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import java.io.File
import java.io.FileOutputStream
import kotlin.concurrent.thread
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Also acts as the Umeng auth listener for WeChat binding, so authorization results started in
 * authorizeWeixin come back to onComplete, onCancel or onError here.
 */
@Presenter(IToolWebPresenter::class)
@Route(path= "/content/toolweb")
class ToolFragment : JBaseFragment<IToolWebview, IToolWebPresenter>(), IToolWebview, UMAuthListener {

    /**
     * Filled by ARouter inject; only its copy in pageUrl is loaded.
     */
    @Autowired
    @JvmField
    var url: String? = null

    @Autowired(name = "title")
    @JvmField
    var toolTitle: String? = null

    /**
     * JSON text parsed into shareInfo; null or empty leaves shareInfo null, which makes shareMore
     * do nothing.
     */
    @Autowired(name = "share_info")
    @JvmField
    var shareInfoStr: String? = null

    /**
     * Supplies shareToChatInfo for shareMore and tool_id for reloading comments after a share.
     */
    @Autowired(name = "get_tool_info")
    @JvmField
    var toolInfo: ToolEntity? = null

    private var pageTitle: String? = null
    private var pageUrl: String? = null
    private lateinit var x5WebView: X5WebView
    /**
     * Set when the page asked for the user while logged out; the next login event sends the uid
     * and clears it.
     */
    private var pendingUserInfo = false
    /**
     * Set by bindWx when WeChat is not yet bound; cleared by onWxBindResult, onCancel or onError,
     * and while set a login event either reports success or starts authorization.
     */
    private var awaitingWxBind = false
    /**
     * Set by unbindWx; the next user event of type 6 reloads the page once and clears it.
     */
    private var reloadOnUserChange = false
    private var canRotate = false
    /**
     * True while a share started by the page is open; decides whether a share result is sent back
     * to the page or handled as a native share.
     */
    private var pendingShareCallback = false
    private var shareInfo: ShareInfo? = null

    /**
     * Registration is paired with the unregister in onDestroy; a null pageUrl loads nothing.
     */
    override fun initContent() {
        EventBus.getDefault().register(this)
        pageUrl?.let {
            loadUrl(it)
        }
    }

    override fun onStart(p0: SHARE_MEDIA?) {
    }

    /**
     * Wraps the platform and the returned data map in UmAuthInfo for onAuthResult.
     */
    override fun onComplete(platform: SHARE_MEDIA?, p1: Int, data: MutableMap<String, String>?) {
        onAuthResult(UmAuthInfo(platform, data))
    }

    protected fun onAuthResult(info: UmAuthInfo) {

    }

    override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {
        // Clearing the flag keeps a later login event from restarting authorization.
        awaitingWxBind = false
        showToast("取消绑定")
    }

    override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {
        awaitingWxBind = false
        showToast("绑定失败")
    }

    override fun onViewClick(v: View) {
    }

    override fun onBeforeViewCreated() {
        // Must run first: it fills the @Autowired fields that the next lines copy.
        ARouter.getInstance().inject(this)
        pageTitle = toolTitle
        pageUrl = url
        // 保存分享信息
        if (!(TextUtils.isEmpty(shareInfoStr))) {
            shareInfo = Gson().fromJson(shareInfoStr, ShareInfo::class.java)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.atC
    }

    override fun onContentViewCreated(view: View) {
        initWebView()
    }

    private fun initWebView() {
        // The WebView is created in code and added to fill the Pu container, with Pv given to it
        // for video.
        x5WebView = X5WebView(activity)
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        x5WebView.setWebViewClient(X5WebClient())
        val parentView = view!!.findViewById<FrameLayout>(R.id.Pu)
        parentView.addView(x5WebView, params)
        x5WebView.setMyVideoContainer(view!!.findViewById<FrameLayout>(R.id.Pv))
        // The page reaches the bridge as the object named native, e.g. native.postMessage(json).
        x5WebView.addJavascriptInterface(JavaScriptInteractEntry(this), "native")
        val x5WebView = x5WebView.view
        x5WebView.isClickable = true
    }

    inner class X5WebClient : WebViewClient() {

        override fun onPageFinished(view: WebView?, url: String?) {
        }

        override fun onScaleChanged(webView: WebView?, oldScale: Float, newScale: Float) {
            super.onScaleChanged(webView, oldScale, newScale)

        }
    }

    fun getWebView(): WebView {
        return x5WebView
    }

    /**
     * Used both for real pages and for javascript: snippets that call functions in the loaded
     * page.
     */
    fun loadUrl(url: String) {
        getWebView().loadUrl(url)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering before the WebView is destroyed stops event handlers from loading script
        // into a destroyed view.
        EventBus.getDefault().unregister(this)
        x5WebView.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onEventUserDataChanged(d: UserEvent) {
        if (d.login()) {
            if (pendingUserInfo) {
                pendingUserInfo = false
                getWebView().loadUrl("javascript:onUserInfoFromApp('${UserInfoMgr.uid}')")
            } else if (awaitingWxBind) {
                if (UserInfoMgr.isBindWx) {
                    onWxBindResult(true)
                } else {
                    authorizeWeixin()
                }
            }
        }
        // Checked separately from the login branch, so a type 6 event reloads whether or not it is
        // a login.
        if (d.eventType == 6 && reloadOnUserChange) {
            reloadOnUserChange = false
            x5WebView.reload()
        }
    }

    /**
     * Only a true result notifies the page through bindWxSuccess; false just clears the flag.
     */
    protected fun onWxBindResult(bound: Boolean) {
        awaitingWxBind = false
        if (bound) {
            getWebView().loadUrl("javascript:bindWxSuccess()")
            showToast("已绑定微信")
        }
    }

    /**
     * The Umeng profile request uses this fragment as listener; if WeChat is missing, only a toast
     * is shown and awaitingWxBind stays set.
     */
    private fun authorizeWeixin() {
        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
            UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, this)
        } else {
            showToast("请安装微信客户端")
        }
    }

    /**
     * Bridge methods are invoked off the UI thread, so work that touches views or the WebView is
     * posted with runOnUiThread; a null activity drops that work silently.
     */
    inner class JavaScriptInteractEntry(val x5fragment: ToolFragment) {
        @JavascriptInterface
        fun postMessage(msg: String) {
            // The message is JSON parsed into WebData; method and type are dispatched
            // independently, so one message can trigger one action of each kind.
            val data = Gson().fromJson(msg, WebData::class.java)
            data?.let {
                if (!TextUtils.isEmpty(data.method)) {
                    when (data.method) {
                        "snapshot" -> {
                            // snapshot crops rows top..top+height from the page, renders the
                            // footer layout, merges the two and shares the result.
                            val top = data.parameters?.top!!.toInt()
                            val height = data.parameters?.height!!
                            activity?.runOnUiThread {
                                val webBitmap = captureWebBitmap(x5fragment.getWebView(), top, height)
                                val bottomBitmap = createBottomViewBitmap()
                                shareCompositeBitmap(webBitmap, bottomBitmap)
                            }
                        }
                        "saveSnapshot" -> {
                            val top = data.parameters?.top!!.toInt()
                            val height = data.parameters?.height!!
                            activity?.runOnUiThread {
                                val bitmap = captureWebBitmap(x5fragment.getWebView(), top, height)
                                saveBitmapToPhoto(bitmap)
                            }
                        }
                        "share" -> {
                            activity?.runOnUiThread {
                                // Set before the popup opens so the ShareResultEvent is routed
                                // back to the page through share_callback.
                                setPendingShareCallback(true)
                                // A webUrl selects a link share with icon, title and detail;
                                // otherwise an image share with imageUrl and detail is shown.
                                if (!TextUtils.isEmpty(data.parameters?.webUrl)) {
                                    UmengVendorMgr.showSharePopup(activity, data.parameters?.icon, data.parameters?.title, data.parameters?.detail, data.parameters?.webUrl)
                                } else {
                                    UmengVendorMgr.showSimpleSharePopup(activity, data.parameters?.imageUrl, data.parameters?.detail)
                                }
                            }
                        }
                        "rotatePortrait" -> {

                        }
                        "rotateLandscape" -> {

                        }
                        "canRotate" -> {
                            // Only records that the page supports rotation.
                            setCanRotate(true)
                        }
                        else -> {

                        }
                    }
                }
                if (!TextUtils.isEmpty(data.type)) {
                    // image and gif both open the preview route with an imgUrl argument; metatag
                    // navigates using the payload's levels and relation id and URL.
                    when (data.type) {
                        "image" -> {
                            val params = data.src
                            navigateWithParams("/old/activity/preview", arrayOf("imgUrl"), params)
                        }
                        "gif" -> {
                            val gifUrl = data.payload?.gifUrl
                            navigateWithParams("/old/activity/preview", arrayOf("imgUrl"), *arrayOf(gifUrl))
                        }
                        "metatag" -> {
                            data.payload?.let {
                                BundleBuilder.navigateMetadata(it.level1, it.level2, it.getRelationId(), it.getRelationUrl())
                            }
                        }
                        else -> {

                        }
                    }
                }
            }
        }

        @JavascriptInterface
        fun getUserInfo() {
            activity?.runOnUiThread {
                val userId = UserInfoMgr.uid
                // An empty uid means logged out: the login screen opens and the answer is sent
                // later by onEventUserDataChanged; otherwise the page gets the uid at once through
                // onUserInfoFromApp.
                if (userId.isEmpty()) {
                    navigateTo("/ucenter/activity/login")
                    pendingUserInfo = true
                } else {
                    x5fragment.getWebView().loadUrl("javascript:onUserInfoFromApp('$userId')")
                }
            }
        }

        @JavascriptInterface
        fun bindWx() {
            activity?.runOnUiThread {
                if (UserInfoMgr.isBindWx) {
                    x5fragment.getWebView().loadUrl("javascript:bindWxSuccess()")
                    showToast("已绑定微信")
                } else {
                    // Set before runIfLoggedIn so that, if login comes first, the resulting login
                    // event resumes the binding.
                    awaitingWxBind = true
                    runIfLoggedIn {
                        authorizeWeixin()
                    }
                }
            }
        }

        @JavascriptInterface
        fun unbindWx() {
            // Set before the binding check; the account screen opens only when WeChat is bound,
            // and the page reloads on the next type 6 user event.
            reloadOnUserChange = true
            activity?.runOnUiThread {
                if (UserInfoMgr.isBindWx) {
                    navigateTo("/ucenter/activity/account")
                }
            }
        }

        @JavascriptInterface
        fun bindWxStatus(): Int {
            // Returned synchronously to the calling script: 1 when bound, 0 otherwise.
            return if (UserInfoMgr.isBindWx) 1 else 0
        }

        @JavascriptInterface
        fun exitThisWeb() {
            activity?.runOnUiThread {
                x5fragment.activity?.finish()
            }
        }

        @JavascriptInterface
        fun invokeShareFromHtml(icon: String) {
            activity?.runOnUiThread {
                // Shares the given icon as an image with empty detail; pendingShareCallback is not
                // set, so the result takes the native path in handleShareResult.
                UmengVendorMgr.showSimpleSharePopup(x5fragment.activity, icon, "")
            }
        }

        @JavascriptInterface
        fun setupInitialParams() {
            activity?.runOnUiThread {
                // Sets the status bar color, then pushes the device id into the page through
                // onFillDeviceIdFromApp.
                x5fragment.setStatusBarColor(x5fragment.getFragmentColor(com.torvelia.base.R.color.LI))
                val deviceId = DeviceInfoMgr.getDeviceId()
                x5fragment.getWebView().loadUrl("javascript:onFillDeviceIdFromApp('$deviceId')")
            }
        }

        @JavascriptInterface
        fun copyOfficialAccount(acName: String) {
            ClipboardUtils.copyText(acName)
            showToast("复制成功")
        }

        @JavascriptInterface
        fun clearHistory() {
            activity?.runOnUiThread {
                x5fragment.getWebView().clearHistory()
            }
        }

        @JavascriptInterface
        fun showDialog(title: String, content: String) {
            activity?.runOnUiThread {
                // Shows an info dialog with the page's title and content; its click handler does
                // nothing.
                val dialogInfo = DialogInfo()
                dialogInfo.setMessage(content)
                dialogInfo.setTitle(title)
                dialogInfo.setShowPositive(false)
                dialogInfo.setPositiveText("确定")
                DialogUtils.showInfoDialog(activity, dialogInfo, object : IDialogClick() {
                    override fun onClick() {}
                })
            }
        }
    }

    fun setPendingShareCallback(pending: Boolean) {
        pendingShareCallback = pending
    }

    fun setCanRotate(rotate: Boolean) {
        canRotate = rotate
    }

    /**
     * Draws the whole page at contentWidth by contentHeight with X5's snapshotWholePage, then
     * crops rows top..top+height; returns null on any exception or OutOfMemoryError.
     */
    fun captureWebBitmap(webView: WebView, top: Int, height: Int): Bitmap? {
        try {
            var totalWidth = webView.contentWidth
            val totalHeight = webView.contentHeight
            // RGB_565 uses 2 bytes per pixel and has no alpha, halving memory against ARGB_8888.
            var bitmap: Bitmap = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.RGB_565)
            val bitmapCanvas = Canvas(bitmap)
            var adjustedTop = top
            var adjustedHeight = height
            try {
                // 使用X5提供的完整页面截屏方法
                webView.x5WebViewExtension.snapshotWholePage(bitmapCanvas, false, false)
            } catch (throwable: Exception) {
                // 降级：使用常规Picture方式
                try {
                    // The picture's size can differ from the content size, so top and height are
                    // rescaled by picture height / contentHeight: contentHeight 2000, picture
                    // height 5000, top 400 gives 1000 and height 600 gives 1500.
                    val picture: Picture = webView.capturePicture()
                    totalWidth = picture.width
                    val picHeight = picture.height
                    val scale1 = 1.0f * adjustedTop / webView.contentHeight
                    adjustedTop = (scale1 * picHeight).toInt()
                    val scale2 = 1.0f * adjustedHeight / webView.contentHeight
                    adjustedHeight = (scale2 * picHeight).toInt()
                    if (totalWidth > 0 && picHeight > 0) {
                        bitmap = Bitmap.createBitmap(totalWidth, picHeight, Bitmap.Config.RGB_565)
                        picture.draw(Canvas(bitmap))
                    }
                } catch (error: Exception) {
                    error.printStackTrace()
                    return null
                }
            }
            // A crop reaching past the bitmap's bottom makes createBitmap throw, which the outer
            // catch turns into null.
            return Bitmap.createBitmap(bitmap, 0, adjustedTop, totalWidth, adjustedHeight)
        } catch (error: OutOfMemoryError) {
            error.printStackTrace()
        } catch (error: Exception) {
            error.printStackTrace()
        }
        return null
    }

    fun createBottomViewBitmap(): Bitmap {
        // Inflated without a parent and measured UNSPECIFIED, so the footer takes its natural
        // size; it is laid out and drawn into a bitmap of exactly that size.
        val inflate = LayoutInflater.from(activity).inflate(com.torvelia.base.R.layout.Wa, null)
        val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        inflate.measure(widthMeasureSpec, heightMeasureSpec)
        inflate.layout(0, 0, inflate.measuredWidth, inflate.measuredHeight)
        val bitmap: Bitmap = Bitmap.createBitmap(inflate.measuredWidth, inflate.measuredHeight, Bitmap.Config.RGB_565)
        val bitmapCanvas = Canvas(bitmap)
        inflate.draw(bitmapCanvas)
        return bitmap
    }

    fun saveBitmapToPhoto(bitmap: Bitmap?): Thread {
        // Runs on a new thread, which is returned; a null bitmap ends the thread before any
        // permission request.
        return thread {
            if (bitmap == null) return@thread
            EventProxy.requestPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                object : JEventBackActivity.PCallback {
                    override fun onGranted() {
                        val photoName = "${System.currentTimeMillis()}.jpg"
                        // On permission grant, a JPEG at quality 100 is written under a timestamp
                        // name; a write failure is only logged, and insertImage is still
                        // attempted.
                        val filePath = PictureFileUtils.createDir(activity, photoName, "")
                        val photoFile = File(filePath)
                        try {
                            FileOutputStream(photoFile).use { outputStream ->
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                                outputStream.flush()
                            }
                        } catch (error: Exception) {
                            error.printStackTrace()
                        }
                        try {
                            // Failures of the MediaStore insert show the failure toast instead of
                            // the success toast.
                            MediaStore.Images.Media.insertImage(activity?.contentResolver, photoFile.absolutePath, photoName, null)
                            showToast("保存成功")
                        } catch (error: Exception) {
                            showToast("保存失败")
                            error.printStackTrace()
                        }
                        activity?.sendBroadcast(Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://$filePath")))
                    }

                    override fun onDenied() {
                        showToast("权限不足，无法保存图片")
                    }
                }
            )
        }
    }

    fun shareCompositeBitmap(webBitmap: Bitmap?, bottomBitmap: Bitmap?) {
        // Keeps at most one share image in external storage, its name stored under
        // share_file_name: no stored name gets a new timestamp name, a stored name whose file
        // exists is deleted and replaced by a new name, and a stored name with no file is reused.
        if (webBitmap == null || bottomBitmap == null) return
        try {
            val sp = SPUtils.getInstance()
            val lastFileName = sp.getString("share_file_name")
            val fileName: String
            val outputFile: File
            if (TextUtils.isEmpty(lastFileName)) {
                // 生成新文件名
                fileName = "${System.currentTimeMillis()}.jpg"
                outputFile = File(Environment.getExternalStorageDirectory(), fileName)
            } else {
                // 检查上次文件是否存在
                val existingFile = File(Environment.getExternalStorageDirectory(), lastFileName)
                if (existingFile.exists()) {
                    // 删除旧文件，生成新文件名
                    existingFile.delete()
                    fileName = "${System.currentTimeMillis()}.jpg"
                    outputFile = File(Environment.getExternalStorageDirectory(), fileName)
                } else {
                    // 使用上次文件名
                    outputFile = File(Environment.getExternalStorageDirectory(), lastFileName)
                    fileName = lastFileName
                }
            }
            BitmapExpandUtil.saveMergedBitmap(webBitmap, bottomBitmap, outputFile)
            // Saved after the write so the next call finds this file and deletes it.
            sp.put("share_file_name", fileName)
            // The merged file path is shared; a failure in any step is only logged and no share
            // opens.
            UmengVendorMgr.showShareWithReport(activity, 7, outputFile.absolutePath, "", "", "", UmengVendorMgr.createDefaultShareListener(), true, null)
        } catch (error: Exception) {
            error.printStackTrace()
        }
    }

    fun shareMore() {
        // Needs shareInfo from the share_info argument and an attached activity; the chat option
        // forwards the same Raider with id 0.
        if (shareInfo != null && activity != null) {
            val raider = Raider()
            raider.share_info = shareInfo
            raider.shareChatInfo = toolInfo?.shareToChatInfo
            UmengVendorMgr.showRaiderSharePopup(activity, raider, 0L, object : ISharePopupItemActionAdapter() {
                override fun onShareToChat() {
                    shareRaiderToChat(0L, raider)
                }
            })
        }
    }

    // 1: 竖屏, 2: 横屏
    fun onOrientationChanged(orientation: Int) {
        // Other orientation values are ignored; the page is told through rotatePortrait_js or
        // rotateLandscape_js.
        when (orientation) {
            1 -> getWebView().loadUrl("javascript:rotatePortrait_js()")
            2 -> getWebView().loadUrl("javascript:rotateLandscape_js()")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShareResultChange(event: ShareResultEvent) {
        // handleShareResult runs while pendingShareCallback still holds its value; for a page
        // share that succeeds the comment reload is skipped, the page receives share_type and
        // share_status, and the flag is cleared.
        handleShareResult(event)
        if (pendingShareCallback) {
            val jsonObject = JsonObject()
            jsonObject.addProperty("share_type", event.shareType)
            jsonObject.addProperty("share_status", event.result)
            val jsonStr = jsonObject.toString()
            // The JSON text is placed inside single quotes as the argument of share_callback.
            getWebView()?.loadUrl("javascript:share_callback('$jsonStr')")
            pendingShareCallback = false
        }
    }

    private fun handleShareResult(event: ShareResultEvent) {
        // 非网页发起的分享成功时通知宿主页面
        if (event.result == 1 && !pendingShareCallback) {
            val fragmentActivity = getActivity()
            if (fragmentActivity is ToolCommentActivity) {
                toolInfo?.let {
                    fragmentActivity.getPresenter().reloadToolComments(it.tool_id.toString())
                }
            }
        }
    }
}
