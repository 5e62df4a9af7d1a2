package com.torvelia.content.presenter

import com.torvelia.base.presenter.JBasePresenter

/**
 * Declares no members. The view type is Any, so no view calls are typed.
 */
class CardDetialPresenter  : JBasePresenter<Any>(){


}
