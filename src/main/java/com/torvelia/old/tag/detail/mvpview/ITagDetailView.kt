/*
 * View contract for a refreshable screen that shows one tag's detail, which may be null.
 */
package com.torvelia.old.tag.detail.mvpview

import com.torvelia.base.view.JBaseRefreshView
import com.torvelia.data.model.bean.TagDetail

interface ITagDetailView : JBaseRefreshView {
    fun showTagDetail(detail: TagDetail?)
}
