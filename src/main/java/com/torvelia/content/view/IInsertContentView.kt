/*
 * Plain base view that receives a list of assist info entries to show.
 */
package com.torvelia.content.view

import com.torvelia.base.view.JBaseView
import com.torvelia.data.model.bean.AssistInfo

interface IInsertContentView : JBaseView {

    fun showAssistInfo(assistInfoList: ArrayList<AssistInfo>)
}
