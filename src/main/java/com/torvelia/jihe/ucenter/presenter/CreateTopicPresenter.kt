/*
 * Backs the create-topic screen. It picks an image from the gallery or the camera, compresses it
 * into picture storage and shows its path, uploads image files, submits new or edited topics, and
 * loads the assistant list. Each model call uses a fresh model with this presenter as its
 * receiver. Results return through onData, sendRootData and sendListData, which switch on the what
 * code and reach the view only while it is attached. The camera result must go to
 * handleCameraResult on the same instance, because the CameraImagePicker stored after permission
 * is granted is what delivers onImagesChosen.
 */
package com.torvelia.jihe.ucenter.presenter

import com.torvelia.data.model.bean.AssistInfo
import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.google.gson.JsonObject
import com.torvelia.base.activity.JEventBackActivity
import com.torvelia.base.event.EventProxy
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.presenter.JBasePresenter
import com.torvelia.base.showToast
import com.torvelia.data.model.JGlobalModel
import com.torvelia.jihe.ucenter.model.CreateTopicModel
import com.torvelia.jihe.ucenter.operator.AvatarImagePicker
import com.torvelia.jihe.ucenter.view.ICreateTopicView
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

/**
 * 创建主题Presenter
 */
class CreateTopicPresenter : JBasePresenter<ICreateTopicView>(), ImagePickerCallback {

    private var imagePicker: ImagePicker? = null
    /**
     * Set only when camera permission is granted; handleCameraResult does nothing while it is
     * null.
     */
    private var cameraImagePicker: CameraImagePicker? = null

    fun selectAvatarFromGallery(activity: Activity) {
        imagePicker = AvatarImagePicker(activity)
        imagePicker?.run {
            shouldGenerateMetadata(true)
            shouldGenerateThumbnails(true)
            setImagePickerCallback(this@CreateTopicPresenter)
            pickImage()
        }
    }

    fun selectAvatarFromCamera(activity: Activity) {
        // On denial nothing happens and no picker is stored.
        EventProxy.requestPermission(Manifest.permission.CAMERA, object : JEventBackActivity.PCallback {
            override fun onGranted() {
                cameraImagePicker = CameraImagePicker(activity)
                cameraImagePicker?.run {
                    shouldGenerateMetadata(true)
                    setImagePickerCallback(this@CreateTopicPresenter)
                    takePicture()
                }
            }

            override fun onDenied() {}
        })
    }

    fun submitGalleryData(data: Intent?) {
        data?.run {
            // The name comes from the decoded data string, while the image bytes are read from the
            // raw data Uri.
            val originalUri: Uri = Uri.parse(URLDecoder.decode(data.dataString))
            val lastPathSegment: String = File(originalUri.lastPathSegment).name
            // 没有扩展名时补上.jpg
            var fileName = if (!lastPathSegment.contains(".")) {
                "$lastPathSegment.jpg"
            } else {
                lastPathSegment
            }
            val dstImagePath = File(StorageExpandUtil.getPictureFile(fileName)).absolutePath
            // 压缩图片并保存
            ifViewAttached {
                val path = FileExpandUtil.getFilePathFromUri(
                    it.getContext(),
                    data.data
                )
                val imageBytes = BitmapExpandUtil.compressImageToBytes(it.getContext(), path, true)
                FileExpandUtil.writeBytesToFile(dstImagePath, imageBytes)
                // The written destination path is what the view receives, through
                // showErrorMessage.
                it.showErrorMessage(dstImagePath)

            }
        }
    }

    fun handleCameraResult(data: Intent?) {
        cameraImagePicker?.submit(data)
    }

    fun cropComplete(data: Intent?) {
        data?.run {
            UCrop.getOutput(this)?.run {
                ifViewAttached {
                    // The view gets UCrop's output path through showErrorMessage; a null Intent or
                    // a missing output shows nothing.
                    it.showErrorMessage(this!!.path)
                }
            }
        }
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

    override fun onImagesChosen(images: MutableList<ChosenImage>?) {
        images!!.run {
            // Only the first chosen image is used, and only file-scheme Uris are processed.
            val image = this[0]
            val originalUri: Uri = Uri.parse(image.queryUri)
            if (originalUri.scheme == "file") {
                val dstImagePath =
                    File(StorageExpandUtil.getPictureFile(originalUri.lastPathSegment)).absolutePath
                ifViewAttached {
                    val imageBytes =
                        BitmapExpandUtil.compressImageToBytes(it.getContext(), image.originalPath, true)
                    FileExpandUtil.writeBytesToFile(dstImagePath, imageBytes)
                    it.showErrorMessage(dstImagePath)
                }
            }

        }
    }


    /**
     * 创建主题
     */
    fun submitTopicWithCourse(
        context: Context,
        gameId: String,
        title: String,
        intro: String,
        img: String,
        courseId: String
    ) {
        // Each call builds a new model that shows a dialog; the course id is passed along, and
        // success arrives in sendRootData.
        CreateTopicModel(this).run {
            setDialog(true)
            setContext(context)
            editSpecial2(gameId, title, intro, img, courseId)
        }
    }

    fun submitTopic(context: Context, gameId: String,
                    title: String, intro: String,
                    img: String) {
        // Same as submitTopicWithCourse but without a course id, through addSpecial2.
        CreateTopicModel(this).run {
            setDialog(true)
            setContext(context)
            addSpecial2(gameId, title, intro, img)
        }
    }

    /**
     * 上传图片素材
     */
    fun uploadImageFile(img: String, context: Context) {
        // The upload result comes back through onData, and the view receives its "url"
        // field.
        CreateTopicModel(this).run {
            setDialog(true)
            setContext(context)
            uploadImage(File(img))
        }
    }

    /**
     * 获取助手列表
     */
    fun queryGlobalData(context: Context) {
        // The list arrives in sendListData under its what code.
        JGlobalModel(this).run {
            setContext(context)
            setDialog(true)
            loadAssistList(QueryIndicator())
        }
    }


    override fun onData(what: Int, data: Any) {
        when (what) {
            // 上传图片资源 获得 url
            -16776958 -> {
                val result = data as JsonObject
                // The "url" field is read as a string and handed to onImageUploaded; other what
                // codes are ignored.
                val value = result.get("url")
                val imageUrl = value.asString
                imageUrl?.run {
                    ifViewAttached {
                        it.onImageUploaded(imageUrl)
                    }
                }
            }
            else -> {
            }
        }
    }

    override fun sendRootData(what: Int, data: RootWrapper<*, *>) {
        when (what) {
            // Both codes lead to the same onCreateTopicSuccess call, and the wrapper's contents
            // are not read.
            4096, 4097 -> {
                ifViewAttached {
                    it.onCreateTopicSuccess()
                }
            }
            else -> {
            }
        }
    }

    override fun sendListData(what: Int, data: List<Any>) {
        // The base handling runs first; then only this code's list is cast to AssistInfo items and
        // shown.
        super.sendListData(what, data)
        when (what) {
            -16776957 -> {
                val list = data as ArrayList<AssistInfo>
                ifViewAttached {
                    it.showAssistList(list)
                }
            }
            else -> {
            }
        }
    }

}
