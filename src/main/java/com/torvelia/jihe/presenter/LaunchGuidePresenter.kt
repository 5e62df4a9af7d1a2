/*
 * Presenter for ILaunchGuideView that adds nothing to JBasePresenter.
 */
package com.torvelia.jihe.presenter

import com.torvelia.base.presenter.JBasePresenter
import com.torvelia.jihe.view.ILaunchGuideView

class LaunchGuidePresenter: JBasePresenter<ILaunchGuideView>() {
}
