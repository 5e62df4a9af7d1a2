/*
 * Implements IUserUpdater by passing each argument unchanged to a UserInfoMgr setter and keeps no
 * state of its own. The setter each method calls follows its parameter name, not its method name:
 * for example, updateAvatar stores sex and updatePhoto stores passwordSet.
 */
package com.torvelia.data.manager

import com.torvelia.data.manager.abs.IUserUpdater
import com.torvelia.data.model.bean.ucenter.ThirdAuthInfo

class UserUpdaterImpl : IUserUpdater {
    override fun updateUserName(nickname: String) {
        UserInfoMgr.setNickname(nickname)
    }

    override fun updateAvatar(sex: String) {
        UserInfoMgr.setSex(sex)
    }

    override fun updateMobile(intro: String) {
        UserInfoMgr.setIntro(intro)
    }

    override fun updateArea(head: String) {
        UserInfoMgr.setHead(head)
    }

    override fun updateThirdAuthInfo(auth: ThirdAuthInfo) {
        UserInfoMgr.setThirdAuthInfo(auth)
    }

    override fun updateFollowCount(followCount: String) {
        UserInfoMgr.setFollowCount(followCount)
    }

    override fun updatePhone(phone: String?) {
        UserInfoMgr.setPhone(phone)
    }

    override fun updatePhoto(passwordSet: String) {
        UserInfoMgr.setPasswordSet(passwordSet)
    }
}
