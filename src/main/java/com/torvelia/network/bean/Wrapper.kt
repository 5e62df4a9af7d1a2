/*
 * Base of every response, holding a numeric code, a time, a flag string defaulting to "success"
 * and an info message. It also names codes for specific server outcomes.
 */
package com.torvelia.network.bean

import com.torvelia.network.flag.RespondFlag

abstract class Wrapper {

    var code = 0

    var time = 0.toLong()

    var flag = "success"

    var info = ""

    /**
     * Throws when RespondFlag.fromValue returns null for the current flag string.
     */
    val respondFlag: RespondFlag
        get() = RespondFlag.fromValue(flag)!!

    companion object {

        const val codeOfArticleOffShelf = 1001

        const val codeOfStrategyOffShelf = 3001

        /**
         * 第三方账号已被绑定
         */
        const val codeOf3rdBounded = 2015

        const val codeOfBlock = 2016

        const val codeOfDevice = 2017

        /**
         * 授权过期
         */
        const val codeOfExpire = 2018

        const val codeOf3rdBoundedOnlyOneAccount = 2020

        const val codeOf3rdBoundedMultipleAccount = 2021
    }


}
