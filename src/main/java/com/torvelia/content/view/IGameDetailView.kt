package com.torvelia.content.view

import com.torvelia.base.view.JBaseView

/**
 * @why 游戏详情
 */
interface IGameDetailView : JBaseView
