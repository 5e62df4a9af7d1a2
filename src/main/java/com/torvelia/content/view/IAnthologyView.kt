/*
 * Anthology screen contract that first receives the loaded anthology info, then reports outcomes.
 * Praise and collect each get a success and a failure callback, while share gets only a success
 * one. The share and comment-praise-collect base contracts are layered on top.
 */
package com.torvelia.content.view

import com.torvelia.base.abs.IShareCallBack
import com.torvelia.base.view.IBaseComPraColView
import com.torvelia.data.model.bean.content.special.AnthologyInfoBean

interface IAnthologyView : IShareCallBack, IBaseComPraColView {
    fun showAnthologyInfo(info: AnthologyInfoBean)
    fun onPraiseSuccess()
    fun onPraiseFailed()
    fun onCollectSuccess()
    fun onCollectFailed()
    fun onShareSuccess()
}
