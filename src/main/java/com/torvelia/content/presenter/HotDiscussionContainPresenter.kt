/*
 * Presenter for the hot discussion container view, adding nothing to its base.
 */
package com.torvelia.content.presenter

import com.torvelia.base.presenter.JBasePresenter
import com.torvelia.content.view.IHotDiscussionContainView

class HotDiscussionContainPresenter : JBasePresenter<IHotDiscussionContainView>() {
}
