package com.torvelia.data.model.bean.message

import java.io.Serializable

//具体消息数量
class MessageCountEntity(var red_count: Int) : Serializable
