package com.torvelia.content.presenter

import com.torvelia.base.presenter.JBasePresenter
import com.torvelia.base.view.JBaseView

/**
 *
 *  元素大全(分类列表)Presenter
 *
 * */
class ElementCategoryPresenter : JBasePresenter<JBaseView>(){
}
