/*
 * Presenter for the IMyFavView screen that adds nothing to JBasePresenter.
 */
package com.torvelia.content.presenter

import com.torvelia.base.presenter.JBasePresenter
import com.torvelia.content.view.IMyFavView

class MyFavPresenter : JBasePresenter<IMyFavView>()
