/*
 * Loads settings through JGlobalModel with this presenter as receiver. In onData, a payload under
 * tag -16776954 is cast to JhAboutInfo and handed to the attached view.
 */
package com.torvelia.jihe.ucenter.presenter

import com.torvelia.base.presenter.JBasePresenter
import com.torvelia.data.model.JGlobalModel
import com.torvelia.data.model.bean.JhAboutInfo
import com.torvelia.jihe.ucenter.view.IAboutView

class AboutPresenter: JBasePresenter<IAboutView>(){

    fun loadGlobalData() {
        JGlobalModel(this).loadSettings()
    }

    override fun onData(tag: Int, data: Any) {
        super.onData(tag, data)

        when(tag){
            -16776954 -> {
                // A payload of any other type throws ClassCastException here.
                ifViewAttached { var aboutinfo =  data as JhAboutInfo
                    it.showAboutInfo(aboutinfo)
                }

            }
        }
    }
}
