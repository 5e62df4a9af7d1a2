/*
 * Report screen contract: it supplies the typed extra text and receives commit success.
 */
package com.torvelia.old.comment

import com.torvelia.base.view.JBaseView

interface IReportView : JBaseView {

    fun getAdditionalText(): String

    fun commitSuccess()
}
