/*
 * Hands the list from a code-1 search reply to the view as hot-search beans; the element cast is
 * unchecked, so wrong elements fail only when read.
 */
package com.torvelia.content.presenter

import com.torvelia.data.model.bean.content.search.HotSearchBean
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.torvelia.content.view.ISearchBaseView
import java.util.ArrayList

internal class ShowListAction(private val list: ArrayList<*>) : MvpBasePresenter.ViewAction<ISearchBaseView> {
    override fun run(view: ISearchBaseView) = with(view) { showHotSearch(list as ArrayList<HotSearchBean>) }
}
