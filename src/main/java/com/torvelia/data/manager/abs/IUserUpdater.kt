package com.torvelia.data.manager.abs

import com.torvelia.data.model.bean.ucenter.ThirdAuthInfo

/**
 * updatePhone is the only setter here that accepts a null value.
 */
interface IUserUpdater {
    fun updateThirdAuthInfo(auth: ThirdAuthInfo)

    fun updateUserName(nickname: String)

    fun updateAvatar(sex: String)

    fun updateMobile(intro: String)

    fun updateArea(head: String)

    fun updateFollowCount(followCount: String)

    fun updatePhone(phone: String?)

    fun updatePhoto(passwordSet: String)
}
