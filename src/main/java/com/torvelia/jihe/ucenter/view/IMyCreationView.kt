/*
 * A refreshable contract that receives a UserCenterModel and an ArrayList of GameBean, with
 * callbacks for a finished delete and a finished refresh.
 */
package com.torvelia.jihe.ucenter.view

import com.torvelia.base.view.JBaseRefreshView
import com.torvelia.data.model.bean.ucenter.GameBean
import com.torvelia.data.model.bean.ucenter.UserCenterModel

interface IMyCreationView : JBaseRefreshView {

    fun showUserCenter(usercenter: UserCenterModel)

    fun showGameList(gameList: ArrayList<GameBean>)

    fun onDeleteSuccess()

    fun onRefreshDone()
}
