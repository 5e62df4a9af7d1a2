/*
 * Wraps one BaseQuickAdapter with helpers that read its data and resize its empty view.
 * attachEmptyViewResizer reads the adapter's private mHeadAndEmptyEnable field by reflection. Only
 * when that field is true does it register a one-shot layout listener. The listener shrinks the
 * empty view so that header plus empty view fill the RecyclerView.
 */
package com.torvelia.base.unite

import android.support.v7.widget.RecyclerView
import android.view.ViewTreeObserver
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvelia.library.util.ApiUtil
import java.lang.reflect.Field

open class JAdapterGroupEvent(private val adapter: BaseQuickAdapter<*, *>) {

    fun getAdapter(): BaseQuickAdapter<*, *> = adapter

    /**
     * 通过反射读取 mHeadAndEmptyEnable，为true时在emptyview布局完成后
     * 将其高度调整为RecyclerView高度减去头部高度
     */
    fun attachEmptyViewResizer(recycler: RecyclerView) {
        // getDeclaredField only sees fields declared on that exact class, so the loop climbs from
        // the runtime class to BaseQuickAdapter. If it reaches Object first, the adapter is not a
        // BaseQuickAdapter subclass and the method quietly returns.
        var c: Class<*> = adapter.javaClass
        while (c != BaseQuickAdapter::class.java) {
            c = c.superclass
                ?: throw TypeCastException("null cannot be cast to non-null type java.lang.Class<out com.torvelia.base.adapter.JBaseAdapter<*>>")
            if (c == Any::class.java) {
                return
            }
        }
        // Throws NoSuchFieldException if BaseQuickAdapter has no field with this name.
        val declaredField: Field = c.getDeclaredField("mHeadAndEmptyEnable")
        declaredField.isAccessible = true
        val o = declaredField.get(adapter)
                ?: throw TypeCastException("null cannot be cast to non-null type kotlin.Boolean")
        if (o as Boolean) {
            // The adapter's empty view must already be set before this call, because the listener
            // is attached to that view's tree observer.
            adapter.emptyView.viewTreeObserver.addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener removes itself first, so the height is set only once; the
                    // relayout caused by setting layoutParams below does not re-enter it.
                    ApiUtil.removeGlobalLayoutListener(
                            adapter.emptyView.viewTreeObserver,
                            this
                    )
                    // 头部局部高度
                    var layoutHeight = adapter.headerLayout.height

                    val loc = IntArray(2)
                    adapter.headerLayout.getLocationOnScreen(loc)
                    ScreenUtils.getScreenHeight()

                    // 设置Empty高度为RecyclerView高度减去头部高度
                    val emptyViewLp = adapter.emptyView.layoutParams
                    // Example: a RecyclerView 1600px tall with a 400px header gives the empty view
                    // a height of 1200px.
                    layoutHeight = recycler.height - layoutHeight
                    emptyViewLp.height = layoutHeight
                    adapter.emptyView.layoutParams = emptyViewLp
                }
            })
        }
    }

    /**
     * Returns -1 for a null item or an empty list. Otherwise indexOf uses equals, gives the first
     * match among duplicates, and gives -1 when the item is absent.
     */
    fun <T> getItemPosition(item: T?): Int = if (item == null || adapter.data.isEmpty()) -1 else adapter.data.indexOf(item)
}
