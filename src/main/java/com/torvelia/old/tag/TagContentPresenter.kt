/*
 * Presenter for ITagContentView that adds nothing to JBasePresenter.
 */
package com.torvelia.old.tag

import com.torvelia.base.presenter.JBasePresenter

class TagContentPresenter : JBasePresenter<ITagContentView>() {
}
