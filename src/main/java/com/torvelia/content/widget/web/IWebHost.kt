/*
 * Receives the heading-parse start and the resulting heading list from the web view.
 */
package com.torvelia.content.widget.web

import com.torvelia.content.widget.web.bean.TableTile

interface IWebHost {

    /**
     * 开始解析目录
     */
    fun onTitleParseStart()

    /**
     * 展示目录结构
     */
    fun showTableList(list: List<TableTile>)

}
