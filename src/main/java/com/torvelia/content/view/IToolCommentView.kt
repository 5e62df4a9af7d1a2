/*
 * Plain base view that shows one tool entity and can be asked to refresh its comments.
 */
package com.torvelia.content.view

import com.torvelia.base.view.JBaseView
import com.torvelia.data.model.bean.ToolEntity

interface IToolCommentView : JBaseView {

    fun showToolInfo(toolInfo: ToolEntity)
    fun refreshComments()
}
