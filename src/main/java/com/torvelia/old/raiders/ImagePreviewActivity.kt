/*
 * Shows one image full screen, either from a local file path or from a URL, and can save it to the
 * picture folder. Remote images are fetched through Glide as files. Each image is cached in the
 * picture directory under the MD5 hex of "img_" plus its URL. An HD file already in that cache is
 * shown at once and skips the standard load. A download records the cache path in mSavedPath and
 * copies the image there on a background thread once storage permission is granted. The media
 * scanner then connects, scans mSavedPath and disconnects.
 */
package com.torvelia.old.raiders

import android.Manifest
import android.media.MediaScannerConnection
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.torvelia.base.activity.JEventBackActivity
import com.torvelia.base.activity.JExtendableActivity
import com.torvelia.base.event.EventProxy
import com.torvelia.base.event.bean.DeleteImageCommentEvent
import com.torvelia.base.loader.graphics.GlideApp
import com.torvelia.base.presenter.JBasePresenter
import com.torvelia.base.showToast
import com.torvelia.base.showToastRes
import com.torvelia.base.view.JBaseView
import com.torvelia.base.widget.SlideTopView
import com.torvelia.library.media.image.photoview.PhotoView
import com.torvelia.library.util.StorageExpandUtil
import com.torvelia.library.util.URLUtils
import com.torvelia.old.R
import java.io.File
import kotlin.concurrent.thread
import kotlin.jvm.JvmField

/**
 * 图片预览页面，支持保存和preview图片
 */
