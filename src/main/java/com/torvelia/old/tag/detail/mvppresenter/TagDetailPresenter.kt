/*
 * Drives the tag-detail screen. It keeps one TagDetailQuery as its paging state and asks
 * TagDetailModel to fetch each page. The first load can show a dialog. When a response arrives
 * under the request's code, the header is pushed to the view only in refresh mode, and the list
 * goes to the base paging logic. Changing the sort order resets to the first page.
 */
package com.torvelia.old.tag.detail.mvppresenter

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.presenter.JBaseRefreshPresenter
import com.torvelia.data.model.bean.TagDetail
import com.torvelia.data.model.bean.TagDetailQuery
import com.torvelia.network.bean.RootWrapper
import com.torvelia.old.tag.detail.model.TagDetailModel
import com.torvelia.old.tag.detail.mvpview.ITagDetailView

class TagDetailPresenter : JBaseRefreshPresenter<ITagDetailView>() {
    /**
     * This is the single query object shared by getQueryIndicator, changeSortType and the
     * refresh-mode check in sendRootData.
     */
    private val tagDetailQuery = TagDetailQuery()
    var firstLoad: Boolean = false

    private var loadingMore = false



    override fun getCurrentQueryIndicator(): TagDetailQuery {
        return super.getCurrentQueryIndicator() as TagDetailQuery
    }

    override fun getQueryIndicator(): TagDetailQuery {
        return tagDetailQuery
    }

    override fun loadData(query: QueryIndicator) {

        val model = obtainModel()

        // The dialog is shown only once. firstLoad is cleared only when a view context exists, so
        // without one the next load tries again.
        if (firstLoad){
            getViewContext()?.run {
                model.setContext(this)
                model.setDialog(true)
                firstLoad=false
            }
        }else{
            model.setDialog(false)
        }
        model.requestTagDetail(query as TagDetailQuery)

    }

    override fun sendRootData(code: Int, d: RootWrapper<*, *>) {
        super.sendRootData(code, d)

        when(code){
            -16777216->{

                // The header is set only for a refresh, so loading further pages changes only the
                // list.
                if (tagDetailQuery.isRefreshMode){
                    ifViewAttached(object : MvpBasePresenter.ViewAction<ITagDetailView> {
                        override fun run(view: ITagDetailView) {
                            view.showTagDetail(d.data.obj as TagDetail?)
                        }
                    })
                }

                // List data is forwarded only when obj is a TagDetail; a null list counts as empty.
                if (d.data.obj!=null&&d.data.obj is TagDetail){
                    sendListData(code, d.data.list ?: ArrayList())
                }

            }
        }

    }

    private fun obtainModel(): TagDetailModel = getModel(TagDetailModel::class.java)


    val isLoadingMore: Boolean
        get() = loadingMore

    fun changeSortType(sortType: String){
        // An unchanged sort type is ignored, which avoids reloading the same data.
        if (tagDetailQuery.sortType!=sortType){
            tagDetailQuery.sortType = sortType
            loadFirstPage()
        }
    }
}
