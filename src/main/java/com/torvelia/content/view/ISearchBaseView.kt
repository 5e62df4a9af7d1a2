/*
 * Plain search base view that shows a hot search list and can be told to clear its history.
 */
package com.torvelia.content.view

import com.torvelia.base.view.JBaseView
import com.torvelia.data.model.bean.content.search.HotSearchBean

interface ISearchBaseView : JBaseView {

    fun showHotSearch(hotSearchList: ArrayList<HotSearchBean>)

    fun clearHistory()
}