@Route(path = "/old/activity/preview")
class ImagePreviewActivity : JExtendableActivity<JBaseView, JBasePresenter<JBaseView>>(),
        MediaScannerConnection.MediaScannerConnectionClient {

    /**
     * Filled by ARouter from "imgUrl". When isLoadFile is true it is read as a local file path,
     * otherwise as the standard image URL.
     */
    @Autowired(name = "imgUrl")
    @JvmField
    var imgUrl: String? = null

    /**
     * Optional HD URL. When empty there is no HD cache path, the load-HD prompt never appears and
     * downloads use the standard image.
     */
    @Autowired(name = "imgUrl_hd")
    @JvmField
    var imgUrl_hd: String? = null

    /**
     * True selects local-file mode: slide enabled, close button shown, download button hidden, and
     * the image read straight from imgUrl.
     */
    @Autowired(name = "is_load_file")
    @JvmField
    var isLoadFile = false

    /**
     * Only read in local-file mode. The default true keeps the delete button hidden unless the
     * caller passes false.
     */
    @Autowired(name = "is_hide_delete_img")
    @JvmField
    var isHideDeleteImg = true

    /**
     * Cache path chosen by the last download request. onMediaScannerConnected skips scanning while
     * it is empty.
     */
    private var mSavedPath: String = ""

    /**
     * url and hdUrl turn null into "", so the cache-path getters only need an emptiness test.
     */
    private val url: String
        get() = imgUrl ?: ""
    private val hdUrl: String
        get() = imgUrl_hd ?: ""
    /**
     * Always judged from the standard URL, so an HD file's extension, MIME type and decoder follow
     * that URL.
     */
    private val isGifUrl: Boolean
        get() = URLUtils.isGif(url)

    // 扫描已保存的图片，使其出现在系统相册
    internal val msc: MediaScannerConnection by lazy { MediaScannerConnection(this, this) }

    override fun getLayoutId(): Int {
        return R.layout.activity_image_preview
    }

    override fun injectRouteParams() {
        // Fills the @Autowired fields above; until this runs they keep their defaults.
        ARouter.getInstance().inject(this)
    }

    override fun initContent() {
        // Tapping the image closes the preview.
        findViewById<PhotoView>(R.id.photoView).setOnClickListener { v -> finish() }

        findViewById<ImageView>(R.id.tvClosePreview).setOnClickListener(this)
        findViewById<ImageView>(R.id.tvDeletePreview).setOnClickListener(this)

        // Sliding stays off unless local-file mode turns it back on.
        findViewById<SlideTopView>(R.id.slideTopView).setSlideEnabled(false)
        if (isLoadFile) {
            findViewById<SlideTopView>(R.id.slideTopView).setSlideEnabled(true)
            findViewById<ImageView>(R.id.tvClosePreview).setImageResource(R.drawable.ic_preview_close)
            findViewById<ImageView>(R.id.tvClosePreview).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.tvDeletePreview).visibility = View.VISIBLE
            // The delete button is made visible and then hidden again when isHideDeleteImg is
            // true.
            if (isHideDeleteImg) {
                findViewById<ImageView>(R.id.tvDeletePreview).visibility = View.GONE
            }
            findViewById<ImageView>(R.id.ivDownload).visibility = View.GONE
        }
    }


    override fun onDataReady() {
        // The close and delete buttons are pushed below the status bar by setting their top margin
        // to its height.
        val lp = findViewById<ImageView>(R.id.tvClosePreview).layoutParams as ViewGroup.MarginLayoutParams
        lp.topMargin = BarUtils.getStatusBarHeight()
        val lp2 = findViewById<ImageView>(R.id.tvDeletePreview).layoutParams as ViewGroup.MarginLayoutParams
        lp2.topMargin = BarUtils.getStatusBarHeight()
        findViewById<PhotoView>(R.id.photoView).setLayerType(View.LAYER_TYPE_HARDWARE, null)
        if (isLoadFile)
            // Any exception from building or showing the file is printed and not rethrown.
            try {
                showImage(File(imgUrl))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        else {
            // isHdCached both checks for and displays the cached HD file, so the standard image
            // loads only when no HD file exists.
            if (!isHdCached) {
                loadSdImage(false)
            }
        }
    }

    /**
     * Hides the tapped view and loads the HD image for display only, without saving.
     */
    fun onLoadHdImage(v: View) {
        v.visibility = View.INVISIBLE
        loadHdImage(false)
    }

    fun allowsSlideBack(): Boolean {
        return false
    }

    /**
     * The permission request and the copy run on a new thread, not the caller's.
     */
    private fun saveImageInBackground(srcFile: File?) = thread {
        EventProxy.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, object : JEventBackActivity.PCallback {
            override fun onGranted() {
                val src = srcFile
                val dst = File(mSavedPath)
                // The listener declines to replace an existing destination. src equal to dst also
                // counts as success, which happens when the cached file itself is saved.
                if (FileUtils.copyFile(src, dst, FileUtils.OnReplaceListener { false }) || dst == src) {
                    showToastRes(R.string.save_image_success)
                    // Connecting leads to onMediaScannerConnected, which scans mSavedPath.
                    msc.connect()
                } else {
                    showToastRes(R.string.save_image_failed)
                }
            }

            override fun onDenied() {
                showToast("权限不足，无法保存图片")
            }
        })
    }

    private val picCacheDir: String
        get() = StorageExpandUtil.getPicturePath()

    override fun onMediaScannerConnected() {
        if (!StringUtils.isEmpty(mSavedPath)) {
            // MIME type comes from isGifUrl, the same test that picks the .gif or .jpg extension.
            msc.scanFile(mSavedPath, if (isGifUrl) "image/gif" else "image/png")
        }
    }

    override fun onScanCompleted(path: String?, uri: Uri?) {
        // Disconnects after the single scan, so a later save can connect again.
        msc.disconnect()
    }

    fun onDownloadImage(v: View) {
        // Prefers HD. If hdUrl is "", the standard image is saved instead.
        if (hdUrl.isNotEmpty()) {
            loadHdImage(true)
        } else {
            loadSdImage(true)
        }
    }

    override fun onViewClick(v: View) {
        // Compares view identity against a fresh lookup of each button.
        if (v === findViewById<ImageView>(R.id.tvClosePreview)) {
            finish()
        } else if (v === findViewById<ImageView>(R.id.tvDeletePreview)) {
            // Posts imgUrl so listeners can drop that image, then closes.
            EventProxy.postDeleteImageComment(DeleteImageCommentEvent(imgUrl))
            finish()
        }
    }

    /**
     * Getter with a side effect: an existing HD file is shown, not just detected.
     */
    private val isHdCached: Boolean
        get() {
            val path = hdCachePath
            if (path.isEmpty()) {
                return false
            }
            val file = File(path)
            if (file.exists()) {
                showImage(file)
            }
            return file.exists()
        }

    private fun loadSdImage(asDownload: Boolean) {
        loadImage(asDownload, false)
    }

    private fun loadHdImage(asDownload: Boolean) {
        loadImage(asDownload, true)
    }

    private fun loadImage(asDownload: Boolean, toLoadHd: Boolean) {
        // An empty URL gives the path "", so the cached-file check below finds nothing.
        val path = if (toLoadHd) hdCachePath else sdCachePath
        if (asDownload) {
            // Set before loading so the later scanner callback uses this same path.
            mSavedPath = path
        }
        val dst = File(path)
        // Cache hit: shows the file, and saves it if asked, with no network request.
        if (dst.exists()) {
            showImage(dst)
            if (asDownload) {
                saveImageInBackground(dst)
            }
        } else {
            val urlStr = if (toLoadHd) hdUrl else url
            GlideApp.with(this)
                    .asFile()
                    .load(urlStr)
                    .into(object : SimpleTarget<File>() {

                        override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                            onImageReady(resource, transition)
                        }

                        private fun onImageReady(srcFile: File, transition: Transition<in File>?) {
                            showImage(srcFile)

                            // The load-HD prompt appears only after a non-GIF standard image when
                            // an HD URL exists.
                            if (!isGifUrl && !toLoadHd && hdUrl.isNotEmpty()) {
                                findViewById<TextView>(R.id.tv_load_hd).visibility = View.VISIBLE
                            }

                            // Only HD downloads are copied into hdCachePath, which lets isHdCached
                            // find them next time. Standard images are not copied here.
                            if (toLoadHd) {
                                FileUtils.copyFile(srcFile, dst, FileUtils.OnReplaceListener { false })
                            }

                            // Saves Glide's file, so the copy goes from Glide's file to
                            // mSavedPath, the cache path.
                            if (asDownload) {
                                saveImageInBackground(srcFile)
                            }
                        }
                    })
        }
    }

    private fun showImage(file: File) {
        showLoadingState()
        val requests = GlideApp.with(this)
        val photoView = findViewById<PhotoView>(R.id.photoView)
        // The decoder follows isGifUrl: GIF for animated images, bitmap otherwise.
        if (isGifUrl) {
            requests
                    .asGif()
                    .load(file)
                    .into(photoView)
        } else {
            requests
                    .asBitmap()
                    .load(file)
                    .into(photoView)
        }
    }

    private val sdCachePath: String
        get() = if (url.isEmpty()) {
            ""
        } else {
            // Example: url "a" gives the name MD5("img_a") with ".jpg" or ".gif" appended.
            val name = EncryptUtils.encryptMD5ToString("img_" + url)
            picCacheDir + File.separator + name + if (isGifUrl) ".gif" else ".jpg"
        }

    private val hdCachePath: String
        get() = if (hdUrl.isEmpty()) {
            ""
        } else {
            // Same scheme as sdCachePath, so both getters yield one path when hdUrl equals url.
            val name = EncryptUtils.encryptMD5ToString("img_" + hdUrl)
            picCacheDir + File.separator + name + if (isGifUrl) ".gif" else ".jpg"
        }

    private fun showLoadingState() {
        // Called on every display: it shows the download button and hides the progress bar.
        findViewById<ImageView>(R.id.ivDownload).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.pb_loading).visibility = View.INVISIBLE
    }
}
