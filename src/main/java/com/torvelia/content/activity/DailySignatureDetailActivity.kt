/*
 * Shows one daily signature article (background image, date, title, author, intro, read count) and
 * lets the user save the image, open the full article or open the signature list. The article
 * comes from a JSON route extra parsed in injectRouteParams or onNewIntent; without one,
 * presenter.loadSignature answers through showDateList, and a parsed article lacking a title
 * triggers presenter.loadDetail, answered through showRaider. Saving runs downloadImage, then
 * saveImage under storage permission, then a media scan through msc. savedImagePath is the state
 * shared by those three steps and must be set before saveImage runs.
 */
package com.torvelia.content.activity

import android.Manifest
import android.content.Intent
import android.graphics.Typeface
import android.media.MediaScannerConnection
import android.net.Uri
import android.text.TextUtils
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson
import com.torvelia.base.activity.JEventBackActivity
import com.torvelia.base.activity.JExtendableActivity
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.event.EventProxy
import com.torvelia.base.event.bean.ClosePageEvent
import com.torvelia.base.loadImage
import com.torvelia.base.loader.graphics.GlideApp
import com.torvelia.base.navigateTo
import com.torvelia.base.showToast
import com.torvelia.content.R
import com.torvelia.content.presenter.DailySignatureDetailPresenter
import com.torvelia.content.view.IDailySignatureDetailView
import com.torvelia.data.model.bean.Article
import com.torvelia.data.model.bean.Raider
import com.torvelia.data.model.bean.ucenter.DateEntity
import com.torvelia.library.util.StorageExpandUtil
import com.torvelia.library.util.URLUtils

import java.io.File

import kotlin.concurrent.thread

import kotlinx.android.synthetic.main.activity_daily_signature_detail.*

