/*
 * Sends new posts and image uploads for a presenter bridge. submitTopic cleans the JSON body and
 * passes it with the other fields to one add call. uploadImage posts a file through
 * NetRequest.pushSingleFile with a fixed form, and both route their responses back through this
 * model.
 */
package com.torvelia.content.model

import android.text.TextUtils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torvelia.Constants
import com.torvelia.base.abs.IModelPresenterBridge
import com.torvelia.data.manager.DeviceInfoMgr
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.JBaseModel
import com.torvelia.data.model.bean.content.CommentJsonContent
import com.torvelia.library.util.MD5Utils
import com.torvelia.network.NetRequest

import java.io.File

class SendTopicModel(bridge: IModelPresenterBridge) : JBaseModel(bridge) {

    fun submitTopic(
        inviId: String,
        gameId: String,
        title: String,
        desc: String,
        topics: String,
        con_type: String
    ) {

        var modTag = false
        // A non-empty desc must be a JSON array of CommentJsonContent; malformed JSON makes Gson
        // throw out of this method before any request is built.
        val newContent = if (desc.isNotEmpty()) {
            val temp = Gson().fromJson<List<CommentJsonContent>>(desc, object :
                    TypeToken<List<CommentJsonContent>>() {}.type)

            // Items of type 4 are sent without their embedded objects
            for (s in temp) {
                if (s.type == 4) {
                    s.article = null
                    s.invi = null
                    s.corpus = null
                    s.tool = null
                    modTag = true
                }
            }

            // The list is re-serialized only when some item was changed, so a body with no type-4
            // item is sent exactly as given, while one type-4 item causes the whole array to be
            // rewritten by Gson.
            if (modTag) Gson().toJson(temp) else desc
        } else desc
        // An inviId of "-1" is sent as an empty string; any other value goes through unchanged.
        var realInviId = if (inviId == "-1") "" else inviId
        NetRequest.newRequestBuilder()
            .withModel(this)
            .withFlowable(NetRequest.apiDefiner.invi_add(realInviId, gameId, title, newContent, topics, con_type))
            .withColor(1)
            .request()
    }

    fun uploadImage(image: File) {
        // The guid is the user id, or the device id when that id is null or empty.
        var uuid = UserInfoMgr.uid
        if (TextUtils.isEmpty(uuid)) uuid = DeviceInfoMgr.getDeviceId()

        // The file_name field is the MD5 of the image's name joined with a fixed suffix, and
        // from_host switches between two hosts on Constants.isFlagOn().
        NetRequest.pushSingleFile("http://files.upload.example/upload/api_upload.php", mapOf(
            "guid" to uuid,
            "not_cron_delete" to "1",
            "fun" to "upload_file",
            "platform" to "1",
            "file_name" to MD5Utils.md5("${image.name}appkeyAPP_KEY_PLACEHOLDER"),
            "from_host" to if (Constants.isFlagOn()) "www.portal.example" else "test.web.portal.example"
        ), image, this, pushType = "file")
    }

    companion object

}
