/*
 * Plain base view that receives the list of tags to show.
 */
package com.torvelia.content.view

import com.torvelia.base.view.JBaseView
import com.torvelia.data.model.bean.content.search.TagBean

interface ISendTopicAddTagView : JBaseView {

    fun showTagList(tagList: List<TagBean>)
}
