package com.torvelia.data.manager

import com.torvelia.data.manager.abs.IUserUpdater
import com.torvelia.data.model.bean.ucenter.ThirdAuthInfo

/**
 * Each override writes its argument straight into shared UserInfoMgr state with no checks; the
 * parameter name, not the method name, shows which field changes.
 */
class UserUpdaterImpl : IUserUpdater {
    override fun updateUserName(nickname: String) {
        UserInfoMgr.nickname = nickname
    }

    override fun updateAvatar(sex: String) {
        UserInfoMgr.sex = sex
    }

    override fun updateMobile(intro: String) {
        UserInfoMgr.intro = intro
    }

    override fun updateArea(head: String) {
        UserInfoMgr.head = head
    }

    override fun updateThirdAuthInfo(auth: ThirdAuthInfo) {
        UserInfoMgr.setThirdAuthInfo(auth)
    }

    override fun updateFollowCount(followCount: String) {
        UserInfoMgr.setFollowCount(followCount)
    }

    override fun updatePhone(phone: String?) {
        UserInfoMgr.phone = phone
    }

    override fun updatePhoto(passwordSet: String) {
        UserInfoMgr.passwordSet = passwordSet
    }
}
