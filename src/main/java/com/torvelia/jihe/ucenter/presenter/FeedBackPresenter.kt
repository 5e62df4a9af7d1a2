/*
 * Collects feedback images from the gallery or camera, compresses them into picture storage, and
 * submits feedback text and image uploads through FeedBackModel. Picker choices return through the
 * ImagePickerCallback methods, while camera and crop results must be forwarded by the hosting
 * screen to onCameraResult and onCropResult. The camera picker is held in a field so that
 * onCameraResult reaches the instance that took the picture. Model replies arrive in onData,
 * sendRootData and onMessage, keyed by type tag.
 */
package com.torvelia.jihe.ucenter.presenter

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.google.gson.JsonObject
import com.torvelia.base.activity.JEventBackActivity
import com.torvelia.base.event.EventProxy
import com.torvelia.base.presenter.JBasePresenter
import com.torvelia.base.showToast
import com.torvelia.jihe.ucenter.model.FeedBackModel
import com.torvelia.jihe.ucenter.operator.AvatarImagePicker
import com.torvelia.jihe.ucenter.view.IFeedBackView
import com.torvelia.library.util.BitmapExpandUtil
import com.torvelia.library.util.FileExpandUtil
import com.torvelia.library.util.StorageExpandUtil
import com.torvelia.network.bean.RootWrapper
import com.kbeanie.multipicker.api.CameraImagePicker
import com.kbeanie.multipicker.api.ImagePicker
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback
import com.kbeanie.multipicker.api.entity.ChosenImage
import com.yalantis.ucrop.UCrop
import java.io.File
import java.net.URLDecoder

class FeedBackPresenter : JBasePresenter<IFeedBackView>(), ImagePickerCallback {

    private var imagePicker: ImagePicker? = null//头像库选图
    private var cameraImagePicker: CameraImagePicker? = null//头像相机选图

    /**
     * 从头像库中选取头像
     */
    fun pickAvatarFromGallery(activity: Activity) {

        // Each call replaces any earlier picker; this presenter registers as the callback, so the
        // choice arrives in onImagesChosen.
        imagePicker = AvatarImagePicker(activity)
        imagePicker?.run {
            shouldGenerateMetadata(true)
            setShowCamera(true)
            setImagePickerCallback(this@FeedBackPresenter)
            pickImages()
        }

    }

    /**
     * 调用相机采集头像
     */
    fun selectAvatarFromCamera(activity: Activity) {
        // The camera picker is created only after CAMERA permission is granted; on denial
        // cameraImagePicker keeps its previous value.
        EventProxy.requestPermission(Manifest.permission.CAMERA, object : JEventBackActivity.PCallback {
            override fun onDenied() {
            }

            override fun onGranted() {
                cameraImagePicker = CameraImagePicker(activity)
                cameraImagePicker?.run {
                    shouldGenerateMetadata(true)
                    setImagePickerCallback(this@FeedBackPresenter)
                    takePicture()
                }

            }
        })
    }

    /**
     * 提交Gallery得到的数据
     */
    fun submitGalleryData(it: Intent?) {
        it?.let { intent ->
            val decodeUploadedResult = URLDecoder.decode(intent.dataString)
            val parse = Uri.parse(decodeUploadedResult)
            val fileName = File(parse.lastPathSegment).name
            // A name without a dot gets .jpg appended, so image123 becomes image123.jpg while
            // a.png stays as it is.
            var toPath = File(StorageExpandUtil.getPictureFile(
                    if (!fileName.contains(".")) "$fileName.jpg"
                    else fileName)).absolutePath
            ifViewAttached {
                // Compression and writing run only while a view is attached, since the view
                // supplies the Context; the written path is then handed to the view.
                val filePathFromUri = FileExpandUtil.getFilePathFromUri(it.getContext(), intent.data)
                val cropBytes = BitmapExpandUtil.compressImageToBytes(it.getContext(), filePathFromUri, true)
                FileExpandUtil.writeBytesToFile(toPath, cropBytes)
                it.showErrorMessage(toPath)
            }
        }
    }

    fun onCameraResult(it: Intent?) {
        // Does nothing while the camera was never opened, because cameraImagePicker is still null.
        cameraImagePicker?.submit(it)
    }

    fun onCropResult(it: Intent?) {
        it?.let {
            // A null intent or a missing output URI is ignored; otherwise the cropped file's path
            // goes to the view.
            val resultUri = UCrop.getOutput(it)
            resultUri?.run {
                ifViewAttached { it.showErrorMessage(path) }
            }
        }
    }


    override fun onImagesChosen(images: List<ChosenImage>?) {
        val image = images!![0]
        val queryUri = Uri.parse(image.queryUri)//源路径
        // Only file-scheme URIs are processed; images with any other scheme are dropped without
        // notifying the view.
        if (queryUri.scheme == "file") {
            val uriPath = File(StorageExpandUtil.getPictureFile(queryUri.lastPathSegment)).absolutePath//获取目标路径
            ifViewAttached {
                val cropBytes = BitmapExpandUtil.compressImageToBytes(it.getContext(), image.originalPath, true)
                FileExpandUtil.writeBytesToFile(uriPath, cropBytes)
                it.showErrorMessage(uriPath)
            }
        }
    }

    override fun onError(message: String?) {
        showToast("图片选取失败（$message）")
    }


    fun submitFeedback(content: String, imgs: String, context: Context) {
        // Each submission builds its own model with the dialog enabled, and the results come back
        // to this presenter.
        val request = FeedBackModel(this)
        request.setDialog(true)
        request.setContext(context)
        request.submitFeedback2(content, imgs)
    }

    fun uploadImage(img: String, context: Context) {
        val request = FeedBackModel(this)
        request.setDialog(true)
        request.setContext(context)
        request.uploadImage(File(img))
    }

    override fun onData(typeTag: Int, d: Any) {
        when (typeTag) {
            -16776958 -> {
                // The reply is cast to a JsonObject and its url member is passed to the view.
                val any = d as JsonObject
                val img = any.get("url").asString
                img?.let { url -> ifViewAttached { it.showToast(url) } }
            }
        }
    }

    override fun onMessage(typeTag: Int, message: String?) {
        showToast(message)
    }

    override fun sendRootData(typeTag: Int, d: RootWrapper<*, *>) {
        // Unlike EnterInvitePresenter, the base sendRootData is not called here before tag 1 is
        // handled.
        when (typeTag) {
            1 -> ifViewAttached { it.onFeedbackSuccess() }
        }
    }
}
