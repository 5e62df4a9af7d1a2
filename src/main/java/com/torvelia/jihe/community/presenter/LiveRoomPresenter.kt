/*
 * Presents a paged live-room list that can be filtered by game. loadData passes the shared query
 * indicator to the model. Results come back through sendRootData as a response code plus a
 * wrapper. For the one handled code, it takes the game list, prepends an all-games entry and
 * stores the result. On a refresh it also asks the view to show the game selector, and it always
 * forwards the room list. showDropDownPop lists the stored game titles in a popup. A selection
 * writes that game's id into the same indicator and reloads the first page.
 */
package com.torvelia.jihe.community.presenter

import android.widget.TextView
import com.torvelia.base.activity.JBaseActivity
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.presenter.JBaseRefreshPresenter
import com.torvelia.base.showPopupCompat
import com.torvelia.base.window.popup.PopupUtils
import com.torvelia.data.model.bean.LiveRoomListQueryIndicator
import com.torvelia.data.model.bean.community.CommunityHomeHead
import com.torvelia.data.model.bean.community.LiveRoomData
import com.torvelia.data.model.bean.community.LiveRoomRelativeGameInfo
import com.torvelia.jihe.community.model.LiveRoomMode
import com.torvelia.jihe.community.view.ILiveRoomView
import com.torvelia.network.bean.RootWrapper

class LiveRoomPresenter : JBaseRefreshPresenter<ILiveRoomView>() {

    /**
     * True only when the list, including the prepended entry, has at least two items. That means
     * at least one real game came back.
     */
    private var hasMultipleGames = false
    private var gameList: List<CommunityHomeHead.CommunityGameInfo>? = null
    /**
     * Indexes gameList, so 0 is the prepended all-games entry.
     */
    private var selectedIndex: Int = 0
    private val model = getModel(LiveRoomMode::class.java)
    /**
     * One instance is reused, so a game id set from the popup applies to every later load.
     */
    private val queryIndicator = LiveRoomListQueryIndicator()

    override fun getQueryIndicator(): LiveRoomListQueryIndicator = queryIndicator


    override fun loadData(query: QueryIndicator) {
        // Any other indicator type is ignored and nothing is requested.
        if (query is LiveRoomListQueryIndicator) {
            model.requestLiveRoomList(query)
        }
    }

    override fun sendRootData(i: Int, d: RootWrapper<*, *>) {
        super.sendRootData(i, d)
        when (i) {
            -16777216 -> {
                val info = d.data.obj as LiveRoomRelativeGameInfo
                var games = info.gameList
                games = prependAllGameOption(games)
                gameList = games
                // Example: two returned games give three entries, so this is true. A null list
                // gives only the all-games entry, so it is false.
                hasMultipleGames = !games.isNullOrEmpty() && games.size > 1
                // Only a refresh rebuilds the game selector, so loading further pages leaves it
                // alone.
                if (getQueryIndicator().isRefreshMode) {
                    ifViewAttached {
                        it.showGameList(hasMultipleGames, games.toMutableList())
                    }
                }
                @Suppress("UNCHECKED_CAST")
                sendListData(i, d.data.list as List<LiveRoomData>)
            }
            else -> {
            }
        }
    }

    /*
    * 在游戏列表数据显示之前增加全部游戏选项
    * */
    private fun prependAllGameOption(list: List<CommunityHomeHead.CommunityGameInfo>?)
            : List<CommunityHomeHead.CommunityGameInfo> {
        // Choosing this entry sets the query's game id to "0".
        val all = CommunityHomeHead.CommunityGameInfo("0", "", "", "全部游戏")
        val newList = list ?: arrayListOf()
        var mutableList = newList.toMutableList()
        mutableList.add(0, all)
        return mutableList
    }

    /*
    * 游戏选择的下拉展开
    * */
    fun showDropDownPop(activity: JBaseActivity<*, *>, anchorV: TextView) {
        if (hasMultipleGames && gameList != null && gameList!!.isNotEmpty() ) {
            // Titles are copied in list order, so a popup position maps straight back to an index
            // in gameList.
            val dataSource = gameList!!.size.run {
                val data = arrayOfNulls<String>(this)
                for (i in 0 until this) {
                    data[i] = gameList!![i].title
                }
                return@run data
            }
            anchorV.isSelected = true
            val locBtn = IntArray(2)
            anchorV.getLocationOnScreen(locBtn)
            // Space left below the anchor. Example: content height 1800, anchor top 400 and anchor
            // height 60 leave 1340.
            val heightLeft = activity.getContentView2().height - (locBtn[1] + anchorV.height)
            val popupWindow =
                PopupUtils.createFlexTagPopup(
                    activity, dataSource, selectedIndex, heightLeft,
                    object : PopupUtils.SelectionCallback {

                        override fun onOptionSelected(selectedOption: String?, position: Int) {
                            selectedIndex = position
                            anchorV.text = gameList!![selectedIndex].title
                            // The game id is set before loadFirstPage so that the reload uses the
                            // new filter.
                            setQueryGameId(gameList!![selectedIndex].gameId)

                            loadFirstPage()
                        }

                        override fun onPopupDismissed() {
                            // Undoes the selected state that was set just before the popup opened.
                            anchorV.isSelected = false
                        }
                    }
                )
           showPopupCompat(popupWindow, anchorV)
        }
    }



    private fun setQueryGameId(gameId: String) {
        getQueryIndicator().gameId = gameId
    }
}
