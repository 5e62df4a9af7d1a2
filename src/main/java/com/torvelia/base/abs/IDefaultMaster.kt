/*
 * Contract for pages that build their views in initContent, which JBaseActivity calls from
 * onCreate.
 */
package com.torvelia.base.abs

interface IDefaultMaster {

    /**
     * 初始化各个View控件，一般情况下都会调用该方法
     * 我们会在方法中全面实现当前页面View的构造
     */
    fun initContent()
}
