/*
 * Hosts article HTML in a WebView and links the page's scripts to native code. The constructor
 * applies the settings and registers the bridge under the name "native". It also installs the page
 * and chrome clients. Once a page finishes loading, the client injects scripts that send image
 * sources and h1 headings back through that bridge. The bridge fills imageList and passes heading
 * tiles to the attached IWebHost, which later drives image previews and a table of contents. A
 * video container must be supplied for fullscreen video, which swaps visibility between it and
 * this view.
 */
package com.torvelia.content.widget.web

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.text.TextUtils

import com.blankj.utilcode.util.ImageUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.common.reflect.TypeToken
import com.google.gson.Gson
import com.torvelia.base.event.EventProxy
import com.torvelia.base.event.bean.WebContentPagerFinishEvent
import com.torvelia.base.indicator.BundleBuilder
import com.torvelia.base.navigateWithParams
import com.torvelia.base.previewImagesInViews
import com.torvelia.content.widget.web.bean.TableTile
import com.torvelia.data.model.bean.WebData
import com.torvelia.library.dragwatcher.config.DiootoConfig
import com.torvelia.library.util.ApiUtil

import java.io.File
import java.io.FileInputStream

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking

/**
 * WebView核心功能
 */

public class  DetailWebViewRawCore : WebView {
    /**
     * While true, which is its initial value, loadInterceptedImage returns null at once, so every
     * request goes to the WebView's own loader.
     */
    private var interceptDisabled = true
    /**
     * Receiver for title-parse and table-list callbacks; each call to it uses a safe call, so
     * nothing is reported until attachHost is called.
     */
    private var mHostComponent: IWebHost? = null
    private var mVideoContainer: FrameLayout? = null
    /**
     * Kept from onShowCustomView so that onHideCustomView can tell the page the fullscreen view
     * was closed.
     */
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null
    private var artId: String? = ""

    //文章相关的信息
    private var isPoint = 0

    //数据对应的点赞和评论
    private var likeCount: Int = 0
    private var commentCount: Int = 0
    /**
     * Image sources in page order, with empty strings dropped; cleared on construction, replaced
     * by postImageListJson and read when an image preview opens.
     */
    val imageList = arrayListOf<String>()

    /**
     * Script that returns an array of objects, each with the src and is_anchor attributes of one
     * img element.
     */
    private val collectImagesScript =
        "(function(){var componentFrameDic=[];var list= document.getElementsByTagName('img');for(var i=0;i<list.length;i++){var dom = list[i];componentFrameDic.push({'src':dom.getAttribute(\\\"src\\\"),'is_anchor': dom.getAttribute(\\\"is_anchor\\\")});}return componentFrameDic;}())"

    /**
     * Delegates to the two-argument constructor, so settings and clients are installed on both
     * paths.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        buildSettings()
        // The name "native" must match window.native in the scripts injected by parseHeadList.
        addJavascriptInterface(JScriptInterface2Html(this), "native")
        webViewClient = PWebViewClient()
        webChromeClient = PWebChromeClient()

    }

    fun getWebHost(): IWebHost? {
        return mHostComponent
    }

    fun setMyVideoContainer(container: FrameLayout) {
        this.mVideoContainer = container
    }

    fun attachHost(host: IWebHost) {
        this.mHostComponent = host
    }

    /**
     * A null count or point falls back to 0, so the stored fields are never null except artId.
     */
    fun setArticleInfo(point: Int?, likeCount: Int?, artId: String?, commentCount: Int?) {
        this.artId = artId
        this.isPoint = point ?: 0
        this.likeCount = likeCount ?: 0
        this.commentCount = commentCount ?: 0
    }

