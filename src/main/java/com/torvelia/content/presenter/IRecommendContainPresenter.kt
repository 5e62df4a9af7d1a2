/*
 * Presenter for IRecommendContainView that adds nothing to JBasePresenter.
 */
package com.torvelia.content.presenter

import com.torvelia.base.presenter.JBasePresenter
import com.torvelia.content.view.IRecommendContainView

class IRecommendContainPresenter : JBasePresenter<IRecommendContainView>() {}
