/*
 * Shows a "current / total" page label and a more-options button over an image viewer's ViewPager,
 * and lets the user share or save the image on the current page. At construction the view
 * registers itself as the hosting activity's callback. setViewPager then attaches a page listener
 * that keeps currentPosition, the label and the button's visibility in step. The button opens a
 * bottom choice dialog: choice 0 shares and choice 1 saves. A local file is copied on the calling
 * thread, while a remote image is downloaded on a LoadDataThread that reports back through
 * NotifyHandler.
 */
package com.torvelia.base.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Message
import android.support.constraint.ConstraintLayout
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import com.torvelia.base.R
import com.torvelia.base.window.dialog.DialogUtils
import com.torvelia.library.dragwatcher.ImageActivity
import com.torvelia.library.dragwatcher.ImageActivityCallback
import com.torvelia.library.dragwatcher.ImageFragment
import com.torvelia.vendor.UmengVendorMgr
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.dialog.PictureDialog
import com.luck.picture.lib.tools.PictureFileUtils
import com.luck.picture.lib.tools.ToastManage

import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.net.URL

/**
 * 用于[ImageActivity]类型的指示器
 */
class NumericIndicator @JvmOverloads constructor(context: Context, attrSet: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrSet, defStyleAttr), View.OnClickListener, ImageActivityCallback {

    private val indexTextView: TextView     //当前加载的页数
    private val moreOptionButton: ImageButton    //图片的更多操作按钮
    private lateinit var viewPager: ViewPager
    /**
     * Set only when a remote save starts; onDestroy treats non-null as the sign that handler
     * traffic may still be pending.
     */
    private var loadDataThread: LoadDataThread? = null //保存图片的线程
    private var dialog: PictureDialog? = null //弹出的保存中的提示框


    private val activity: Activity
    private val picDirPath: String

    /**
     * Handler() with no looper binds to the thread that constructs this view, so background
     * results are delivered back on that thread.
     */
    private val notifyHandler = NotifyHandler(this)

