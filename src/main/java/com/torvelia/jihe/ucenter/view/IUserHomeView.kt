/*
 * A user home screen contract that receives three separate payloads: a UserCenterModel, a
 * JhApkInfo for showApkUpdate and a RedPointBean.
 */
package com.torvelia.jihe.ucenter.view

import com.torvelia.base.view.JBaseView
import com.torvelia.data.model.bean.JhApkInfo
import com.torvelia.data.model.bean.RedPointBean
import com.torvelia.data.model.bean.ucenter.UserCenterModel

interface IUserHomeView : JBaseView {
    fun showUserCenter(usercenter: UserCenterModel)
    fun showApkUpdate(apkInfo: JhApkInfo)
    fun showRedPoint(redPointBean: RedPointBean)
}
