package com.torvelia.base.annotation

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import kotlin.reflect.KClass

/**
 * description:绑定Mvp中view和presenter的注解
 */
@Target(AnnotationTarget.CLASS)
@Retention
annotation class Presenter(val value: KClass<out MvpPresenter<out MvpView>>)
