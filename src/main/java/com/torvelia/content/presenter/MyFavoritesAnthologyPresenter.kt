/*
 * Collection-list presenter that only supplies collection type 3 to BaseMyCollectionPresenter.
 */
package com.torvelia.content.presenter

import com.torvelia.content.view.ICollectionListView

/**
 * Describe: 收藏集合
 */
class MyFavoritesAnthologyPresenter : BaseMyCollectionPresenter<ICollectionListView>() {
    override fun getCollectionType(): Int {
        return 3
    }
}
