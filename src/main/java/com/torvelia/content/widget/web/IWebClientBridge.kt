/*
 * Declares the two-way bridge: calls made by page scripts, sending data to the page, and
 * converting WebData to and from JSON.
 */
package com.torvelia.content.widget.web

import com.torvelia.data.model.bean.WebData

interface IWebClientBridge {

    /**
     * 从HTML端获取信息
     */
    fun postMessage(msg: String)

    /**
     * 获取内容中显示的标题
     */
    fun postContentTitle(title: String)

    /**
     * 发送到网页端的message
     */
    fun getMessage(msg: String)

    /**
     * 从数据结构生成一个标准的web流
     */
    fun generateMessage2Web(d: WebData)

    /**
     * 从网页解析到需要的数据结构
     */
    fun parseMessageFromWeb(json: String): WebData?
}
