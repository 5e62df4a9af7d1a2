/*
 * Adds data binding to the divider adapter. Views inflated from the constructor's layout get a
 * binding, stored in a view tag. On bind, the item is set on that binding before onBindData runs.
 */
package com.torvelia.base.adapter

import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.view.View
import android.view.ViewGroup
import com.torvelia.base.R

/**
 * 集成Databinding
 */
abstract class JBindingAdapter<T>(
        layoutResId: Int
) : JBaseDividerAdapter<T>(layoutResId) {

    /**
     * Kept so only views from this layout are bound; views inflated from other layout ids get no
     * binding tag.
     */
    private val initialLayout: Int = layoutResId

    override fun getItemView(layoutResId: Int, parent: ViewGroup?): View {
        val itemView = super.getItemView(layoutResId, parent)
        if (layoutResId == initialLayout) {
            val binding: ViewDataBinding? = DataBindingUtil.bind(itemView)
            itemView.setTag(R.id.tag_binding, binding)
        }
        return itemView
    }

    override fun bindItemContent(helper: JBaseViewHolder, item: T) {
        val binding: ViewDataBinding = helper.itemView.getTag(R.id.tag_binding) as ViewDataBinding
        // The value of getLayoutId() is used as the binding variable id that receives the item.
        binding.setVariable(getLayoutId(), item)
        // Applies the binding at once, so onBindData sees the updated views rather than a pending
        // frame.
        binding.executePendingBindings()
        onBindData(binding, item, helper.adapterPosition)
    }

    open fun onBindData(binding: ViewDataBinding, item: T, adapterPosition: Int) {}

    abstract fun getLayoutId(): Int
}
