/*
 * Adds nothing to JBasePresenter beyond binding it to IBargainView.
 */
package com.torvelia.content.presenter

import com.torvelia.base.presenter.JBasePresenter
import com.torvelia.content.view.IBargainView

class BargainRulePresenter : JBasePresenter<IBargainView>(){
}
