/*
 * Submits feedback text together with an image string, and uploads single image files.
 * submitFeedback2 builds one request from NetRequest.apiDefiner tagged with 0x1. uploadImage sends
 * a form map and the file through pushSingleFile, passing this model as the receiver. The imgs
 * argument is one plain String and is forwarded unchanged.
 */
package com.torvelia.jihe.ucenter.model

import android.text.TextUtils
import com.torvelia.Constants
import com.torvelia.base.abs.IModelPresenterBridge
import com.torvelia.data.manager.DeviceInfoMgr
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.JBaseModel
import com.torvelia.library.util.MD5Utils
import com.torvelia.network.NetRequest
import java.io.File

open class FeedBackModel(bridge: IModelPresenterBridge) : JBaseModel(bridge) {

  fun submitFeedback2(content: String, imgs: String) {
    NetRequest.newRequestBuilder()
        .withModel(this)
        .withFlowable(NetRequest.apiDefiner.submitFeedback(content, imgs))
        .withColor(NET_REQUEST_CODE_FEED_BACK)
        .request()
  }

  fun uploadImage(image: File) {
    val uid = UserInfoMgr.uid
    // fall back to the device id when no user is logged in
    val guid = if (TextUtils.isEmpty(uid)) DeviceInfoMgr.getDeviceId() else uid
    // The form matches the upload in CreateTopicModel. guid is the uid, or the device id when the
    // uid is empty. file_name is an MD5 of the file name plus a fixed suffix, and from_host
    // depends on Constants.isFlagOn().
    NetRequest.pushSingleFile(
        "https://files.upload.example/upload/api_upload.php",
        hashMapOf(
            "guid" to guid,
            "not_cron_delete" to "1",
            "fun" to "upload_file",
            "platform" to "1",
            "file_name" to MD5Utils.md5(image.name + "appkeyYOUR_APP_KEY"),
            "from_host" to if (Constants.isFlagOn()) "www.app.example" else "test.web.app.example"
        ),
        image,
        this,
        pushType = "file"
    )
  }

  companion object {
    const val NET_REQUEST_CODE_FEED_BACK = 0x1
  }

}
