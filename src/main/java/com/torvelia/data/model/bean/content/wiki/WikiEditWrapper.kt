package com.torvelia.data.model.bean.content.wiki

/**
 * 编辑封装
 */
class WikiEditWrapper {

    // 自定义模块
    var customModulesChild: MutableList<WikiBlockData>? = null

    // 其他模块
    var otherModulesChild: MutableList<WikiBlockData>? = null
}
