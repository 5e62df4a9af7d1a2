/*
 * Records one edit to a list of RichModel entries: the index changed, the models before and after,
 * an action code from the companion constants, and lists of added and deleted models. Callers set
 * these fields themselves; the two helper methods only append to the added and deleted lists.
 */
package com.torvelia.data.model.bean

import com.torvelia.editor.model.RichModel
import java.io.Serializable

class ChangeEntity(
    //改变第几个RichModel
    var changePos: Int = -1
) : Serializable {

    /**
     * Codes for action: -1 means no edit, and 3 to 5 mark combined edits.
     */
    companion object {
        //没有改变
        const val TYPE_NONE = -1

        //只是改变了内容
        const val TYPE_CHANGE = 0

        //只是增加了新的选项内容
        const val TYPE_ADD = 1

        //只是删除了内容
        const val TYPE_DELETE = 2

        //改变内容，且增加了
        const val TYPE_CHANGE_AND_ADD = 3

        //改变内容，且删除了
        const val TYPE_CHANGE_AND_DELETE = 4

        //删除了数据，且增加了
        const val TYPE_DELETE_AND_ADD = 5
    }

    //需要更新的新的数据
    var currentRichModel: RichModel? = null

    //初始最开始的数据
    var oldRichModel: RichModel? = null

    //更改动作类型
    var action: Int = TYPE_NONE

    //新增加的数据
    var newRichModelList: ArrayList<RichModel> = arrayListOf()

    //删除的数据
    var deleteList: ArrayList<RichModel> = arrayListOf()

    //增
    fun addRichModel(richModel: RichModel) {
        newRichModelList.add(richModel)
    }

    //删
    fun addDeleteRichModel(richModel: RichModel) {
        deleteList.add(richModel)
    }

}
