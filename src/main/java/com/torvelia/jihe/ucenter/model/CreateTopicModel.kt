/*
 * Sends the requests that create or edit a special, and uploads one image file. Each request is
 * built with NetRequest's builder: it is given this model and a flowable from getApiDefiner(),
 * tagged through withColor with a companion constant, then started with request(). The upload does
 * not use the builder; it posts a form map and the file through NetRequest.pushSingleFile. No
 * state is kept between calls.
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

open class CreateTopicModel(bridge: IModelPresenterBridge) : JBaseModel(bridge) {

  /**
   * Unlike addSpecial2, this takes a courseId that names the special being changed, and it tags
   * the request with 0x1001 instead of 0x1000.
   */
  fun editSpecial2(gameId: String, title: String, intro: String, img: String, courseId: String) {
    NetRequest.newRequestBuilder()
        .withModel(this)
        .withFlowable(getApiDefiner().editSpecial(gameId, title, intro, img, courseId))
        .withColor(NET_REQUEST_CODE_EDIT_SPECIAL)
        .request()
  }

  fun addSpecial2(gameId: String, title: String, intro: String, img: String) {
    NetRequest.newRequestBuilder()
        .withModel(this)
        .withFlowable(getApiDefiner().addSpecial(gameId, title, intro, img))
        .withColor(NET_REQUEST_CODE_ADD_SPECIAL)
        .request()
  }

  fun uploadImage(image: File) {
    val uid = UserInfoMgr.uid
    // fall back to the device id when no user is logged in
    val guid = if (TextUtils.isEmpty(uid)) DeviceInfoMgr.getDeviceId() else uid
    // The file_name field is the MD5 of the image name joined to a fixed suffix, so the same name
    // always gives the same value. For example, two files both named a.jpg send identical
    // file_name fields. The from_host value switches on Constants.isFlagOn().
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

  /**
   * The edit and add codes hold different values, so the value passed to withColor separates an
   * edit from an add.
   */
  companion object {

    const val NET_REQUEST_CODE_EDIT_SPECIAL = 0x1001
    const val NET_REQUEST_CODE_ADD_SPECIAL  = 0x1000

  }
}
