/*
 * Presenter for the game detail view, with no behaviour beyond its base.
 */
package com.torvelia.content.presenter

import com.torvelia.base.presenter.JBasePresenter
import com.torvelia.content.view.IGameDetailView

class GameDetailPresenter : JBasePresenter<IGameDetailView>(){

}
