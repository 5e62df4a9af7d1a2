/*
 * SendData holds one comment or reply being composed: text, local and remote image paths, audio,
 * and the target's ids and list positions. copyData overwrites every field from another instance
 * and refills this object's own image lists instead of taking the source's lists. setMyImageList
 * refills the remote list in the same way. The two checks report whether there is anything to
 * send.
 */
package com.torvelia.data.model.bean.comment

import android.text.TextUtils
import java.io.Serializable

/**
 *@Description:    当前评论类,包含被回复人的uid，对应的评论id 楼主的uid,以及类型
 */
data class SendData(
    //请求名称   发表发布，发表回复  类型
    var fromType: Int = -1,
    //是否是回复
    var isReply: Boolean = false,
    //被回复人的uid
    var id: String = "",
    //被回复人的昵称
    var nickname: String = "",
    //被回复人的内容
    var content: String = "",
    //图片地址（本地）
    var pathList: ArrayList<String>? = null,
    //图片地址(远程)
    var imagePath: ArrayList<String>? = null,
    //语音
    var audioPath: String = "",
    //语音时长
    var audioSize: Int = 0,
    //对应的评论id
    var commentId: String = "0",
    //楼层回复的评论id，如果是回复一级评论 请传入评论id
    var replyId: String = "0",
    //楼主的UID
    var replyUid: String = "",
    //真实的内容，去除@某某 的真实内容
    var realContent: String = "",
    //当前评论索引
    var commentPosition: Int = 0,
    var is_at: Int = 0,
    //当前回复索引
    var replyPosition: Int = 0,
) : Serializable {

    //回复楼主
    fun isPost(): Boolean = fromType == 2

    //复制
    fun copyData(sendData: SendData?) {
        //复制一些数据
        fromType = sendData?.fromType ?: -1
        isReply = sendData?.isReply ?: false
        id = sendData?.id ?: ""
        nickname = sendData?.nickname ?: ""
        content = sendData?.content ?: ""
        //图片远程地址
        imagePath = if (imagePath == null) arrayListOf() else imagePath
        // Clearing first drops paths left from earlier use, so a null or empty source leaves an
        // empty list rather than a null one.
        imagePath?.clear()
        sendData?.imagePath?.let { paths ->
            if (paths.size > 0) {
                imagePath?.addAll(paths)
            }
        }
        //图片本地地址
        pathList = if (pathList == null) arrayListOf() else pathList
        pathList?.clear()
        sendData?.pathList?.let { paths ->
            if (paths.size > 0) {
                pathList?.addAll(paths)
            }
        }
        //语音
        audioPath = sendData?.audioPath ?: ""
        audioSize = sendData?.audioSize ?: 0
        // With a null source, commentId and replyId become empty strings, not the constructor
        // default "0".
        commentId = sendData?.commentId ?: ""
        replyId = sendData?.replyId ?: ""
        replyUid = sendData?.replyUid ?: ""
        realContent = sendData?.realContent ?: ""
        commentPosition = sendData?.commentPosition ?: 0
        is_at = sendData?.is_at ?: 0
        replyPosition = sendData?.replyPosition ?: 0
    }

    fun isSendContentNotEmpty(): Boolean {
        // Returns false only when text, remote images and audio are all absent; pathList is not
        // consulted, so local-only images still count as empty.
        if (TextUtils.isEmpty(content)) {
            if (imagePath == null || (imagePath?.size ?: 0) <= 0) {
                if (TextUtils.isEmpty(audioPath)) {
                    return false
                }
            }
        }
        return true
    }

    //是否含有图片或者语音
    fun isHasPicOrAudio(): Boolean {
        // Text is ignored here, so content "hi" with no image or audio gives false.
        if (imagePath == null || (imagePath?.size ?: 0) <= 0) {
            if (TextUtils.isEmpty(audioPath)) {
                return false
            }
        }
        return true
    }

    /**
     * The parameter shadows the pathList field and fills imagePath only.
     */
    fun setMyImageList(pathList: ArrayList<String>?) {
        imagePath = if (imagePath == null) arrayListOf() else imagePath
        imagePath?.clear()
        pathList?.let { paths ->
            if (paths.size > 0) {
                imagePath?.addAll(paths)
            }
        }
    }
}
