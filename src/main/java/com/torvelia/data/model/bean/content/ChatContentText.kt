package com.torvelia.data.model.bean.content

import java.io.Serializable

/**
 * Text blocks use type 0; image, audio, video and card blocks use 1 to 4.
 */
class ChatContentText : Serializable {

    /**
     * 消息内容数据
     */
    var content = ""

    /**
     * 消息样式,用于区分tv还是textView
     * 0 普通文本
     * 1 富文本
     * 2 链接文本
     */
    var style = 0
    /**
     * 是否加粗
     * 0否
     * 1是
     */
    var bold = 0
    /**
     * 是否斜体
     * 0否
     * 1是
     */
    var italic = 0

    /**
     * 写入的文本一般为0 表明该文本为文本
     */
    var type = 0
}
