/*
 * Wraps a Tencent X5 WebView that renders article HTML and exchanges JSON with the page.
 * Construction applies settings, exposes a JScriptInterface2Html bridge to scripts as
 * window.native, and installs the clients. Each finished page load injects a script that collects
 * h1 headings and posts them back, and the bridge hands them to the attached IWebHost on the
 * view's thread. Page scripts also post WebData messages that open image previews or metadata
 * pages. Host calls made before attachHost are skipped.
 */
package com.torvelia.content.widget.web

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import com.google.common.reflect.TypeToken
import com.google.gson.Gson
import com.torvelia.base.indicator.BundleBuilder
import com.torvelia.base.navigateWithParams
import com.torvelia.content.widget.web.bean.TableTile
import com.torvelia.data.model.bean.WebData
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

class DetailWebViewX5Core : WebView {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attr: AttributeSet?) : super(context, attr) {
        buildSettings()
        // The name must match window.native, which the script injected by parseHeadList calls.
        addJavascriptInterface(JScriptInterface2Html(this), "native")
        setWebViewClient(PWebViewClient())
        setWebChromeClient(PWebChromeClient())
    }

    private var mHostComponent: IWebHost? = null

    fun attachHost(h: IWebHost) {
        mHostComponent = h
    }

    fun getWebHost(): IWebHost? = mHostComponent

    fun loadContent(c: String) {
        // Renders the given string itself as UTF-8 HTML without fetching anything, with null base
        // and history URLs.
        loadDataWithBaseURL(null, c, "text/html; charset=utf-8", "utf-8", null);
    }

    // region 配置

    private fun buildSettings() {

        val webSettings = this.settings

        // JavaScript must be on for both the injected heading script and the native bridge to run.
        webSettings.javaScriptEnabled = true

        webSettings.javaScriptCanOpenWindowsAutomatically = true

        webSettings.allowFileAccess = true // 设置允许访问文件数据

        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS

        webSettings.setSupportZoom(true)

        webSettings.builtInZoomControls = true

        webSettings.useWideViewPort = true

        webSettings.setSupportMultipleWindows(true)

        webSettings.setAppCacheEnabled(true)

        webSettings.setAppCacheMaxSize(Long.MAX_VALUE)

        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE

        webSettings.domStorageEnabled = true

        webSettings.setGeolocationEnabled(true)

        webSettings.pluginState = WebSettings.PluginState.ON_DEMAND

        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH)

        if (this.settingsExtension != null) {
            this.settingsExtension.setPageCacheCapacity(15)
        }

        webSettings.loadWithOverviewMode = true

    }

    // endregion


    fun disableZoom() {
        // Turns off the pinch zoom and zoom controls that buildSettings enabled.
        settings.setSupportZoom(false)
        settings.builtInZoomControls = false
        settings.displayZoomControls = false
    }

    // region Internal 实现


    private fun parseHeadList() {
        // Builds a javascript: URL whose script reads every h1 and passes JSON array text to
        // window.native.postContentTitle. Names go through JSON.stringify so quotes are escaped,
        // and the position is the floored viewport top written as a string. For example, "Intro"
        // at 12.7 and "Setup" at 480.2 give
        // [{"name":"Intro","pozInScreen":"12"},{"name":"Setup","pozInScreen":"480"}], and a page
        // with no h1 gives [].
        val sb = StringBuilder()
        sb.append("javascript:").append(
            "(function() {" + "\n" +
                    "\n" +
                    "            var heads = document.getElementsByTagName(\"h1\");\n" +
                    "\n" +
                    "            var data = String(\"[\");\n" +
                    "\n" +
                    "            for (var i = 0; i < heads.length; i++) {\n" +
                    "                var h = heads[i];\n" +
                    "                data += \"{\";\n" +
                    "                var name = h.textContent;\n" +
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
                    "        "
        ).append("})()")


        loadUrl(sb.toString())
    }

    // endregion

    private inner class PWebViewClient : WebViewClient() {

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
        }

        override fun onPageFinished(p0: WebView?, p1: String?) {
            parseHeadList()
        }

    }

    private inner class PWebChromeClient : WebChromeClient() {

        override fun onProgressChanged(p0: WebView?, p1: Int) {
        }

    }

    /**
     * Returns true when the web history used up the back press, or false so the caller handles it.
     */
    fun onBackPress(): Boolean {
        if (this.canGoBack()) {
            this.goBack()
            return true
        }
        return false
    }

    class JScriptInterface2Html(val mWebView: DetailWebViewX5Core) : IWebClientBridge {

        /**
         * 从HTML端获取信息
         */

        @JavascriptInterface
        override fun postMessage(msg: String) {
            // A null result, such as from empty input, does nothing, while malformed JSON makes
            // Gson throw here.
            val dt = parseMessageFromWeb(msg)
            dt?.apply {
                // Other types are ignored. image previews use src, gif uses payload.gifUrl, and
                // metatag passes the payload's two levels plus its relation id and URL.
                when (this.type) {
                    "image" -> {
                        navigateWithParams("/old/activity/preview", arrayOf("imgUrl"), this.src)
                    }
                    "gif" -> {
                        navigateWithParams("/old/activity/preview", arrayOf("imgUrl"), this.payload?.gifUrl)
                    }
                    "metatag" -> {
                        this.payload?.apply {
                            BundleBuilder.navigateMetadata(this.level1, this.level2, this.getRelationId(), this.getRelationUrl())
                        }
                    }
                }
            }

        }

        /**
         * 获取内容中显示的标题
         */
        @JavascriptInterface
        override fun postContentTitle(title: String) {
            // The start notice and the parsed list run in one posted task, so the host sees them
            // back to back, and an empty array gives it an empty list.
            mWebView.post {
                // 切换到主线程，通知开始解析
                mWebView.getWebHost()?.onTitleParseStart()
                val json = Gson()
                // 解析JSON
                val tableList = json.fromJson<List<TableTile>>(
                    title, object : TypeToken<List<TableTile>>() {}.type
                )
                mWebView.getWebHost()?.showTableList(tableList)
            }
        }

        /**
         * 发送到网页端的message
         */
        @JavascriptInterface
        override fun getMessage(msg: String) {
            mWebView.post {
                // msg is spliced in unquoted as the argument, so it must be valid JavaScript such
                // as JSON object text; for example {"type":"image"} becomes
                // javascript:getMessage({"type":"image"}).
                mWebView.loadUrl("javascript:getMessage($msg)")
            }
        }

        /**
         * 从数据结构生成一个标准的web流
         */
        override fun generateMessage2Web(d: WebData) {
            val json = Gson()
            // Serializes with Gson and sends the result through getMessage, so the page receives
            // it as an object literal.
            getMessage(json.toJson(d))
        }

        /**
         * 从网页解析到需要的数据结构
         */
        override fun parseMessageFromWeb(json: String): WebData? {
            val gson = Gson()
            val ds = gson.fromJson(json, WebData::class.java)
            return ds
        }
    }

}
