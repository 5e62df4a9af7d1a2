/*
 * Presenter for the change view; it adds nothing to its base.
 */
package com.torvelia.jihe.ucenter.presenter

import com.torvelia.base.presenter.JBasePresenter
import com.torvelia.jihe.ucenter.view.IChangeView

class ChangeSuccssPresenter : JBasePresenter<IChangeView>(){
}
