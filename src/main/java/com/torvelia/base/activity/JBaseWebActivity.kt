/*
 * Hosts an X5WebView that a page drives through a JavaScript object registered as "native", and
 * sends answers back by loading "javascript:" URLs into the same view. setupView must run first
 * because it creates the lateinit web view, and initContent then loads the URL given earlier to
 * setInitialUrl. Most bridge calls hop to the UI thread, and some set a pending flag (isUserInfo,
 * isWeixinBind, isReload, isShareCallback) that an EventBus subscriber later reads and clears to
 * finish the request. Snapshots are cut from the rendered page by captureSnapshot, then either
 * saved to the gallery or merged with a rendered footer and shared.
 */
package com.torvelia.base.activity

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Picture
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.torvelia.base.R
import com.torvelia.base.event.EventProxy
import com.torvelia.base.event.ShareResultEvent
import com.torvelia.base.event.bean.UserEvent
import com.torvelia.base.indicator.BundleBuilder
import com.torvelia.base.navigateTo
import com.torvelia.base.navigateWithParams
import com.torvelia.base.getContextColor
import com.torvelia.base.runIfLoggedIn
import com.torvelia.base.showToast
import com.torvelia.base.presenter.JBasePresenter
import com.torvelia.base.view.JBaseView
import com.torvelia.base.web.X5WebView
import com.torvelia.base.window.dialog.DialogInfo
import com.torvelia.base.window.dialog.DialogUtils
import com.torvelia.base.window.dialog.IDialogClick
import com.torvelia.data.manager.DeviceInfoMgr
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.bean.WebData
import com.torvelia.data.model.bean.ucenter.UmAuthInfo
import com.torvelia.library.util.ApiUtil
import com.torvelia.library.util.BitmapExpandUtil
import com.torvelia.library.util.ClipboardUtils
import com.torvelia.library.util.StringExpandUtil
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
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 公共web view 基类,支持js调用原生
 */
