/*
 * Marks a user account change with an integer type code; the secondary constructors also set info
 * text and a code string, which otherwise stay empty and "-1".
 */
package com.torvelia.base.event.bean

data class UserEvent(val eventType: Int) {

    companion object {
        const val eventOfLogin = 1
        const val eventOfModifyGender = 2
        const val eventOfModifyNickname = 3
        const val eventOfModifyAvatar = 4
        const val eventOfModifyDescribe = 5
        const val eventOfModifyBind = 6
        const val eventOfModifyPassword = 7
        const val eventOfFollowCountChange = 8
        const val eventOfLogout = 16
        const val eventOfLoginFailed = 17
    }

    /**
     * Codes below 16 form the login group; eventOfLoginFailed, 17, falls in the logout group
     * instead.
     */
    fun loginGroupEvent(): Boolean = eventType < eventOfLogout

    fun logoutGroupEvent(): Boolean =  eventType >= eventOfLogout

    fun login(): Boolean = eventType == eventOfLogin

    fun logout(): Boolean = eventType == eventOfLogout

    /**
     * Declared in the body, so data-class equals, hashCode and toString ignore eventInfo and
     * eventCode.
     */
    var eventInfo: String = ""
    var eventCode: String = "-1"

    constructor(eventType: Int, eventInfo: String): this(eventType) {
        this.eventInfo = eventInfo
    }

    constructor(eventType: Int, eventInfo: String, eventCode: String): this(eventType, eventInfo) {
        this.eventCode = eventCode
    }
}
