/*
 * Callbacks a tool detail screen implements: add and share state per tool id, the loaded tool,
 * toast text, and collection and praise counts with their on/off state.
 */
package com.torvelia.old.tools

import com.torvelia.base.view.JBaseView
import com.torvelia.data.model.bean.ToolEntity

interface IAllToolDetialView:JBaseView {


    fun updateAddState(toolId:Int,state:Boolean)

    fun updateShareState(toolId:Int,state:Boolean)

    fun showToolDetail(toolEntity: ToolEntity)

    fun showToast(msg:String?)

    fun showCollection(count: Int, collected: Boolean)

    fun showPraise(count: Int, praised: Boolean)
}
