/*
 * A JBaseView contract that declares one member, which receives an ArrayList of AssistInfo.
 */
package com.torvelia.jihe.ucenter.view

import com.torvelia.base.view.JBaseView
import com.torvelia.data.model.bean.AssistInfo

interface IMyCreationView130 : JBaseView {
    fun showAssistList(assist: ArrayList<AssistInfo>)
}
