/*
 * A presenter for IRecentUpdateView that adds nothing to JBasePresenter.
 */
package com.torvelia.content.presenter

import com.torvelia.base.presenter.JBasePresenter
import com.torvelia.content.view.IRecentUpdateView

class RecentUpdatePresenter:JBasePresenter<IRecentUpdateView>() {

}
