/*
 * A concrete favorites presenter that gives collection type 0 to the shared favorites loading.
 */
package com.torvelia.content.presenter

import com.torvelia.content.view.ICollectionListView

/**
 *
 * 我的收藏=>我收藏的列表的Presenter
 *
 * */
class CollectionListPresenter : BaseMyCollectionPresenter<ICollectionListView>() {

    override fun getCollectionType(): Int {
        return 0
    }

}
