/*
 * Binds IBlockMoreView to the base presenter and adds no behaviour of its own.
 */
package com.torvelia.content.presenter

import com.torvelia.base.presenter.JBasePresenter
import com.torvelia.content.view.IBlockMoreView

class BlockMorePresenter  : JBasePresenter<IBlockMoreView>(){


}