@Route(path = "/content/daysign/detail/activity")
@Presenter(value = DailySignatureDetailPresenter::class)
class DailySignatureDetailActivity : JExtendableActivity<IDailySignatureDetailView, DailySignatureDetailPresenter>(),
    MediaScannerConnection.MediaScannerConnectionClient, IDailySignatureDetailView {
    // Filled by ARouter.inject from the route extra of the same name.
    @Autowired(name = "month")
    @JvmField
    var month: String = ""

    // JSON of an Article; when non-empty it is parsed into article, whose art_id then overwrites
    // artId.
    @Autowired(name = "article_str")
    @JvmField
    var articleStr: String = ""

    @Autowired(name = "artId")
    @JvmField
    var artId: String = ""

    private var article: Article? = null
    private var imgUrl: String? = null
    private var imgUrl_hd: String? = null
    // Destination of a save: written by downloadImage, read by saveImage and by the scanner
    // callback.
    private var savedImagePath = ""
    // Lazy, so the connection is only built on the first successful save; this activity receives
    // its callbacks.
    internal val msc: MediaScannerConnection by lazy {
        MediaScannerConnection(this, this)
    }

    private val picCacheDir: String
        get() = StorageExpandUtil.getPicturePath()

    // Judged from imgUrl only, so the HD path and the scan type follow the standard image's
    // extension.
    private val isGif: Boolean get() = URLUtils.isGif(imgUrlOrEmpty)

    override fun showSignatureDays(signatureDays: Int) {

    }


    private val imgUrlOrEmpty
        get() = imgUrl ?: ""

    private val imgUrlHdOrEmpty
        get() = imgUrl_hd ?: ""

    // Empty url gives an empty path; otherwise e.g. dir "/p" and url "u" give "/p/" + MD5("img_u")
    // + ".jpg", so the same url always maps to the same file and an earlier download is reused.
    private val imgFilePath: String
        get() = if (imgUrlOrEmpty.isEmpty()) ""
        else File.separator.let {
            val extName = if (isGif) ".gif" else ".jpg"
            picCacheDir + it + EncryptUtils.encryptMD5ToString("img_$imgUrlOrEmpty") + extName
        }

    private val imgFilePathHd: String
        get() = if (imgUrlHdOrEmpty.isEmpty()) ""
        else File.separator.let {
            val extName = if (isGif) ".gif" else ".jpg"
            picCacheDir + it + EncryptUtils.encryptMD5ToString("img_$imgUrlHdOrEmpty") + extName
        }

    override fun onMediaScannerConnected() {
        // The scan runs only after a save has set a path. GIFs are reported as image/gif, all else
        // as image/jpeg.
        if (!StringUtils.isEmpty(savedImagePath)) msc.scanFile(
            savedImagePath, if (isGif) "image/gif" else "image/jpeg"
        )
    }

    // Disconnecting after each scan lets the next save reconnect and trigger
    // onMediaScannerConnected again.
    override fun onScanCompleted(path: String?, uri: Uri?) {
        msc.disconnect()
    }

    // A reused instance with no "article_str" extra throws at the !!, lands in the catch and keeps
    // showing the previous article.
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        try {
            articleStr = intent?.getStringExtra("article_str")!!
            if (!TextUtils.isEmpty(articleStr)) {
                article = Gson().fromJson(articleStr, Article::class.java)
                artId = article?.art_id!!
            }
            article?.apply {
                showArticle()
                if (!TextUtils.isEmpty(artId) && TextUtils.isEmpty(title)) {
                    presenter.loadDetail(this@DailySignatureDetailActivity, artId, "")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // inject must run first so articleStr is filled before it is parsed; a null art_id throws
    // here.
    override fun injectRouteParams() {
        super.injectRouteParams()
        ARouter.getInstance().inject(this)
        if (!TextUtils.isEmpty(articleStr)) {
            article = Gson().fromJson(articleStr, Article::class.java)
            artId = article?.art_id!!
        }
    }

    override fun initContent() {
        val typeface = Typeface.createFromAsset(assets, "fonts/infont.ttf")
        tv_date.typeface = typeface

        // With an article it is shown and, if untitled, details are requested; without one the
        // latest signature is loaded.
        article?.apply {
            showArticle()
            if (!TextUtils.isEmpty(artId) && TextUtils.isEmpty(title)) {
                presenter.loadDetail(this@DailySignatureDetailActivity, artId, "")
            }
        } ?: presenter.loadSignature(this@DailySignatureDetailActivity)
    }

    override fun onDataReady() {
        super.onDataReady()
        // All four views share this activity as listener, so clicks arrive in onViewClick.
        arrayOf(iv_bg, ivSave, llRoot, tv_date).forEach {
            it.setOnClickListener(this)
        }
    }

    override fun onViewClick(v: View) {
        when (v) {
            iv_bg -> {

            }

            // The HD image is saved when an HD url is known, otherwise the standard one.
            ivSave -> {
                if (imgUrlHdOrEmpty.isNotEmpty()) loadImageHd(true)
                else loadImage(true)
            }

            // Only acts when the article has an id: type 2 opens the video page, any other type
            // the strategy page, then other pages are told to close and this one finishes.
            llRoot -> {
                if (article != null && !TextUtils.isEmpty(article?.art_id)) {
                    if (article?.type == 2) {
                        ARouter.getInstance()
                            .build("/content/activity/video").withString(
                                "artId", article?.art_id
                            ).navigation()
                    } else {
                        ARouter.getInstance()
                            .build("/content/activity/strategy")
                            .withString("artId", article?.art_id)
                            .navigation()
                    }

                    EventProxy.postClosePage(ClosePageEvent())
                    finish()
                }
            }

            tv_date -> {
                navigateTo("/content/daily/signature/activity")
            }
        }
    }

    private fun loadImage(shouldSave: Boolean) {
        downloadImage(shouldSave, false)
    }

    private fun loadImageHd(shouldSave: Boolean) {
        downloadImage(shouldSave, true)
    }

    // shouldCopy selects the HD url and HD cache path instead of the standard ones.
    private fun downloadImage(
        shouldSave: Boolean, shouldCopy: Boolean
    ) {
        // The target is recorded before the existence check, so both branches save to the same
        // cache path.
        val filePath = (if (shouldCopy) imgFilePathHd else imgFilePath).also {
            if (shouldSave) savedImagePath = it
        }
        val file = File(filePath)
        // An already cached file is handed straight to saveImage, whose destination is that same
        // path.
        if (file.exists()) {
            if (shouldSave) saveImage(file)
        } else {
            val url = if (shouldCopy) imgUrlHdOrEmpty else imgUrlOrEmpty
            // Glide downloads into its own cache and hands back that file, which is then used as
            // the save source.
            GlideApp.with(this).asFile().load(url).into(object : SimpleTarget<File>() {
                override fun onResourceReady(
                    srcFile: File, transition: Transition<in File>?
                ) {
                    if (!isGif && !shouldCopy && imgUrlHdOrEmpty.isNotEmpty() && shouldCopy) {
                        FileUtils.copyFile(srcFile, file) { false }
                    }
                    if (shouldSave) saveImage(srcFile)
                }
            })
        }
    }


    // Runs on a new thread; on grant the source is copied to savedImagePath, and success starts
    // the media scan by connecting msc.
    private fun saveImage(file: File) = thread {
        EventProxy.requestPermission(
            Manifest.permission.WRITE_EXTERNAL_STORAGE, object : JEventBackActivity.PCallback {
                override fun onGranted() {
                    val desFile = File(savedImagePath)
                    // The failure toast only appears when the copy reports false and the two File
                    // objects differ by path; every other outcome counts as success.
                    if (!FileUtils.copyFile(file, desFile) { false } && desFile != file) showToast("保存图片失败")
                    else {
                        showToast("保存成功")
                        msc.connect()
                    }
                }

                override fun onDenied() {
                    showToast("权限不足，无法保存图片")
                }
            })
    }

    override fun getLayoutId() = R.layout.activity_daily_signature_detail


    override fun showRaider(raider: Raider) {
        tv_content.text = raider.intro
        tv_title.text = raider.title
        tv_author.text = raider.nickname
        tv_read.text = raider.click_num + "阅读"
    }

    // Only the first month of the first entry is used; empty lists leave the screen unchanged.
    override fun showDateList(list: List<DateEntity>) {
        if (list.size > 0) {
            list[0].let {
                if (it.month_list != null && it.month_list.size > 0) {
                    article = it.month_list[0].day_data
                    showArticle()
                }
            }
        }
    }

    fun showArticle() {
        // Setting imgUrl here makes a later save use the image that is displayed.
        imgUrl = article?.calenda_img
        tv_date.text = article?.calenda_time

        // A time "a-b-c" with exactly three parts is shown as "b.c"; any other format stays as
        // received.
        if (!TextUtils.isEmpty(article?.calenda_time)) {
            if (article?.calenda_time!!.contains("-")) {
                val split =
                    article?.calenda_time!!.split("-")
                if (split != null && split.size == 3) {
                    tv_date.text = split[1] + "." + split[2]
                }
            }
        }

        iv_bg.loadImage(
            article?.calenda_img, errorResId = R.mipmap.ic_image_default, imageType = "image_type_origin"
        )
        tv_content.text = article?.intro
        tv_title.text = article?.title
        tv_author.text = article?.nickname
        tv_read.text = article?.click_num + "阅读"
    }
}
