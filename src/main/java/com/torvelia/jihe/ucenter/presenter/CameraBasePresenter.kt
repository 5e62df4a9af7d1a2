/*
 * Turns an image picked from the gallery or taken with the camera into a cropped file, then hands
 * that file to the subclass. A pick starts in selectAvatarFromGallery or selectAvatarFromCamera,
 * with this presenter as the picker callback. The host activity must pass results back in order:
 * gallery results to handleGalleryResult, camera results to handleCameraResult (which leads to
 * onImagesChosen), and the crop result to handleCropResult. Both pick paths reach cropImage, which
 * launches UCrop. Subclasses supply the aspect ratio and the bitmap limit, and may override the
 * result size.
 */
package com.torvelia.jihe.ucenter.presenter

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.blankj.utilcode.util.EncryptUtils
import com.torvelia.base.activity.JEventBackActivity
import com.torvelia.base.event.EventProxy
import com.torvelia.base.presenter.JBasePresenter
import com.torvelia.base.showToast
import com.torvelia.base.view.JBaseView
import com.torvelia.jihe.ucenter.operator.AvatarImagePicker
import com.torvelia.library.util.StorageExpandUtil
import com.kbeanie.multipicker.api.CameraImagePicker
import com.kbeanie.multipicker.api.ImagePicker
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback
import com.kbeanie.multipicker.api.entity.ChosenImage
import com.yalantis.ucrop.UCrop
import java.io.File
import java.net.URLDecoder

abstract class CameraBasePresenter<V : JBaseView> : JBasePresenter<V>(), ImagePickerCallback {

    /**
     * Holds the gallery picker created by selectAvatarFromGallery.
     */
    private var imagePicker: ImagePicker? = null
    /**
     * Set only after camera permission is granted; handleCameraResult submits to this instance, so
     * a camera result arriving while it is null is dropped.
     */
    private var cameraImagePicker: CameraImagePicker? = null

    /**
     * Called by handleCropResult with the file at UCrop's output path.
     */
    abstract fun onImageCropped(file: File)

    // 小于等于0时不设置截图的最大分辨率
    abstract fun getMaxBitmapSize(): Int

    /**
     * Passed with getAspectRatioY to withAspectRatio, so 1 and 1 give a square crop frame.
     */
    abstract fun getAspectRatioX(): Float

    abstract fun getAspectRatioY(): Float

    /**
     * These two defaults, 1794 by 1248, cap the cropped result through withMaxResultSize.
     */
    open fun getMaxWidth(): Int {
        return 1794
    }

    open fun getMaxHeight(): Int {
        return 1248
    }

    /**
     * ImagePickerCallback回调出错时的提示信息
     */
    override fun onError(message: String?) {
        showToast("图片选取失败（$message）")
    }

    /**
     * ImagePickerCallback 回调结果
     */
    override fun onImagesChosen(images: MutableList<ChosenImage>) {
        // Only the first chosen image is used.
        val originalUri = Uri.parse(images[0].queryUri)
        // Any other scheme, such as content, is neither cropped nor reported.
        if (originalUri.scheme == "file") {
            // 以原来的文件名作为截图图片的文件名
            cropImage(originalUri, originalUri.lastPathSegment)
        }
    }

    private fun cropImage(originalUri: Uri, fileName: String) {
        // UCrop.getOutput in handleCropResult later returns this destination Uri.
        val dstImagePath = StorageExpandUtil.getPictureFile(fileName)
        val destinationUri = Uri.fromFile(File(dstImagePath))
        // Nothing launches without an attached view; its context is cast to Activity, so that
        // activity receives the crop result.
        ifViewAttached { view->
            // 启动截图
            val options = UCrop.Options()
            // A value of zero or less leaves UCrop's own bitmap limit in place.
            if (getMaxBitmapSize() > 0) {
                // 设置截图的最大分辨率
                options.setMaxBitmapSize(getMaxBitmapSize())
            }
            val uCrop = UCrop.of(originalUri, destinationUri)
                    .withAspectRatio(getAspectRatioX(), getAspectRatioY())
                    .withMaxResultSize(getMaxWidth(), getMaxHeight())
                    .withOptions(options)
            uCrop.start(view.getContext() as Activity)
        }
    }

    fun selectAvatarFromCamera(activity: Activity) {
        // On denial nothing happens and cameraImagePicker keeps its previous value.
        EventProxy.requestPermission(Manifest.permission.CAMERA, object : JEventBackActivity.PCallback {
            override fun onGranted() {
                cameraImagePicker = CameraImagePicker(activity)
                cameraImagePicker?.run {
                    shouldGenerateMetadata(true)
                    setImagePickerCallback(this@CameraBasePresenter)
                    takePicture()
                }
            }

            override fun onDenied() {}
        })
    }

    fun selectAvatarFromGallery(activity: Activity) {
        // handleGalleryResult reads the returned Intent itself and does not pass it to this
        // picker.
        imagePicker = AvatarImagePicker(activity)
        imagePicker?.run {
            shouldGenerateMetadata(true)
            shouldGenerateThumbnails(true)
            setImagePickerCallback(this@CameraBasePresenter)
            pickImage()
        }
    }

    fun handleGalleryResult(data: Intent?) {
        data?.run {
            // The data string is decoded first so escaped characters in the name become plain
            // before the last segment is taken.
            val originalUri: Uri = Uri.parse(URLDecoder.decode(data.dataString))
            val lastPathSegment: String = File(originalUri.lastPathSegment).name
            // 将命名简单化
            val startIndex = lastPathSegment.indexOf(".")
            var fileSuffix = if (startIndex == -1) ".jpg" else lastPathSegment.substring(startIndex)
            val fileName = EncryptUtils.encryptMD5ToString(lastPathSegment) + fileSuffix
            cropImage(data.data, fileName)
        }
    }

    fun handleCameraResult(data: Intent?) {
        // The picker then calls onImagesChosen or onError on this presenter.
        cameraImagePicker?.submit(data)
    }

    fun handleCropResult(data: Intent?) {
        data?.run {
            // A null Intent or a missing output Uri ends here without a callback.
            UCrop.getOutput(this)?.run {
                onImageCropped(File(this.path))
            }
        }
    }

}
