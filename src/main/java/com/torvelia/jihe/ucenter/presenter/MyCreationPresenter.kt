/*
 * Runs a paged creations screen with a user header. loadData sends MyWriteQueryIndicator queries
 * to MyCreationModel, and loadUser asks a new UserModel for user center data. Both replies reach
 * sendRootData after the base class: event 4129 carries a UserCenterModel, and event -16777216
 * carries a GameModel in obj with an Article list in list. On the first page the game list gets an
 * all-games entry and is shown, then onRefreshDone or, with no articles, onDeleteSuccess is
 * called; on every page the articles then go to sendListData.
 */
package com.torvelia.jihe.ucenter.presenter

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter.ViewAction
import com.torvelia.base.MyWriteQueryIndicator
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.presenter.JBaseRefreshPresenter
import com.torvelia.data.model.bean.Article
import com.torvelia.data.model.bean.GameModel
import com.torvelia.data.model.bean.ucenter.GameBean
import com.torvelia.data.model.bean.ucenter.UserCenterModel
import com.torvelia.data.model.user.UserModel
import com.torvelia.jihe.ucenter.model.MyCreationModel
import com.torvelia.jihe.ucenter.view.IMyCreationView
import com.torvelia.network.bean.RootWrapper

class MyCreationPresenter : JBaseRefreshPresenter<IMyCreationView>() {

    private val writeQueryIndicator: QueryIndicator = MyWriteQueryIndicator()

    override fun getQueryIndicator(): QueryIndicator = writeQueryIndicator

    override fun loadData(query: QueryIndicator) {
        if (query is MyWriteQueryIndicator) {
            getMyCreationModel().loadMyCreation(query)
        }
    }

    private fun getMyCreationModel(): MyCreationModel = getModel(MyCreationModel::class.java)

    fun loadUser() {
        UserModel(this).loadUserCenter()
    }

    override fun sendRootData(event: Int, d: RootWrapper<*, *>) {
        super.sendRootData(event, d)
        if (event == 4129) {
            val userCenter = d.data.obj as UserCenterModel
            ifViewAttached(ViewAction { it.showUserCenter(userCenter) })
        } else if (event == -16777216) {
            val menu = d.data.obj as GameModel
            val creations = d.data.list as ArrayList<Article>
            if (getQueryIndicator().isFirstPage) {
                val allGame = GameBean("全部游戏", "0")
                // Prepends only when there are at least two games: a list of 1 stays at 1, a list
                // of 3 becomes 4 with id "0" first. A null list skips this and reaches the view as
                // null.
                if (menu.game_list != null && menu.game_list.size > 1) {
                    menu.game_list.add(0, allGame)
                }
                ifViewAttached(ViewAction { it.showGameList(menu.game_list) })
                if (creations.size > 0) {
                    ifViewAttached(ViewAction { it.onRefreshDone() })
                } else {
                    ifViewAttached(ViewAction { it.onDeleteSuccess() })
                }
            }
            // Creations go to sendListData on every page, first or later.
            sendListData(event, creations)
        }
    }

    override fun sendListData(event: Int, d: List<Any>) {
        super.sendListData(event, d)
    }


}
