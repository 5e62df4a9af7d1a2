package com.torvelia.data.model.bean.message

import com.torvelia.data.model.bean.IBaseLink

/**
 * 系统通知实体
 */
class SystemNotifyEntity(
    var notice_id: String,
    var type: Int,
    var push_user_id: String,
    var push_time: Long,
    var url: String,
    var content: String,  //信息内容
    var push_head: String,//头像
    var push_nickname: String //昵称
) : IBaseLink() {
}
