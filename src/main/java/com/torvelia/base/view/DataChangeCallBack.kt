package com.torvelia.base.view

import com.torvelia.data.model.bean.ChangeEntity

/**
 * 数据改变回调
 * @see ChangeEntity 数据改变实体
 */
interface DataChangeCallBack {
    /**
     * Called with the ChangeEntity describing what changed; nothing is returned to the caller.
     */
    fun onDataChanged(entity: ChangeEntity)
}
