/*
 * Detail-page contract that additionally shows a favorite count.
 */
package com.torvelia.content.view

interface IStrategyGuideView : IDetailBaseView {

    fun showFavoriteCount(favCount: Int)
}
