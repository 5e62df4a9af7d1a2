/*
 * Turns the game-channel data for a screen into ordered sections with matching index keys, and
 * sends follow requests to the model. setupModel and loadGames both set the context and the dialog
 * flag on GameChannelModel before starting a request. Results come back through onData, onEvent
 * and onMessage. onData adds sections in a fixed order: the user's own games, then hot games, then
 * the remaining games grouped by first letter A to Z. Messages are shown as a toast, and command
 * 256 also tells the view that loading failed.
 */
package com.torvelia.content.presenter

import android.content.Context
import com.torvelia.base.presenter.JBasePresenter
import com.torvelia.base.showToast
import com.torvelia.content.model.GameChannelModel
import com.torvelia.content.view.IGameChannelView
import com.torvelia.data.model.bean.GameChannelEntity
import com.torvelia.data.model.bean.GameInfo

class GameChannelPresenter : JBasePresenter<IGameChannelView>() {
    /**
     * Only these capital letters become letter sections, and in this order. A game whose
     * first_letter is anything else, such as lowercase or a digit, gets no letter section,
     * although it is still passed on inside all_games.
     */
    private var alphabet =
        listOf(
            "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R",
            "S", "T", "U", "V", "W", "X", "Y", "Z"
        )

    fun setupModel(context: Context) {
        with(model) {
            setContext(context)
            setDialog(true)
            loadGameChannel()
        }
    }

    /**
     * cancelAll defaults to "0" and is passed with gamesId unchanged to followGames.
     */
    fun loadGames(context: Context, gamesId: String, cancelAll: String = "0") {
        with(model) {
            setContext(context)
            setDialog(true)
            followGames(gamesId, cancelAll)
        }
    }

    /**
     * Resolved through getModel on every access rather than kept in a field.
     */
    private val model get() = getModel(GameChannelModel::class.java)

    override fun onEvent(cmd: Int) {
        super.onEvent(cmd)
        when (cmd) {
            // Only command 257 reaches the view; other event commands stop after the base
            // handling.
            257 -> ifViewAttached { it.onLoadSuccess() }
            else -> {}
        }
    }

    override fun onData(cmd: Int, d: Any) {
        super.onData(cmd, d)
        when (cmd) {
            256 -> {
                // Throws a ClassCastException if a payload of another type arrives under command
                // 256.
                d as GameChannelEntity
                val groupList = ArrayList<GameChannelEntity>()
                val indexKeyList = ArrayList<String>()
                //我的游戏处理
                val myGamePrefixList = mutableListOf<String>()
                //如果我的游戏为null
                if (d.my_games == null) {
                    // This changes d itself, so anyone who later reads this entity sees an empty
                    // list instead of null.
                    d.my_games = ArrayList()
                }
                d.my_games?.run {
                    if (size > 0) {
                        forEach {
                            it.is_my = true
                            it.game_category = "我的频道"
                            // The ids are collected so the all_games pass can skip the user's
                            // games; each check scans this list.
                            myGamePrefixList.add(it.game_id.toString())
                        }
                        // The section holds the same list object as d.my_games, with is_my and the
                        // category already set on each game.
                        val my = GameChannelEntity().apply {
                            game_category = "我的频道"
                            this.groupList = d.my_games
                        }
                        groupList.add(my)
                        // indexKeyList stays parallel to groupList, because every section added is
                        // followed by exactly one key.
                        indexKeyList.add("我")
                    }
                }
                //趋于主流处理
                d.hot_games?.run {
                    if (size > 0) {
                        val hot = GameChannelEntity().apply {
                            game_category = "趋于主流"
                            this.groupList = d.hot_games
                        }
                        groupList.add(hot)
                        indexKeyList.add("趋")
                    }
                }
                //处理所有游戏列表
                d.all_games?.run {
                    if (size > 0) {
                        //以首字母分类
                        val map = mutableMapOf<String, ArrayList<GameInfo>>()
                        forEach {
                            // Only the user's own games are skipped, so a hot game can appear both
                            // in the hot section and in its letter section.
                            if (!myGamePrefixList.contains(it.game_id.toString())) {
                                if (map.containsKey(it.first_letter)) {
                                    val list = map[it.first_letter] as ArrayList<GameInfo>
                                    list.add(it)
                                    map[it.first_letter] = list
                                } else {
                                    val list = ArrayList<GameInfo>()
                                    list.add(it)
                                    map[it.first_letter] = list
                                }
                            }
                        }
                        // For example, with two games of the user's own, no hot games, and
                        // remaining games under "D" and "B", groupList is [mine, B, D] and the
                        // keys are ["我", "B", "D"].
                        if (map.size > 0) {
                            alphabet.forEach { letter ->
                                if (map.containsKey(letter)) {
                                    val item = GameChannelEntity().apply {
                                        this.letter = letter
                                        this.groupList = map[letter]
                                    }
                                    groupList.add(item)
                                    indexKeyList.add(letter)
                                }
                            }
                        }
                    }
                }
                // The view gets the raw all_games and hot_games lists, which may be null, together
                // with the built sections.
                ifViewAttached {
                    it.showChannelData(
                        d.all_games,
                        d.hot_games,
                        groupList,
                        indexKeyList
                    )
                }
            }
        }
    }

    override fun onMessage(cmd: Int, msg: String?) {
        super.onMessage(cmd, msg)
        // Every message command shows a toast, even one that matches no branch below.
        showToast(msg)
        when (cmd) {
            256 -> ifViewAttached { it.onLoadFailed() }
        }
    }
}
