/*
 * Refresh-capable view whose tag detail may be null, which implementers must handle.
 */
package com.torvelia.content.view

import com.torvelia.base.view.JBaseRefreshView
import com.torvelia.data.model.bean.TagDetail

interface ITagDetailView : JBaseRefreshView {

    fun showTagDetail(tagDetail: TagDetail?)
}
