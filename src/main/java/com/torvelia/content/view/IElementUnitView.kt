/*
 * Plain base view given a single element unit bean to show.
 */
package com.torvelia.content.view

import com.torvelia.base.view.JBaseView
import com.torvelia.data.model.bean.elementunit.ElementUnitBean

interface IElementUnitView : JBaseView {

    fun showElementUnit(info: ElementUnitBean)
}
