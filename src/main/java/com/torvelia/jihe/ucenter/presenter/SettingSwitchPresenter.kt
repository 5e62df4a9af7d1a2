/*
 * Saves one sound notification setting through JGlobalModel, with a dialog and the given context,
 * and shows the outcome on the view. Code -16776953 drives both paths. As an error it calls
 * showSwitchOff with the string passed as extra, and as an object event it calls showSwitchOn with
 * the string passed as data.
 */
package com.torvelia.jihe.ucenter.presenter

import android.content.Context
import com.torvelia.base.presenter.JBasePresenter
import com.torvelia.data.model.JGlobalModel
import com.torvelia.jihe.ucenter.view.ISettingSwitchView

/**
 * 提示音设置
 */
class SettingSwitchPresenter : JBasePresenter<ISettingSwitchView>() {

    fun saveSoundSetting(context: Context, soundKey: String, soundStatus: String) {
        val model = JGlobalModel(this)
        model.setContext(context)
        model.setDialog(true)
        model.updateNotice(soundKey, soundStatus)

    }

    override fun onErrorWithExtra(messageCode: Int, throwable: Throwable, extra: Any?) {
        when (messageCode) {
            -16776953 -> {
                ifViewAttached {
                    it.showSwitchOff(extra as String)
                }
            }
        }
    }

    override fun onObjectEvent(messageCode: Int, data: Any?) {
        when (messageCode) {
            -16776953 -> {
                ifViewAttached {
                    it.showSwitchOn(data as String)
                }
            }
        }
    }
}
