/*
 * Splits modules into a shown list and a hidden list, and either list may be null.
 */
package com.torvelia.data.model.bean

class ModuleManagerBean {

    /**
     * 已开启的模块
     */
    var show_modules: List<ModuleBean>? = null

    /**
     * 隐藏的模块
     */
    var hide_modules: List<ModuleBean>? = null
}
