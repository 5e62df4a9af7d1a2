package com.torvelia.jihe.view

import com.torvelia.base.view.JBaseView

/**
 * The entry to the send-post, send-article and send-topic screens.
 */
interface ISendEnterView : JBaseView
