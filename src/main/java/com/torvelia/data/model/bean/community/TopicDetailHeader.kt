package com.torvelia.data.model.bean.community

import java.io.Serializable

/**
 * 问答合集头部
 * */
data class TopicDetailHeader(
    var title: String,
    var discuss_num: String,
    var read_num: String
) : Serializable