    /**
     * Loads an HTML string rather than a URL; after one second the host gets onTitleParseStart,
     * whether or not the page has finished by then.
     */
    fun loadContent(c: String) {
        //默认用utf-8
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Above API 18 the null base URL and explicit encoding are used; on older versions
            // loadData with a UTF-8 MIME type is used instead.
            loadDataWithBaseURL(null, c, "text/html; charset=utf-8", "utf-8", null)
        } else {
            loadData(c, "text/html; charset=UTF-8", "UTF-8")
        }
        postDelayed({
            getWebHost()?.onTitleParseStart()
        }, 1000)
    }

    /**
     * webview settings
     */
    private fun buildSettings() {
        // Calls made more than once take the last value, so the plugin state in effect is ON and
        // not ON_DEMAND.
        val b = settings
        b.javaScriptEnabled = true
        b.javaScriptCanOpenWindowsAutomatically = true
        b.allowFileAccess = true
        b.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        b.setLoadWithOverviewMode(true)
        b.setSupportZoom(true)
        b.setBuiltInZoomControls(true)
        b.setUseWideViewPort(true)
        b.setSupportMultipleWindows(true)
        b.setUseWideViewPort(true)
        b.setAppCacheEnabled(true)
        b.setAppCacheMaxSize(java.lang.Long.MAX_VALUE)
        b.setCacheMode(WebSettings.LOAD_DEFAULT)
        // App cache files go to a private "appcache" directory under the app's data folder.
        val cacheDirPath: String = context.getDir("appcache", Context.MODE_PRIVATE).path
        b.setAppCachePath(cacheDirPath)
        b.setDomStorageEnabled(true)
        b.setGeolocationEnabled(true)
        b.setPluginState(WebSettings.PluginState.ON_DEMAND)
        b.setRenderPriority(WebSettings.RenderPriority.HIGH)
        b.setLoadWithOverviewMode(true)
        b.setPluginState(WebSettings.PluginState.ON)
        b.setDefaultTextEncodingName("utf-8")
        b.setAllowUniversalAccessFromFileURLs(false)
        b.setAllowFileAccessFromFileURLs(false)
        b.setBlockNetworkImage(false)
        if (ApiUtil.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
            // From Lollipop, HTTP resources on an HTTPS page are blocked.
            b.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW)
        }
        imageList.clear()
    }

    /**
     * 禁止缩放
     */
    fun disableZoom() {
        // Turns off zoom support and both kinds of zoom controls, undoing what buildSettings
        // enabled.
        getSettings().setSupportZoom(false)
        val b = settings
        b.builtInZoomControls = false
        b.displayZoomControls = false
    }

    /**
     * Flips the requested orientation from the current one: portrait becomes landscape and
     * anything else becomes portrait. It runs both when video goes fullscreen and when it returns.
     * It has no effect unless the context is an Activity.
     */
    private fun fullScreen() {
        val current = resources.configuration.orientation
        if (current == Configuration.ORIENTATION_PORTRAIT) {
            if (context is Activity) {
                (context as Activity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        } else {
            if (context is Activity) {
                (context as Activity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
    }

    /**
     * loadImage.
     */
    private fun loadInterceptedImage(url: String): WebResourceResponse? {
        // Runs on the WebView's loading thread, not the UI thread. A null result lets the WebView
        // fetch the resource itself.
        var response: WebResourceResponse? = null
        if (interceptDisabled)
            return response
        if (ImageUtils.isImage(url)) {
            // The lazy Glide job starts only when awaited below, and a download failure yields
            // null instead of an exception.
            val fileFuture = GlobalScope.async(start = CoroutineStart.LAZY) {
                val target = Glide.with(context).asFile().load(url)
                        .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                        .submit()
                try {
                    target.get()
                } catch (e: Throwable) {
                    e.printStackTrace()
                    null
                }
            }
            // runBlocking holds the loading thread until Glide returns a cached file, so the page
            // waits for each intercepted image.
            response = runBlocking {
                val bitmap1: File? = fileFuture.await()
                if (bitmap1 == null) {
                    null
                } else {
                    // Every image is labelled image/png, whatever its real format.
                    WebResourceResponse("image/png", "UTF-8", FileInputStream(bitmap1))
                }
            }
        }
        return response
    }

    /**
     * parse title.
     */
    private fun parseHeadList() {
        //文章分割,用h1
        val script = "javascript:" +
                "(function(){" +
                "\n\n" +
                "            var imgs = document.getElementsByTagName(\"img\");\n" +
                "\n" +
                "            var data = String(\"[\");\n" +
                "\n" +
                "            for (var i = 0; i < imgs.length; i++) {\n" +
                "                var dom = imgs[i];\n" +
                "                var name = dom.getAttribute(\"src\");\n" +
                "                var is_anchor = dom.getAttribute(\"is_anchor\");\n" +
                "                if (is_anchor == null){\n" +
                "                    data += \"\\\"\" + name + \"\\\"\";\n" +
                "                    if (i !== imgs.length - 1) {\n" +
                "                        data += \",\";\n" +
                "                    }\n" +
                "                }\n" +
                "            }\n" +
                "\n" +
                "            data += \"]\";\n" +
                "\n" +
                "            window.native.postImageListJson(data);\n" +
                "        " +
                "})()"
        loadUrl(script)
        val script2 = "javascript:" +
                "(function() {" +
                "\n\n" +
                "            var heads = document.getElementsByTagName(\"h1\");\n" +
                "\n" +
                "            var data = String(\"[\");\n" +
                "\n" +
                "            for (var i = 0; i < heads.length; i++) {\n" +
                "                var h = heads[i];\n" +
                "                data += \"{\";\n" +
                "                var name = h.textContent;\n" +
                "                name = name.replace(/\\\"/g, \"*ccm*\");\n" +
                "                var position = h.getBoundingClientRect().top;\n" +
                "                position = Math.floor(position);\n" +
                "\n" +
                "                data += \"\\\"name\\\":\" + JSON.stringify(name) + \",\";\n" +
                "                data += \"\\\"pozInScreen\\\":\\\"\" + position + \"\\\"\";\n" +
                "                data += \"}\";\n" +
                "                if (i !== heads.length - 1) {\n" +
                "                    data += \",\";\n" +
                "                }\n" +
                "            }\n" +
                "\n" +
                "            data += \"]\";\n" +
                "\n" +
                "            window.native.postContentTitle(data);\n" +
                "        " +
                "})()"
        loadUrl(script2)
    }

    /**
     * Back Condition
     *
     * @return If web can go back
     */
    public fun onBackPress(): Boolean {
        // Returns true when a history step was used, so the caller should not handle back itself.
        if (canGoBack()) {
            goBack()
            return true
        }
        return false
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        try {
            // With false only the in-memory cache is cleared; files on disk stay.
            clearCache(false)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private inner class PWebChromeClient : WebChromeClient() {

        override fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?) {
            fullScreen()
            // Hides the article and shows the fullscreen video view in the container set by
            // setMyVideoContainer.
            this@DetailWebViewRawCore.visibility = View.GONE
            mVideoContainer?.visibility = View.VISIBLE
            mVideoContainer?.addView(view)
            customViewCallback = callback
            super.onShowCustomView(view, callback)
        }

        override fun onHideCustomView() {
            fullScreen()
            if (customViewCallback != null) {
                // Tells the page the custom view is gone before the container is emptied and the
                // article is shown again.
                customViewCallback?.onCustomViewHidden()
            }
            this@DetailWebViewRawCore.visibility = View.VISIBLE
            mVideoContainer?.removeAllViews()
            mVideoContainer?.visibility = View.GONE
            super.onHideCustomView()
        }

        override fun onProgressChanged(view: WebView?, newProgress: Int) {

        }

    }

    inner class PWebViewClient : WebViewClient() {

        /**
         * Heading and image parsing waits 100 ms after the page finishes, while the finish event
         * is posted at once.
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            view?.postDelayed({
                parseHeadList()
            }, 100)
            EventProxy.postWebContentPagerFinish(WebContentPagerFinishEvent())
        }

        /**
         * Newer overload that passes the request URL on. A request without a URL is not
         * intercepted.
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
            if (request.url == null) {
                return null
            }
            return loadInterceptedImage(request.url.toString())
        }

        /**
         * Older overload that takes the URL string and uses the same image handling.
         */
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        override fun shouldInterceptRequest(view: WebView, url: String): WebResourceResponse? {
            return loadInterceptedImage(url)
        }
    }

    /**
     * Methods marked JavascriptInterface run on a WebView background thread. For that reason,
     * methods that touch views or imageList post their work to the UI thread.
     */
    class JScriptInterface2Html(val mWebView: DetailWebViewRawCore) : IWebClientBridge {
        @JavascriptInterface
        override fun postMessage(msg: String) {
            // Each message is JSON for WebData. The type field chooses metadata navigation, an
            // image preview or a GIF preview, and any other type is ignored.
            val data = parseMessageFromWeb(msg)
            data?.also {
                when (it.type) {
                    "metatag" -> {
                        it.payload?.let { payload ->
                            BundleBuilder.navigateMetadata(payload.level1, payload.level2, payload.getRelationId(), payload.getRelationUrl())
                        }
                    }
                    "image" -> mWebView.post {
                        // An image preview opens only after postImageListJson has filled the list.
                        // Nothing happens for a click that comes before then.
                        if (mWebView.imageList.isNotEmpty()) {
                            val size = mWebView.imageList.size
                            // indexOf returns -1 when the clicked src is not in the list, and that
                            // index is passed to the preview as is.
                            val index = mWebView.imageList.indexOf(it.src)
                            val imageArray = mWebView.imageList.toTypedArray()

                            // Each image gets the PHOTO orientation and a blank View, so both
                            // arrays match the size of the image array.
                            val orientations = IntArray(size) {
                                DiootoConfig.PHOTO
                            }
                            val imageViews = Array(size) {
                                View(mWebView.context)
                            }
                            mWebView.context.previewImagesInViews(
                                    imageArray,
                                    orientations,
                                    null,
                                    index,
                                    imageViews
                            )
                        }
                    }
                    "gif" -> {
                        it.payload?.gifUrl.let { it1 ->
                            navigateWithParams(
                                    "/old/activity/preview",
                                    arrayOf("imgUrl"),
                                    it1
                            )
                        }
                    }
                    else -> {
                    }
                }
            }
        }

        @JavascriptInterface
        override fun postContentTitle(title: String) {
            mWebView.post {
                // The host hears that parsing started just before the list arrives, in addition to
                // the call loadContent makes after one second.
                mWebView.getWebHost()?.onTitleParseStart()
                val tableTiles = Gson().fromJson<List<TableTile>>(
                        title,
                        object : TypeToken<List<TableTile>>() {}.type
                )
                tableTiles?.forEach {
                    // Restores the double quotes that the heading script swapped for *ccm*.
                    if (!TextUtils.isEmpty(it.name) && it.name.contains("*ccm*")) {
                        it.name = it.name.replace("*ccm*", "\"")
                    }
                }
                mWebView.getWebHost()?.showTableList(tableTiles)
            }
        }

        @JavascriptInterface
        fun postImageListJson(dataList: String) {
            mWebView.post {
                val list = Gson().fromJson<List<String>>(
                        dataList,
                        object : TypeToken<List<String>>() {}.type
                )
                // A null or empty result leaves the previous list as it was; otherwise the list is
                // replaced in full.
                if (list != null && list.isNotEmpty()) {
                    mWebView.imageList.clear()
                    list.forEach {
                        if (!TextUtils.isEmpty(it))
                            mWebView.imageList.add(it)
                    }
                }
            }
        }


        @JavascriptInterface
        override fun getMessage(msg: String) {
            mWebView.post {
                // msg is placed into the script unquoted, so it must be a valid JavaScript
                // expression such as the JSON produced by generateMessage2Web.
                mWebView.loadUrl("javascript:getMessage($msg)")
            }
        }

        /**
         * Serializes the data to JSON and sends it through getMessage, so the page's getMessage
         * function receives it as an object literal.
         */
        override fun generateMessage2Web(d: WebData) {
            val msg = Gson().toJson(d)
            getMessage(msg)
        }

        override fun parseMessageFromWeb(json: String): WebData? {
            // Gson throws on malformed JSON, so a bad message from the page fails inside
            // postMessage before any branch runs.
            return Gson().fromJson<WebData>(
                    json,
                    WebData::class.java
            )
        }
    }
}