    /**
     * Stays -1 until the first onPageSelected; onClick ignores the button while it is -1.
     */
    private var currentPosition = -1    //当前页的位置

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_numeric_indicator, this)
        indexTextView = findViewById(R.id.numeric_index_tv)
        moreOptionButton = findViewById(R.id.browser_pic_more_option_ib)
        moreOptionButton.setOnClickListener(this)
        // The cast throws ClassCastException unless the view is inflated inside an ImageActivity.
        activity = context as ImageActivity
        activity.setImageActivityCallback(this)
        // Both the local copy and the download create their files in this directory.
        picDirPath = Environment.getExternalStorageDirectory().path + "/jihe/pic"
    }

    /**
     * Hooks up only if the adapter is already set. Removing before adding keeps repeated calls
     * from registering the listener twice. The direct onPageSelected call fills the label for the
     * page already shown, since the listener only fires on later changes.
     */
    fun setViewPager(viewPager: ViewPager) {
        this.viewPager = viewPager
        if (this.viewPager.adapter != null) {
            this.viewPager.removeOnPageChangeListener(internalPageChangeListener)
            this.viewPager.addOnPageChangeListener(internalPageChangeListener)
            val currentItem = this.viewPager.currentItem
            internalPageChangeListener.onPageSelected(currentItem)
        }
    }

    override fun onClick(v: View?) {
        when {
            v == null -> return
            v.id == R.id.browser_pic_more_option_ib -> when {
                // The lateinit check avoids UninitializedPropertyAccessException when the button
                // is tapped before setViewPager.
                !::viewPager.isInitialized || currentPosition == -1 -> return
                else -> {
                    val adapter = viewPager.adapter
                    // Only a FragmentPagerAdapter is handled; the ImageFragment cast throws if the
                    // item is of another type.
                    if (adapter is FragmentPagerAdapter) {
                        val curFragment = adapter.getItem(currentPosition) as ImageFragment
                        val picUrl = curFragment.getUrl()
                        DialogUtils.showBottomThreeChoiceDialog(activity, object : DialogUtils.OnSelectClickListener {
                            override fun onItemSelected(position: Int) {
                                when (position) {
                                    0 -> {
                                        // Remote URLs get the simple share popup; any other path
                                        // goes through the report-style share with the fixed
                                        // arguments below.
                                        if (PictureMimeType.isHttp(picUrl)) {
                                            UmengVendorMgr.showSimpleSharePopup(activity, picUrl, "")
                                        } else {
                                            UmengVendorMgr.showShareWithReport(activity, 7,
                                                    picUrl, "", "", "", UmengVendorMgr.createDefaultShareListener(),
                                                    true, null)
                                        }
                                    }
                                    1 -> {
                                        if (!TextUtils.isEmpty(picUrl)) {
                                            saveImageFile(picUrl)
                                        }
                                    }
                                }
                            }

                        })
                    }
                }
            }
        }
    }

    /**
     * The progress dialog is shown first and every branch dismisses it. An http path is downloaded
     * off-thread and finished by the handler. Any other path is copied synchronously, then toasted
     * and scanned. The file name is the current epoch millis plus ".png".
     */
    private fun saveImageFile(filePath: String) {
        if (TextUtils.isEmpty(filePath)) {
            return
        }
        showPleaseDialog()
        if (PictureMimeType.isHttp(filePath)) {
            loadDataThread = LoadDataThread(filePath)
            loadDataThread!!.start()
        } else {
            try {
                val fileName = System.currentTimeMillis().toString() + ".png"
                val savePath = PictureFileUtils.createDir(activity, fileName, picDirPath)
                PictureFileUtils.copyFile(filePath, savePath)
                ToastManage.s(activity, activity.getString(com.luck.picture.lib.R.string.picture_save_success) + "\n" + savePath)
                broadcastScanFile(savePath)
                dismissDialog()
            } catch (e: IOException) {
                ToastManage.s(activity, activity.getString(com.luck.picture.lib.R.string.picture_save_error) + "\n" + e.message)
                dismissDialog()
                e.printStackTrace()
            }
        }
    }

    private val internalPageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        // A null or empty adapter leaves the label and currentPosition untouched. The label is
        // 1-based: position 2 of 5 pages formats numeric_indicator_index with 3 and 5.
        override fun onPageSelected(position: Int) {
            val adapter = viewPager.adapter
            when {
                adapter != null && adapter.count > 0 -> {
                    when (adapter) {
                        is FragmentPagerAdapter -> {
                            val curFragment = adapter.getItem(position)
                            when (curFragment) {
                                is ImageFragment -> {
                                    // Hidden when the fragment asks for it; non-ImageFragment
                                    // pages keep the button's current visibility.
                                    moreOptionButton.visibility = if (curFragment.shouldHideMoreOption()) GONE else VISIBLE
                                }
                            }
                        }
                    }
                    indexTextView.text = context.getString(R.string.numeric_indicator_index, position + 1, adapter.count)
                    currentPosition = position
                }
            }
        }

    }


    /**
     * Skipped while the activity is finishing; any earlier dialog is dismissed first so only one
     * is referenced.
     */
    private fun showPleaseDialog() {
        if (!activity.isFinishing) {
            dismissDialog()
            dialog = PictureDialog(activity)
            dialog!!.show()
        }
    }

    /**
     * Any exception from dismiss is printed and swallowed so the success and error paths both
     * finish normally.
     */
    private fun dismissDialog() {
        try {
            if (dialog != null && dialog!!.isShowing) {
                dialog!!.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * Inner so it can reach showLoadingImage; exceptions other than IOException are printed here.
     */
    inner class LoadDataThread(private val path: String) : Thread() {
        override fun run() {
            try {
                showLoadingImage(path)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Runs on the background thread and reads the whole response into memory before writing the
     * file. On IOException the toast and dismiss are posted to the handler so UI work happens on
     * its thread. The name is epoch millis plus the suffix taken from the URL.
     */
    fun showLoadingImage(urlPath: String) {
        try {
            val url = URL(urlPath)
            val fileName = System.currentTimeMillis().toString() + getFileSuffix(urlPath)
            val savePath = PictureFileUtils.createDir(activity, fileName, picDirPath)
            val outStream = File(savePath)
            outStream.writeBytes(url.readBytes())
            val message = notifyHandler.obtainMessage()
            // 200 is the only code NotifyHandler acts on.
            message.what = 200
            message.obj = savePath
            notifyHandler.sendMessage(message)
        } catch (e: IOException) {
            notifyHandler.post {
                ToastManage.s(activity, activity.getString(com.luck.picture.lib.R.string.picture_save_error) + "\n" + e.message)
                dismissDialog()
            }
            e.printStackTrace()
        }

    }

    /**
     * Clears queued messages and posted runnables only when a download thread was started, so none
     * reach this view afterwards.
     */
    override fun onDestroy() {
        loadDataThread?.let {
            notifyHandler.removeCallbacksAndMessages(null)
            loadDataThread = null
        }
    }


    /**
     * Asks the media scanner to index the new file so gallery apps can list it.
     */
    private fun broadcastScanFile(filePath: String) {
        val uri = Uri.fromFile(File(filePath))
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri)
        activity.sendBroadcast(intent)
    }

    /**
     * A last path segment of "photo.jpg" gives ".jpg" and "a.b.webp" gives ".webp", while "photo"
     * or a missing segment gives ".png".
     */
    private fun getFileSuffix(path: String): String {
        val fileName = Uri.parse(path).lastPathSegment ?: ""
        val lastIndexOf = fileName.lastIndexOf(".")
        return if (lastIndexOf == -1) ".png" else fileName.substring(lastIndexOf)
    }

    companion object {

        /**
         * The weak reference keeps pending messages from holding the view alive; once the view is
         * collected, messages are dropped.
         */
        internal class NotifyHandler(refView: NumericIndicator) : android.os.Handler() {

            private val viewRef: WeakReference<NumericIndicator?> = WeakReference(refView)

            override fun handleMessage(msg: Message) {
                val view = viewRef.get() ?: return
                when (msg.what) {
                    200 -> {
                        val path = msg.obj as String
                        ToastManage.s(view.activity, view.activity.getString(com.luck.picture.lib.R.string.picture_save_success) + "\n" + path)
                        view.broadcastScanFile(path)
                        view.dismissDialog()
                    }
                }
            }
        }
    }
}
