/*
 * Loads a guide detail and daily sign-in data, each through a new model bound to this presenter
 * with a context and a dialog enabled, then sends the results to the view by action code. List
 * data with action 2048 becomes the date list. Errors with action 256 show a sign-in day value
 * taken from the API error code, or 1 for any other failure. Root data with action 256 shows a
 * Raider when the payload object is present.
 */
package com.torvelia.content.presenter

import com.torvelia.data.model.bean.ucenter.DateEntity
import android.content.Context
import com.torvelia.base.presenter.JBasePresenter
import com.torvelia.content.model.BaseDetailModel
import com.torvelia.content.model.DaySignModel
import com.torvelia.content.view.IDailySignatureDetailView
import com.torvelia.data.model.bean.Raider
import com.torvelia.network.bean.RootWrapper
import com.torvelia.network.exception.ApiException

/**
 *
 * 签到详情Presenter
 *
 * */
class DailySignatureDetailPresenter : JBasePresenter<IDailySignatureDetailView>() {

    /**
     * 加载攻略详情
     * */
    fun loadDetail(context: Context, actId: String, extra: String?) {
        val model = BaseDetailModel(this)
        model.setContext(context)
        model.setDialog(true)
        model.loadArtDetail(actId, extra)
    }

    /**
     * 加载签到数据
     * */
    fun loadSignature(context: Context) {
        val model = DaySignModel(this)
        model.setContext(context)
        model.setDialog(true)
        model.requestDaySign()
    }

    override fun sendListData(action: Int, d: List<Any>) {
        super.sendListData(action, d)
        when (action) {
            2048 -> ifViewAttached { it.showDateList(d as List<DateEntity>) }
        }
    }

    override fun sendErrorData(code: Int, d: Throwable) {
        when (code) {
            256 -> ifViewAttached { it.showSignatureDays(
                    if (d is ApiException) {
                        d.errorCode
                    } else {
                        1
                    })
            }
            else -> {}
        }
    }

    /**
     * The view is updated before the base handler runs. A null payload object leaves the view
     * unchanged instead of passing null to it.
     */
    override fun sendRootData(action: Int, d: RootWrapper<out Any, out Any>) {
        when (action) {
            256 -> ifViewAttached {
                val raider2 = d.data.obj
                val raider = if (raider2 != null) {
                    raider2 as Raider
                } else {
                    null
                }
                if (raider != null) {
                    it.showRaider(raider)
                }
            }
        }
        super.sendRootData(action, d)
    }

}
