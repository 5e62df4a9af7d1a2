/*
 * Plain base view for daily signature details. It is fed a raider entry, a list of date entities
 * and a day count through three separate calls. The interface imposes no order among those calls.
 */
package com.torvelia.content.view

import com.torvelia.base.view.JBaseView
import com.torvelia.data.model.bean.Raider
import com.torvelia.data.model.bean.ucenter.DateEntity

interface IDailySignatureDetailView : JBaseView {

    fun showRaider(raider: Raider)

    fun showDateList(dates: List<DateEntity>)

    /**
     * The day count is a bare Int, and the contract itself sets no range on it.
     */
    fun showSignatureDays(signatureDays: Int)
}