abstract class JBaseWebActivity<V : JBaseView, P : JBasePresenter<V>> : JExtendableActivity<V, P>(),
    UMAuthListener {

    /**
     * Created only in initWebView; any earlier use (back press, loadUrl, onDestroy) throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var x5WebView: X5WebView;
    /**
     * Set once a default title is applied, so later page titles from onTitleReceived no longer
     * overwrite it.
     */
    private var mTitleFix = false;

    /**
     * Read once in initContent; null means no page is loaded at start.
     */
    private var mDefaultUrl: String? = null;
    private var mDefaultTitle: String? = null;
    /**
     * Set when getUserInfo sent the user to log in; the next login event sends the real uid to the
     * page and clears it.
     */
    private var isUserInfo = false;
    /**
     * Marks a bind request still in progress; cleared by onCancel, onError and handleBindWxResult.
     */
    private var isWeixinBind = false;
    /**
     * Set by unbindWx so that the next user event of type 6 reloads the page once.
     */
    private var isReload = false;
    private var isRotate = false;
    /**
     * When true, the next ShareResultEvent is reported to the page and the flag is cleared.
     */
    private var isShareCallback = false;

    override fun getLayoutId(): Int = R.layout.UJ;

    /**
     * Sets up the window before content: translucent pixel format, plus hardware acceleration when
     * ApiUtil.isSdkAtLeast(11) passes.
     */
    override fun injectRouteParams() {
        window.setFormat(PixelFormat.TRANSLUCENT)
        if (ApiUtil.isSdkAtLeast(11)) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
            );
        }
    }

    override fun onBackPressed() {
        // Web history is tried first; the activity's own back handling runs only when
        // X5WebView.onBackPress returns false.
        if (!x5WebView.onBackPress()) {
            super.onBackPressed();
        }
    }

    override fun setupView(parent: View) {
        initWebView();
    }

    override fun initContent() {
        // Uses loadUrl, so a default URL pointing at an .apk is opened outside instead of in the
        // page.
        mDefaultUrl?.let { loadUrl(it) };
        // A default title wins over page titles only while isTranslucentStatus returns true, which
        // it does unless a subclass overrides it.
        if (mDefaultTitle != null && isTranslucentStatus()) {
            title = mDefaultTitle;
            mTitleFix = true;
        }

        // Close icon added to the toolbar; tapping it finishes the activity whatever the web
        // history holds.
        val mImageView = ImageView(this);
        mImageView.setImageResource(R.drawable.MS);
        mImageView.scaleType = ImageView.ScaleType.CENTER_INSIDE;
        getTitleBar().toolBar.addView(mImageView);
        mImageView.setOnClickListener { finish() }
        // The listener is never removed, so it re-places the icon on every layout pass and
        // replaces the toolbar's own placement of it.
        mImageView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // center the icon vertically below the status bar
                val top =
                    (getTitleBar().getToolBarHeight() - getTitleBar().getToolbarPaddingTop() - mImageView.height) / 2 + getTitleBar().getToolbarPaddingTop();
                // Left edge is fixed at 30dp whatever the icon width.
                mImageView.layout(
                    ConvertUtils.dp2px(30.0f),
                    top,
                    mImageView.width + ConvertUtils.dp2px(30.0f),
                    top + mImageView.height
                );
            }
        });
    }

    override fun onStart(share_media: SHARE_MEDIA?) {

    }

    /**
     * Wraps platform and returned data in UmAuthInfo; the action code is not passed on.
     */
    override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: MutableMap<String, String>?) {
        onAuthInfo(UmAuthInfo(platform, data))
    }

    /**
     * Does nothing by default, so isWeixinBind stays true after a successful auth unless a
     * subclass handles it, for example by calling handleBindWxResult.
     */
    protected open fun onAuthInfo(authInfo: UmAuthInfo) {
    }

    override fun onCancel(share_media: SHARE_MEDIA?, i: Int) {
        // Clearing the flag stops a later login event from restarting the bind.
        isWeixinBind = false;
        showToast("取消绑定");
    }

    override fun onError(share_media: SHARE_MEDIA?, action: Int, throwable: Throwable?) {
        isWeixinBind = false;
        showToast("绑定失败");
    }

    /**
     * True here enables both the default title in initContent and page titles from
     * onTitleReceived.
     */
    override fun isTranslucentStatus(): Boolean {
        return true;
    }

    /**
     * initContent puts the close icon into the toolbar.
     */
    override fun hasToolbar() = true

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to UmengVendorMgr so the share and auth SDK gets results of
        // screens it started.
        UmengVendorMgr.onActivityResult(requestCode, resultCode, data);
    }

    protected fun setInitialUrl(url: String?) {
        // Only takes effect if called before initContent runs; a later call just changes the
        // field.
        this.mDefaultUrl = url;
    }

    protected fun setInitialTitle(title: String?) {
        this.mDefaultTitle = title;
    }

    /*----------------------------webview------------------------------*/

    private fun initWebView() {
        // Builds the web view in code, fills the container, gives it a video container and the
        // "native" JavaScript object, so pages call methods such as window.native.postMessage.
        x5WebView = X5WebView(this);
        val layoutParams =
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        x5WebView.setWebViewClient(X5WebClient());
        val webContainer = findViewById<FrameLayout>(R.id.Pu);
        webContainer.addView(x5WebView, layoutParams);
        x5WebView.setMyVideoContainer(findViewById<FrameLayout>(R.id.Pv));
        x5WebView.addJavascriptInterface(JavaScriptInteractEntry(this), "native")
        x5WebView.bind2Host(object : X5WebView.HostBridge {
            override fun onTitleReceived(title: String?) {
                // Page titles are ignored once a default title is fixed.
                if (!mTitleFix && isTranslucentStatus()) {
                    this@JBaseWebActivity.title = title;
                }
            }
        });
        // Makes the inner view clickable.
        x5WebView.view.isClickable = true;
    }

    fun getWebView(): WebView = x5WebView;

    /**
     * Links judged to be .apk downloads go to StringExpandUtil.openUri instead of the web view.
     */
    fun loadUrl(url: String) {
        if (shouldOpenExternally(url)) {
            StringExpandUtil.openUri(this, url)
        } else {
            getWebView().loadUrl(url);
        }
    }

    fun shouldOpenExternally(url: String?): Boolean {
        // Null or empty URL is never handled externally.
        if (url == null || TextUtils.isEmpty(url))
            return false;

        val uri = Uri.parse(url);
        val lastPath = uri.lastPathSegment;
        if (url.startsWith("http") || url.startsWith("https")
        ) {
            if (url.endsWith(".apk")) {
                return true;
            } else if (lastPath != null && !TextUtils.isEmpty(lastPath)) {
                if (lastPath.endsWith(".apk")) {
                    return true;
                }
            }
        }
        return false
    }

    override fun onDestroy() {
        // Activity teardown runs first, then the web view releases its own resources.
        super.onDestroy();
        x5WebView.onDestroy();
    }

    /*--------------------------------------------------------------*/

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventUserDataChanged(d: UserEvent) {
        // Login events resume a pending request: a pending user-info request is served first, and
        // a pending bind then waits for a later login event.
        if (d.login()) {
            if (isUserInfo) {
                isUserInfo = false;
                // Sends the uid inside single quotes as a JavaScript string argument.
                getWebView().loadUrl("javascript:onUserInfoFromApp('" + UserInfoMgr.uid + "')");
            } else if (isWeixinBind) {
                if (UserInfoMgr.isBindWx) {
                    handleBindWxResult(true);
                } else {
                    // Logged in but still unbound, so the auth flow starts now.
                    loginWeixin();
                }
            }
        }
        // Type 6 only matters when unbindWx set isReload; the page is reloaded once.
        if (d.eventType == 6) {
            if (isReload) {
                isReload = false;
                x5WebView.reload();
            }
        }
    }

    /**
     * Always clears the pending flag; on failure nothing is sent to the page.
     */
    protected fun handleBindWxResult(success: Boolean) {
        isWeixinBind = false;
        if (success) {
            getWebView().loadUrl("javascript:bindWxSuccess()");
            showToast("已绑定微信");
        }
    }

    private fun loginWeixin() {
        // Checks that the client app is installed before asking for platform info; results come
        // back to this activity's UMAuthListener methods because it is passed as the listener.
        if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
            UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, this);
        } else {
            showToast("请安装微信客户端");
        }
    }

    public fun setCanRotate(canRotate: Boolean) {
        this.isRotate = canRotate;
    }

    public fun setShareCallbackPending(isShare: Boolean) {
        this.isShareCallback = isShare;
    }

    /**
     * Cuts a strip from top to top+height, both in page content units, out of a full-page render;
     * returns null on any failure.
     */
    fun captureSnapshot(webView: WebView, top: Int, height: Int): Bitmap? {
        var start = top
        var clipHeight = height
        try {
            var width = webView.contentWidth
            // RGB_565 uses 2 bytes per pixel, so a 1080 x 10000 page takes about 21.6 MB instead
            // of double that.
            var bitmap = Bitmap.createBitmap(width, webView.contentHeight, Bitmap.Config.RGB_565)
            val canvas = Canvas(bitmap)
            try {
                // Preferred path draws the whole page directly into the content-sized bitmap.
                webView.x5WebViewExtension.snapshotWholePage(canvas, false, false)
            } catch (e: Exception) {
                try {
                    // Fallback: the captured picture may differ in size from the content, so top
                    // and height are rescaled to picture units.
                    val picture: Picture = webView.capturePicture()
                    width = picture.width
                    val realHeight = picture.height
                    // E.g. content height 2000, picture height 4000, top 500 becomes 1000 and
                    // height 300 becomes 600.
                    start = (start * 1.0f / webView.contentHeight * realHeight).toInt()
                    clipHeight = (clipHeight * 1.0f / webView.contentHeight * realHeight).toInt()
                    // On an empty picture the first bitmap is kept, but width already holds the
                    // picture width.
                    if (width > 0 && realHeight > 0) {
                        bitmap = Bitmap.createBitmap(width, realHeight, Bitmap.Config.RGB_565)
                        val canvas2 = Canvas(bitmap)
                        picture.draw(canvas2)
                    }
                } catch (e1: Exception) {
                    e1.printStackTrace();
                    return null;
                }
            }
            // createBitmap throws when the strip runs past the bitmap; the outer catch then
            // returns null.
            return Bitmap.createBitmap(bitmap, 0, start, width, clipHeight);
        } catch (e2: OutOfMemoryError) {
            e2.printStackTrace();
        } catch (e3: Exception) {
            e3.printStackTrace();
        }
        return null;
    }

    /**
     * Renders a layout that is never attached: measured UNSPECIFIED to take its natural size, laid
     * out at the origin, then drawn, since drawing needs a size and layout first.
     */
    fun renderBottomView(): Bitmap {
        val layout = LayoutInflater.from(this).inflate(R.layout.Wa, null)
        layout.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        layout.layout(0, 0, layout.measuredWidth, layout.measuredHeight);
        val bitmap = Bitmap.createBitmap(layout.measuredWidth, layout.measuredHeight, Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        layout.draw(canvas);
        return bitmap;
    }

    /**
     * Returns an already started thread; a null bitmap makes it end without doing anything.
     */
    fun saveBitmapToPhoto(bitmap: Bitmap?): Thread {
        return thread {
            if (bitmap != null) {
                val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                EventProxy.requestPermission(permission, object : JEventBackActivity.PCallback {
                    override fun onGranted() {
                        //保存到相册
                        val uuid = "${System.currentTimeMillis()}"
                        val photoFileName = uuid + ".jpg";
                        val picturePath = PictureFileUtils.createDir(this@JBaseWebActivity, photoFileName, "");
                        val screenShotFile = File(picturePath);
                        try {
                            // JPEG at quality 100; a write failure is only logged and the gallery
                            // insert is still tried.
                            FileOutputStream(screenShotFile).use { fos ->
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                fos.flush();
                            }
                        } catch (e: Exception) {
                            e.printStackTrace();
                        }
                        try {
                            // Inserts the file into the system image store; the success toast
                            // appears only when this does not throw.
                            MediaStore.Images.Media.insertImage(
                                this@JBaseWebActivity.contentResolver,
                                screenShotFile.absolutePath, photoFileName, null);
                            showToast("保存成功");
                        } catch (e: Exception) {
                            showToast("保存失败");
                            e.printStackTrace();
                        }
                        // Asks the media scanner to index the file whether or not the insert
                        // worked.
                        sendBroadcast(Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://$picturePath")))
                    }

                    override fun onDenied() {
                        showToast("权限不足，无法保存图片");
                    }
                });
            }
        }
    }

    /**
     * Both bitmaps are required; if either is null nothing is shared.
     */
    fun shareBitmap(bitmap: Bitmap?, bitmap2: Bitmap?) {
        if (bitmap == null || bitmap2 == null) {
            return
        }
        try {
            // Reuses the stored file name unless a file of that name exists, in which case that
            // file is deleted and a new timestamp name chosen.
            var shareFileName = SPUtils.getInstance().getString("share_file_name");
            if (TextUtils.isEmpty(shareFileName)) {
                shareFileName = System.currentTimeMillis().toString() + ".jpg";
            } else {
                val saveFile = File(Environment.getExternalStorageDirectory(), shareFileName);
                if (saveFile.exists()) {
                    saveFile.delete();
                    shareFileName = System.currentTimeMillis().toString() + ".jpg";
                }
            }
            val saveFile2 = File(Environment.getExternalStorageDirectory(), shareFileName)
            // The merged image is written to external storage, its name is remembered, and its
            // path is handed to the share dialog.
            BitmapExpandUtil.saveMergedBitmap(bitmap, bitmap2, saveFile2);
            SPUtils.getInstance().put("share_file_name", shareFileName);
            //分享
            UmengVendorMgr.showShareWithReport(this, 7, saveFile2.absolutePath,
                "",
                "", "", UmengVendorMgr.createDefaultShareListener(), true, null);
        } catch (e: Exception) {
            e.printStackTrace();
        }
    }

    /**
     * Reports only the first share result after a bridge "share" request, as a JSON string such as
     * {"share_type":...,"share_status":...} passed in single quotes to share_callback.
     */
    @Subscribe(threadMode= ThreadMode.MAIN)
    fun onShareResultChange(event: ShareResultEvent) {
        if (isShareCallback) {
            val result = JsonObject()
            result.addProperty("share_type", event.shareType)
            result.addProperty("share_status", event.result)
            val sr = result.toString()
            getWebView().loadUrl("javascript:share_callback('$sr')");
            isShareCallback = false;
        }
    }

    /**
     * Created with the activity itself, so x5Activity and the outer instance are the same object;
     * UI work is moved with runOnUiThread.
     */
    inner class JavaScriptInteractEntry(val x5Activity: JBaseWebActivity<*, *>) {
        @JavascriptInterface
        fun postMessage(msg: String) {
            // Message is JSON for WebData; "method" and "type" are dispatched separately, so one
            // message may trigger both.
            val data = Gson().fromJson(msg, WebData::class.java);
            if (data != null) {
                if (!TextUtils.isEmpty(data.method)) {
                    when (data.method) {
                        "share" -> {
                            runOnUiThread {
                                // Marks the share as pending so onShareResultChange reports the
                                // outcome to the page.
                                setShareCallbackPending(true);
                                val parameters = data.parameters;
                                // With a web URL a link share is shown; otherwise an image share
                                // using imageUrl and detail.
                                if (!TextUtils.isEmpty(parameters?.webUrl)) {
                                    UmengVendorMgr.showSharePopup(
                                        this@JBaseWebActivity,
                                        parameters?.icon,
                                        parameters?.title,
                                        parameters?.detail,
                                        parameters?.webUrl
                                    );
                                } else {
                                    UmengVendorMgr.showSimpleSharePopup(this@JBaseWebActivity, parameters?.imageUrl,
                                        parameters?.detail);
                                }
                            }
                        }
                        "canRotate" -> {
                            setCanRotate(true);
                        }
                        "saveSnapshot" -> {
                            // top and height are read on the calling thread; missing values throw
                            // there before anything is captured.
                            var top = data.parameters?.top!!.toInt();
                            var height = data.parameters?.height!!;
                            runOnUiThread {
                                val bitmap = captureSnapshot(
                                    x5Activity.getWebView(), top, height);
                                // Capture runs on the UI thread, then saving continues on its own
                                // thread.
                                saveBitmapToPhoto(bitmap);
                            }
                        }
                        "snapshot" -> {
                            var top = data.parameters?.top!!.toInt();
                            var height = data.parameters?.height!!;
                            runOnUiThread {
                                val bitmap = captureSnapshot(
                                    x5Activity.getWebView(), top, height);
                                // Footer bitmap is merged below the snapshot inside shareBitmap.
                                val bottomView = renderBottomView();
                                shareBitmap(bitmap, bottomView);
                            }
                        }
                        "rotateLandscape" -> {

                        }
                        "rotatePortrait" -> {

                        }
                    }
                }

                // Type dispatch runs off the UI thread and does not depend on the method branch.
                if (!TextUtils.isEmpty(data.type)) {
                    when (data.type) {
                        "metatag" -> {
                            val payload = data.payload;
                            // Metadata navigation needs a payload; without one it is ignored.
                            if (payload != null) {
                                BundleBuilder.navigateMetadata(
                                    payload.level1,
                                    payload.level2,
                                    payload.getRelationId(),
                                    payload.getRelationUrl()
                                );
                            }
                        }
                        "image" -> {
                            navigateWithParams("/old/activity/preview", arrayOf("imgUrl"), data.src);
                        }
                        "gif" -> {
                            // With no payload the preview gets a null imgUrl.
                            navigateWithParams("/old/activity/preview", arrayOf("imgUrl"), *arrayOf(data.payload?.gifUrl));
                        }
                    }
                }
            }
        }

        /**
         * Without a uid the page gets '0' at once and the login screen opens; after login
         * onEventUserDataChanged sends the real uid, so the page's callback may be called twice.
         */
        @JavascriptInterface
        fun getUserInfo() {
            runOnUiThread {
                val uid = UserInfoMgr.uid;
                if (uid.isEmpty()) {
                    navigateTo("/ucenter/activity/login");
                    isUserInfo = true;
                    x5Activity.getWebView().loadUrl("javascript:onUserInfoFromApp('0')");
                } else {
                    x5Activity.getWebView().loadUrl("javascript:onUserInfoFromApp('$uid')");
                }
            }
        }

        @JavascriptInterface
        fun exitThisWeb() {
            runOnUiThread {
                x5Activity.finish();
            }
        }

        @JavascriptInterface
        fun invokeShareFromHtml(icon: String) {
            runOnUiThread {
                UmengVendorMgr.showSimpleSharePopup(x5Activity, icon, "");
            }
        }

        /**
         * Releases the activity's context hook, recolors the status bar and pushes the device id
         * to onFillDeviceIdFromApp.
         */
        @JavascriptInterface
        fun setupInitialParams() {
            runOnUiThread {
                x5Activity.releaseContext();
                x5Activity.setStatusBarColor(getContextColor(x5Activity, R.color.LI));
                val id = DeviceInfoMgr.getDeviceId();
                x5Activity.getWebView().loadUrl("javascript:onFillDeviceIdFromApp('$id')");
            }
        }

        @JavascriptInterface
        fun apply_success() {
            runOnUiThread {
                x5Activity.finish();
            }
        }

        @JavascriptInterface
        fun clearHistory() {
            runOnUiThread {
                x5Activity.getWebView().clearHistory();
            }
        }

        /**
         * isReload is set even when the account is not bound, so the next type 6 event reloads the
         * page either way.
         */
        @JavascriptInterface
        fun unbindWx() {
            isReload = true;
            runOnUiThread {
                if (UserInfoMgr.isBindWx) {
                    navigateTo("/ucenter/activity/account");
                }
            }
        }

        /**
         * Already bound: success is reported at once. Otherwise the flag is set and the auth
         * starts only for a logged-in user; a later login event can resume it through
         * onEventUserDataChanged.
         */
        @JavascriptInterface
        fun bindWx() {
            runOnUiThread {
                if (UserInfoMgr.isBindWx) {
                    x5Activity.getWebView().loadUrl("javascript:bindWxSuccess()");
                    showToast("已绑定微信");
                } else {
                    isWeixinBind = true;
                    runIfLoggedIn {
                        loginWeixin();
                    }
                }
            }
        }

        /**
         * Returns synchronously to JavaScript, 1 when bound and 0 otherwise, without hopping
         * threads.
         */
        @JavascriptInterface
        fun bindWxStatus(): Int {
            if (UserInfoMgr.isBindWx) {
                return 1;
            } else {
                return 0;
            }
        }

        @JavascriptInterface
        fun copyOfficialAccount(acName: String) {
            // Copies the name and toasts directly on the calling thread.
            ClipboardUtils.copyText(acName);
            showToast("复制成功");
        }

        @JavascriptInterface
        fun showDialog(title: String, content: String) {
            runOnUiThread {
                val info = DialogInfo()
                info.setMessage(content)
                info.setTitle(title);
                // Only the title and message are shown because the positive button is hidden; the
                // click handler does nothing.
                info.setShowPositive(false)
                info.setPositiveText("确定")
                DialogUtils.showInfoDialog(this@JBaseWebActivity, info, object : IDialogClick() {
                    override fun onClick() {

                    }
                });
            }
        }

        @JavascriptInterface
        fun webPageBack() {
            runOnUiThread {
                onBackPressed();
            }
        }
    }

    /**
     * Sends .apk links the page navigates to outside the web view.
     */
    inner class X5WebClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {
            if (shouldOpenExternally(url)) {
                StringExpandUtil.openUri(this@JBaseWebActivity, url);
                // True tells the web view not to load the URL itself.
                return true
            }
            return super.shouldOverrideUrlLoading(webView, url)
        }

        /**
         * Left empty: nothing runs after a page finishes.
         */
        override fun onPageFinished(webView: WebView?, url: String?) {
        }

        override fun onScaleChanged(webView: WebView?, old: Float, new: Float) {
            super.onScaleChanged(webView, old, new);
        }
    }
}
