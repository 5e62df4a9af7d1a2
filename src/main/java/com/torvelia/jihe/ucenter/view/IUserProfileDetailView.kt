/*
 * A profile detail screen contract that receives home data as a UserCenterHomeData list, along
 * with a UserProfileDetailInfo, a UserInfo and a GameInfo. It also takes messages, shows a dialog,
 * hides loading and has a callback for a saved profile.
 */
package com.torvelia.jihe.ucenter.view

import com.torvelia.base.view.JBaseView
import com.torvelia.data.model.bean.GameInfo
import com.torvelia.data.model.bean.ucenter.UserCenterHomeData
import com.torvelia.data.model.bean.ucenter.UserInfo
import com.torvelia.data.model.bean.ucenter.UserProfileDetailInfo

interface IUserProfileDetailView : JBaseView {
    fun showHomeData(data: List<UserCenterHomeData>)
    fun showProfileDetail(detail: UserProfileDetailInfo)
    /**
     * The parameter is typed Any, so each implementer must check the runtime type of the result
     * itself.
     */
    fun showResult(result: Any)
    fun showMessage(msg: String)
    fun showUserInfo(userInfo: UserInfo)
    fun showDialog()
    fun hideLoading()
    fun onProfileSaved()
    fun showGameInfo(gameInfo: GameInfo)
}
