package com.torvelia.data.model.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * 描述：动态添加工具
 */
class InsertToolEntity(var title: String, var list: ArrayList<ToolListItem>) : Serializable
