/*
 * Drives a safety verification screen by sending verification or password setup through a newly
 * built UserModel that shows a dialog. Replies come back as view calls. A 4105 reply copies
 * verify_value from the returned JSON into the SafetyAuthInfo passed as extra and shows it. A 4106
 * event stores the password flag and reports success. checkPasswordComplexity runs locally and
 * needs no server call.
 */
package com.torvelia.jihe.ucenter.presenter

import android.content.Context
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.bean.SafetyAuthInfo
import com.torvelia.data.model.user.UserModel
import com.torvelia.jihe.ucenter.view.ISafetyAuthView

/**
 * 安全验证页面处理
 */
class SafetyAuthPresenter : UserBasePresenter<ISafetyAuthView>() {

    /**
     * Maps a safety auth type to its verify type code.
     */
    fun toVerifyType(type: Int): String {
        // For example, 16 gives "3" and 18 gives "2". Both 17 and every unlisted type, such as 0,
        // give "1".
        return when (type) {
            16 -> {
                "3"
            }
            17 -> {
                "1"
            }
            18 -> {
                "2"
            }
            else -> "1"
        }
    }

    fun submitSafetyAuth(context: Context, info: SafetyAuthInfo) {
        // Each call builds its own UserModel with this presenter passed in, and sets the dialog
        // flag and context before the request starts.
        val model = UserModel(this)
        model.setDialog(true)
        model.setContext(context)
        model.verifySafetyAuth(info)
    }

    override fun onDataWithExtra(msgId: Int, data: Any, extraData: Any?) {
        when (msgId) {
            4105 -> {
                // Both casts assume the model sent a JsonObject with the SafetyAuthInfo as extra.
                // If verify_value is absent, the info's field is set to null.
                val dataJson = data as JsonObject
                val verifyInfoBean: SafetyAuthInfo = extraData as SafetyAuthInfo
                val verifyValue: JsonElement? = dataJson["verify_value"]
                verifyInfoBean.verify_value = verifyValue?.asString
                ifViewAttached {
                    it.showSafetyAuthInfo(verifyInfoBean)
                }
            }
        }
    }

    override fun onEvent(messageCode: Int) {
        // Base handling runs first for every code, before the 4106 branch.
        super.onEvent(messageCode)
        when (messageCode) {
            4106 -> {
                ifViewAttached {
                    // The password-set flag is stored only while a view is attached, before the view hears
                    // of success.
                    UserInfoMgr.setPasswordSet("")
                    it.onAuthSuccess()
                }
            }
        }
    }

    fun updateSafetyAuth(context: Context, info: SafetyAuthInfo) {
        val model = UserModel(this)
        model.setDialog(true)
        model.setContext(context)
        model.setupPassword2(info)
    }

    fun checkPasswordComplexity(pas: String): Boolean {
        // Returns true once at least two of these classes appear: digits, ASCII letters and the
        // listed punctuation, which includes space. Other characters count toward nothing, and an
        // empty string gives false.
        val len = pas.length
        var number = false
        var letter = false
        var specialCharacter = false
        var result = false
        for (index in 0 until len) {
            val ch = pas[index]
            if (ch in '0'..'9') {
                number = true
            } else if (ch in 'A'..'Z' || ch in 'a'..'z') {
                letter = true
            } else if (""" !"#$%&'()*+,-./:;<=>?@[]^_`{|}~""".contains(ch)) {
                specialCharacter = true
            }

            // The grade is rebuilt after each character and the loop stops at the first pass. For
            // "ab1" it goes 1, 1, 2, so the result is true, while "abc" stays at 1 and fails.
            var grade = 0
            if (number) grade++
            if (letter) grade++
            if (specialCharacter) grade++
            result = grade >= 2
            if (result) break
        }

        return result
    }
}
