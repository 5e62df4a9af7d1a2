/*
 * Gives the three non-tap callbacks of SimpleClickListener empty bodies, so a subclass only has to
 * supply onItemClick.
 */
package com.torvelia.old.search

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.SimpleClickListener

/**
 * 为SimpleClickListener的其余回调提供空实现，子类只需处理onItemClick
 */
abstract class OnItemClickListenerAdapter : SimpleClickListener() {
    /**
     * HistoryPresenter overrides this to catch delete-button taps.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
    }

    override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
    }

    override fun onItemChildLongClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
    }
}
