package com.torvelia.jihe.view

import com.torvelia.base.view.JBaseView

/**
 * The first-launch guide pages.
 */
interface ILaunchGuideView : JBaseView
