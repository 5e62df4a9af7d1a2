/*
 * Issues chat requests: listing chats, sending a message and uploading an image file. The list and
 * send calls go through the NetRequest builder and the API definer. The upload instead posts a
 * form of parameters together with the file through NetRequest.pushSingleFile.
 */
package com.torvelia.jihe.message.model

import android.graphics.Color
import android.text.TextUtils
import com.torvelia.Constants
import com.torvelia.base.abs.IModelPresenterBridge
import com.torvelia.data.manager.DeviceInfoMgr
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.JBaseModel
import com.torvelia.data.model.bean.ChatListQuery
import com.torvelia.library.util.MD5Utils
import com.torvelia.network.NetRequest
import java.io.File

class ChatModel(dispose: IModelPresenterBridge) : JBaseModel(dispose) {

    companion object

    fun requestChatList(query: ChatListQuery) {
        NetRequest.newRequestBuilder()
                .withModel(this)
                .withFlowable(getApiDefiner().getChatList(query))
                .withColor(Color.BLACK)
                .request()
    }

    /**
     * type, subType and status are sent as decimal strings, e.g. 2 becomes "2".
     */
    fun sendChat3(receiveUserId: String, jsonContent: String, type: Int, subType: Int, status: Int) {
        NetRequest.newRequestBuilder()
                .withModel(this)
                .withFlowable(getApiDefiner().sendChat(receiveUserId, jsonContent, type.toString(), subType.toString(), status.toString()))
                .withColor(1)
                .request()
    }

    fun uploadImage(image: File) {
        val uid = UserInfoMgr.uid
        // When uid is null or empty, the device id is sent as guid instead.
        val guid =  if (TextUtils.isEmpty(uid)) {
            DeviceInfoMgr.getDeviceId()
        } else {
            uid
        }
        // LinkedHashMap keeps the form parameters in insertion order.
        val params = LinkedHashMap<String, String>()
        params["guid"] = guid
        params["not_cron_delete"] = "1"
        params["fun"] = "upload_file"
        params["platform"] = "1"
        // The image name is hashed together with a fixed suffix, so two images with the same file
        // name get the same file_name.
        params["file_name"] = MD5Utils.md5(image.name + "appkeyYOUR_APP_KEY")

        var cliHost = "test.web.app.example"
        // from_host is chosen by Constants.isFlagOn(), which picks between the two host values.
        if (Constants.isFlagOn()) {
            cliHost = "www.app.example"
        }
        params["from_host"] = cliHost
        NetRequest.pushSingleFile("https://files.upload.example/upload/api_upload.php", params, image, this, pushType = "file")
    }
}
