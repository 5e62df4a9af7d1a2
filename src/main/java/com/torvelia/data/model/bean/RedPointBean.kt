/*
 * RedPointBean holds unread badge counters. Each one maps from a snake_case JSON key through
 * SerializedName, and the no-arg constructor keeps it at 0 when the key is absent.
 */
package com.torvelia.data.model.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class RedPointBean :Serializable{
    @SerializedName("chat_cnt")
    var chatCount =0 //私信个数
    @SerializedName("comment_cnt")
    var commentCount = 0 //评论个数
    @SerializedName("notice_cnt")
    var noticeCount = 0 //通知个数
    @SerializedName("fans_cnt")
    var fansCount = 0 //新增粉丝数
    @SerializedName("accepted_cnt")
    var approvalCount =0 //审批个数
    @SerializedName("red_count")
    var unReadCount = 0

}
