/*
 * Drives a paged favorites list that can be filtered by game. The game list arrives through
 * sendListData with action 1, gets a "全部游戏" entry with id "0" put in front, and is stored for the
 * sort popup. Picking a game in the popup writes its game_id into the shared FavQueryIndicator and
 * reloads the first page. An empty first page under action -16777216 drops that game from the
 * stored list. Subclasses supply getCollectionType, which loadData passes to the model along with
 * the query.
 */
package com.torvelia.content.presenter

import android.view.View
import android.widget.ImageView
import com.torvelia.base.activity.JBaseActivity
import com.torvelia.base.indicator.FavQueryIndicator
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.presenter.JBaseRefreshPresenter
import com.torvelia.base.showPopupCompat
import com.torvelia.base.window.popup.PopupUtils
import com.torvelia.content.R
import com.torvelia.content.model.MyFavoritesModel
import com.torvelia.content.view.ICollectionListView
import com.torvelia.data.model.bean.ucenter.GameBean

/**
 *
 * 我的收藏列表Presenter
 *
 * */
abstract class BaseMyCollectionPresenter<V : ICollectionListView> : JBaseRefreshPresenter<V>() {

    /**
     * 当前选中的排序游戏索引
     */
    private var sortIndex = 0

    //收藏列表的加载器
    private val favIndicator = FavQueryIndicator()

    override fun getQueryIndicator(): QueryIndicator {
        return getFavIndicator()
    }

    open fun getFavIndicator() = favIndicator

    /**
     * 游戏列表
     */
    private var gameList: List<GameBean>? = null
    protected val getGameList
        get() = gameList

    /**
     * 记录己选择排序选择状态
     */
    protected fun setSortIndex(index: Int) {
        this.sortIndex = index
    }

    /**
     * 获取我的收藏Model
     * */
    protected fun getFavoritesModel() = getModel(MyFavoritesModel::class.java)

    /**
     * 显示当前游戏的排序 popup
     */
    @Suppress("USELESS_CAST")
    fun showGameSortPopup(activity: JBaseActivity<*, *>, anchorV: View) {
        // With no stored games nothing happens: the popup stays closed and the arrow does not
        // turn.
        if (gameList.isNullOrEmpty().not()) {
            val animDuration = 200L
            anchorV.findViewById<ImageView>(R.id.alb).animate()
                    .rotation(180f)
                    .setDuration(animDuration)
                    .start()

            // Titles are built in list order, so popup index i maps to gameList[i], which
            // onOptionSelected relies on.
            val titles = gameList!!.run {
                var index = 0
                arrayOfNulls<String>(size).apply {
                    for (game in gameList!!) {
                        set(index++, game.title)
                    }
                }
            }
            // This is the content height minus the anchor's bottom edge on screen; for example,
            // with a content height of 1800, an anchor top of 300 and an anchor height of 100, it
            // gives 1400.
            val distanceY = (activity.getContentView2().height -
                    (IntArray(2).apply { anchorV.getLocationOnScreen(this) }.let { it[1] } + anchorV.height)) as Int
            showPopupCompat(
                    PopupUtils.createFlexTagPopup(activity, titles, sortIndex, distanceY,
                            object : PopupUtils.SelectionCallback {
                                override fun onOptionSelected(title: String?, index: Int) {
                                    setSortIndex(index)
                                    // The game id is set on the indicator before loadFirstPage, so
                                    // the reload queries the chosen game.
                                    setGameId(getGameList!![index].game_id)
                                    loadFirstPage()
                                    ifViewAttached { it.showGameItem(getGameList!![index]) }
                                }

                                override fun onPopupDismissed() {
                                    // This turns the arrow back to 0 degrees, undoing the
                                    // 180-degree turn made when the popup opened.
                                    anchorV.findViewById<ImageView>(R.id.alb).animate()
                                            .rotation(0f)
                                            .setDuration(animDuration)
                                            .start()
                                    setPopupWindow(null)
                                }
                            }), anchorV)
        }
    }

    fun setGameId(gid: String) {
        // getQueryIndicator returns this same indicator, so every later page load is filtered by
        // this id.
        getFavIndicator().game_id = gid
    }

    override fun sendListData(action: Int, d: List<Any>) {
        super.sendListData(action, d)
        when (action) {
            -16777216 -> {
                // This branch runs only when the indicator is on its first page and the result is
                // empty, not on later pages.
                if (action == -16777216 && getFavIndicator().isFirstPage && d.isEmpty()) {
                    removeGameFromList(getFavIndicator().game_id)
                }
            }
            1 -> {
                (d as ArrayList).apply {
                    val gameBean = GameBean("全部游戏", "0")
                    add(0, gameBean)
                }
                gameList = (d as List<GameBean>?)
                ifViewAttached { it.showGameList(d) }
            }
        }
    }

    /**
     * 排除空游戏
     */
    private fun removeGameFromList(gameId: String) {
        // This removes the first game whose id matches. If there is no match, or the remaining
        // list would be empty, the old list is kept; for example, [全部游戏, A] without A becomes
        // [全部游戏].
        if (gameList.isNullOrEmpty()) return
        val oldList = gameList
        var newList = mutableListOf<GameBean>()
        for (index in 0 until (gameList?.size ?: 0)) {
            if (gameList!![index].game_id == gameId) {
                val game = gameList!![index]
                newList = gameList!!.toMutableList().apply { remove(game) }
                break
            }
        }
        gameList = when {
            newList.isNotEmpty() -> newList.toList()
            else -> oldList
        }
    }

    override fun loadData(query: QueryIndicator) {
        if (query is FavQueryIndicator) {
            getFavoritesModel().loadFavorites(query, getCollectionType())
        }
    }

    fun loadFavorites(type: Int) {
        // Unlike loadData, this takes the collection type as an argument instead of calling
        // getCollectionType.
        getFavoritesModel().loadCollectionGameList(type)
    }

    abstract fun getCollectionType(): Int

    companion object

}
