package com.torvelia.base.annotation

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import kotlin.reflect.KClass

/**
 * description:绑定view层和adapter的注解
 */
@Target(AnnotationTarget.CLASS)
@Retention
annotation class Adapter(
    val value: KClass<out BaseQuickAdapter<*, out BaseViewHolder>>
)
