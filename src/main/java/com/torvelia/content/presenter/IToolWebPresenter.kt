package com.torvelia.content.presenter

import com.torvelia.base.presenter.JBasePresenter
import com.torvelia.content.view.IToolWebview

/**
 * @des webview 容器
 */
class IToolWebPresenter : JBasePresenter<IToolWebview>()
