/*
 * Keeps one lazily created ReportPostBody that gathers a report and sends it through NetRequest.
 * fillFromReportInfo copies the reported item's id, type, content and user, and resets the reason
 * type. The type setter then stores the chosen reason. submit refuses a zero type with a toast.
 * Otherwise it writes the notes and posts the body with requestCode as its color, with a dialog
 * shown.
 */
package com.torvelia.old.comment

import android.content.Context
import com.torvelia.base.abs.IModelPresenterBridge
import com.torvelia.base.showToast
import com.torvelia.data.model.JBaseModel
import com.torvelia.data.model.bean.ReportInfo
import com.torvelia.data.model.bean.ReportPostBody
import com.torvelia.network.NetRequest

class ReportModel(bridge: IModelPresenterBridge) : JBaseModel(bridge) {

    val requestCode: Int = 1001

    private val postBodyLazy = lazy { ReportPostBody() }

    var type: Int
        get() = postBody.type
        set(value) {
            postBody.type = value
        }

    /**
     * Empty string while notes is unset.
     */
    val notes: String
        get() = postBody.notes ?: ""


    /**
     * The same body is reused across calls, so a later fillFromReportInfo overwrites the previous
     * report's fields but leaves the old notes until the next submit.
     */
    fun submit(context: Context, notes: String) {
        if (postBody.type == 0) {
            showToast("未选择举报说明")
            return
        }
        postBody.apply {
            this.notes = notes
            sendReport(context, this)
        }
    }

    private fun sendReport(context: Context, body: ReportPostBody) {
        setContext(context)
        setDialog(true)
        NetRequest.newRequestBuilder()
            .withModel(this)
            .withColor(requestCode)
            .withFlowable(
                NetRequest.apiDefiner.reportRelativeContent(
                    body.relation_id, body.type, body.relation_type, body.content, body.beReportedUserId,
                    body.notes
                )
            )
            .request()
    }

    fun fillFromReportInfo(reportInfo: ReportInfo) {
        // relation_type copies reportInfo.type; the reason type is reset to 0 so the user must
        // choose one before the zero check passes.
        postBody.type = 0
        postBody.relation_id = reportInfo.id
        postBody.relation_type = reportInfo.type
        postBody.content = reportInfo.content
        postBody.beReportedUserId = reportInfo.beReportedUserId
    }

    private val postBody: ReportPostBody
        get() {
            return postBodyLazy.value
        }

}
