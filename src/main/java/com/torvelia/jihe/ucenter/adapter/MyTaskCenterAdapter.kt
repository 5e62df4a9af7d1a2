/*
 * Declares a task-center list adapter over TaskCenterEntity using item_task_center, whose binding
 * leaves every row untouched.
 */
package com.torvelia.jihe.ucenter.adapter

import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.data.model.bean.TaskCenterEntity
import com.galmetec.resources.R

class MyTaskCenterAdapter: JBaseAdapter<TaskCenterEntity>(R.layout.item_task_center) {

    override fun bindItem(helper: JBaseViewHolder, item: TaskCenterEntity){
    }
}
