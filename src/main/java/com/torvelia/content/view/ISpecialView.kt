/*
 * Special-topic page contract. The header info and its item list arrive together in one call,
 * while footer lines arrive through a separate call. onLoadFinished signals that loading has ended
 * and carries no success flag.
 */
package com.torvelia.content.view

import com.torvelia.base.view.JBaseView
import com.torvelia.data.model.bean.content.special.SpecialInfoBean
import com.torvelia.data.model.bean.content.special.SpecialItemBean
import com.torvelia.data.model.bean.content.videodetail.FooterLineBean

interface ISpecialView : JBaseView {

    /**
     * The info and its items are delivered as one pair, so implementers never see one without the
     * other.
     */
    fun showSpecialInfo(info: SpecialInfoBean, items: ArrayList<SpecialItemBean>)

    fun onLoadFinished()

    fun showFooterLines(footerLines: List<FooterLineBean>)
}
