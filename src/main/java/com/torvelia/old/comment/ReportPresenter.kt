/*
 * Presenter for a report screen that keeps the chosen report type and report info in a
 * ReportModel, which is created on first use. commit runs only when the user is logged in. It
 * submits through the model using the attached view's context and additional text, then sends
 * statistics events. A success response for the model's request code is passed to the view through
 * commitSuccess.
 */
package com.torvelia.old.comment

import com.torvelia.base.presenter.JBasePresenter
import com.torvelia.base.runIfLoggedIn
import com.torvelia.base.showToast
import com.torvelia.data.model.bean.ReportInfo
import com.torvelia.network.bean.RootWrapper
import com.torvelia.network.flag.RespondFlag
import com.torvelia.vendor.UmengStatisticsMgr

class ReportPresenter : JBasePresenter<IReportView>() {

    private val typeOne = 1
    private val typeTwo = 2
    private val typeThree = 3
    private val modelLazy = lazy {
        getModel(ReportModel::class.java)
    }
    private val mModel: ReportModel
        get() = modelLazy.value

    override fun sendRootData(requestCode: Int, d: RootWrapper<*, *>) {
        when (requestCode) {
            // Responses with any other request code, or without a success flag, are dropped
            // without notice.
            mModel.requestCode -> {
                if (d.respondFlag == RespondFlag.SUCCESS) {
                    ifViewAttached { it.commitSuccess() }
                }
            }
        }
    }

    override fun onNotice(requestCode: Int, msg: String?) {

    }

    override fun onMessage(requestCode: Int, msg: String?) {
        showToast(msg)
    }

    fun commit() {
        runIfLoggedIn {
            ifViewAttached { mModel.submit(it.getContext()!!, it.getAdditionalText()) }
            // The tracking below runs even when no view is attached and submit was skipped. A type
            // other than the three constants sends no type event.
            when (mModel.type) {
                typeOne -> UmengStatisticsMgr.trackReportChooseUnfriendly()
                typeTwo -> UmengStatisticsMgr.trackReportChooseAd()
                typeThree -> UmengStatisticsMgr.trackReportChooseViolence()
            }
            if (mModel.notes.isNotEmpty()) {
                UmengStatisticsMgr.trackReportInputAdditional()
            }
            UmengStatisticsMgr.trackReportCommit()
        }
    }

    fun setType(type: Int) {
        mModel.type = type
    }

    fun setReportInfo(reportInfo: ReportInfo) {
        mModel.fillFromReportInfo(reportInfo)
    }

    /**
     * These getters expose the values that commit compares mModel.type against, so callers can
     * pass the same values to setType.
     */
    fun getTypeOne(): Int {
        return typeOne
    }

    fun getTypeTwo(): Int {
        return typeTwo
    }

    fun getTypeThree(): Int {
        return typeThree
    }

}
