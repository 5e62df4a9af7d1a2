/*
 * Hosts a list screen for editing one module's blocks. It is opened through a route that supplies
 * the module id, the layout type and the module name. Route parameters are injected first and seed
 * the query indicator with the id as keyword and a type of 1. Saving switches the indicator's type
 * to 0 and requests a refresh, which is also what isModified reports. The layout type picks the
 * layout manager, the column count and, through blockName, the view type of most blocks. Blocks
 * handed to showBlocks go to the presenter's saveModuleOrder along with the module id.
 */
package com.torvelia.content.activity

import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.google.android.flexbox.FlexboxLayoutManager
import com.torvelia.base.activity.JBaseRefreshActivity
import com.torvelia.base.annotation.Presenter
import com.torvelia.content.R
import com.torvelia.content.adapter.WikiModuleEditAdapter
import com.torvelia.content.presenter.WikiModuleEditPresenter
import com.torvelia.content.view.IWikiModuleEditView
import com.torvelia.data.model.bean.content.wiki.WikiBlockData

import kotlin.jvm.JvmField

@Presenter(WikiModuleEditPresenter::class)
@Route(path = "/content/activity/wiki_module_edit")
class WikiModuleEditActivity :
        JBaseRefreshActivity<IWikiModuleEditView, WikiModuleEditPresenter>(),
        IWikiModuleEditView {


    @JvmField
    @Autowired(name = "m_id")
    var moduleId = ""

    @JvmField
    @Autowired
    var type = ""

    @JvmField
    @Autowired
    var module = "wiki"

    override fun injectRouteParams() {
        // Injection must come before the indicator lines so that the keyword gets the routed
        // "m_id" value rather than the empty default.
        ARouter.getInstance().inject(this)
        getQueryIndicator().keyword = this.moduleId
        getQueryIndicator().type = 1

    }

    override fun onViewClick(v: View) {

    }

    override fun initContent() {
        getRecyclerView().setPadding(ConvertUtils.dp2px(16f), 0, ConvertUtils.dp2px(8f), 0)
        getRecyclerView().setBackgroundResource(R.color.white)
        //set delegate
        @Suppress("UNCHECKED_CAST")
        getRefreshAdapter().setMultiTypeDelegate(object : MultiTypeDelegate<WikiBlockData>() {
            override fun getItemType(data: WikiBlockData): Int {
                // Block type "1" maps to 257 and "2" to 258, both drawn with the block layout. Any
                // other block uses the screen's own type as its view type, so with type "4" it
                // becomes 4 and gets the three-column layout. For that branch, type must hold a
                // number string.
                return when (data.type) {
                    "1" -> 257
                    "2" -> 258
                    else -> blockName.toInt()
                }
            }
        } as MultiTypeDelegate<Nothing>)
        //register
        getRefreshAdapter().multiTypeDelegate.apply {
            registerItemType(257, R.layout.item_wiki_edit_block)
            registerItemType(258, R.layout.item_wiki_edit_block)

            registerItemType(1, R.layout.item_wiki_edit_five_column)
            registerItemType(2, R.layout.item_wiki_edit_flex)

            registerItemType(3, R.layout.item_wiki_edit_two_column)

            registerItemType(4, R.layout.item_wiki_edit_three_column)

            registerItemType(5, R.layout.item_wiki_edit_four_column)

            registerItemType(6, R.layout.item_wiki_edit_grid)

            registerItemType(7, R.layout.item_wiki_edit_grid)
        }

    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        // Type "2" gets a flexbox that lays items in rows and wraps them. Every other type gets a
        // vertical staggered grid with spanCount columns.
        return when (type) {
            "2" -> {
                val manager = FlexboxLayoutManager(this)
                manager.setFlexDirection(0)
                manager.setJustifyContent(0)
                manager.setFlexWrap(1)
                manager
            }
            else -> StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL)
        }
    }

    override fun isErrorVisible() = true

    override fun isLoadMoreEnabled() = false

    override fun isRefreshEnabled() = false

    override val blockName: String
        get() = type

    /**
     * Column count per screen type: for example, "1" gives 5 and "6" gives 3. Unlisted types give
     * 0; "2" is one of them, but it takes the flexbox branch instead.
     */
    private val spanCount: Int
        get() = when (type) {
            "1" -> 5
            "3" -> 2
            "4" -> 3
            "5" -> 4
            "6" -> 3
            "7" -> 4
            else -> 0
        }

    override fun createAdapter(): BaseQuickAdapter<*, *> = WikiModuleEditAdapter(this)

    override fun onBackPressed() {
        // Back only leaves the screen when the adapter's canPressBack allows it. The cast needs
        // createAdapter to keep returning WikiModuleEditAdapter.
        val adapter = getRefreshAdapter() as WikiModuleEditAdapter
        if (adapter.canPressBack()) {
            super.onBackPressed()
        }
    }

    override fun close() {
        finish()
    }

    override val blockDescription: String get() {
        return moduleId
    }

    override fun showBlocks(data: List<WikiBlockData>) {
        getPresenter().saveModuleOrder(moduleId, data)
    }

    override fun onSaveClicked() {
        // Setting type 0 before the refresh marks the next load as a save, and isModified reads
        // this same value.
        getQueryIndicator().type = 0
        onRefreshRequested()
    }

    override val isModified: Boolean get() = getQueryIndicator().type == 0

    override val isEditMode: Boolean get() {
        // Edit mode holds only when the routed module is "wiki", which is also its default.
        return this.module == "wiki"
    }
}
