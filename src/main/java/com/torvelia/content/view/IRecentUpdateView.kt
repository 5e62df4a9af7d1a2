package com.torvelia.content.view

import com.torvelia.base.view.JBaseView

/**
 *
 * @why 最近更新
 */
interface IRecentUpdateView : JBaseView
