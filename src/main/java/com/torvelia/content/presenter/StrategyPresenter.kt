/*
 * Binds IDetailBasePresenter to IStrategyGuideView and adds no behaviour.
 */
package com.torvelia.content.presenter

import com.torvelia.content.view.IStrategyGuideView

class StrategyPresenter : IDetailBasePresenter<IStrategyGuideView>()
