package com.torvelia.content.presenter

import com.torvelia.base.presenter.JBasePresenter

/**
 *
 *  元素大全(分类列表)Presenter
 *
 * */
class ElementCategoryPresenter : JBasePresenter<Any>(){
}
