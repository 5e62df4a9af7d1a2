/*
 * Screen that lists tools in a vertical staggered grid with section headers; its column count and
 * owner id arrive as route parameters. The first showToolSections call turns on edit mode and drag
 * reordering. A later call while editing hands the current entries to AllToolPresenter.saveTools.
 * hideLoading6 flips edit mode back, disables dragging and posts a ToolSaveEvent. While editing,
 * Back shows a confirmation dialog instead of closing the screen.
 */
package com.torvelia.old.tools

import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.torvelia.base.activity.JBaseRefreshActivity
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.event.EventProxy
import com.torvelia.base.event.bean.ToolAddEvent
import com.torvelia.base.event.bean.ToolSaveEvent
import com.torvelia.base.getContextColor
import com.torvelia.base.window.dialog.DialogInfo
import com.torvelia.base.window.dialog.DialogUtils
import com.torvelia.base.window.dialog.IDialogClick
import com.torvelia.data.model.bean.ToolInfo
import com.torvelia.old.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/old/activity/tools")
@Presenter(value = AllToolPresenter::class)
class AllToolsActivity : JBaseRefreshActivity<IAllToolView, AllToolPresenter>(), OnItemDragListener, IAllToolView {

    /**
     * Created on first access, from createAdapter or initContent.
     */
    private val adapter: ToolsAdapter by lazy { ToolsAdapter(this, this) }

    private var itemTouchHelper: ItemTouchHelper? = null

    /**
     * Route parameter kept as a string. Integer.parseInt turns it into the span count and toInt
     * into the width divisor, so a non-numeric value throws NumberFormatException.
     */
    @Autowired
    @JvmField
    var showCount = "4"

    /**
     * Route parameter that setupView passes to the presenter as mId.
     */
    @JvmField
    @Autowired
    var id = ""


    override fun injectRouteParams() {
        ARouter.getInstance().inject(this)
    }

    override fun createAdapter(): BaseQuickAdapter<out Any, out BaseViewHolder> {
        return adapter
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        val spanCount = Integer.parseInt(showCount)
        return StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL)
    }

    override fun isLoadMoreEnabled(): Boolean {
        return false
    }

    override fun onViewClick(v: View) {}

    override fun hasToolbar(): Boolean {
        return true
    }

    override fun setupView(parent: View) {
        // A count of "0" would make the item-width division throw ArithmeticException, so it falls
        // back to 4 columns. The presenter id is also set before super.setupView.
        if (showCount == "0") {
            showCount = "4"
        }
        getPresenter().setMId(id)
        super.setupView(parent)
    }

    override fun initContent() {
        title = "所有工具"
        getRecyclerView().setBackgroundColor(getContextColor(this, R.color.white))
        getRecyclerView().setPadding(
                ConvertUtils.dp2px(10f),
                getRecyclerView().paddingTop,
                ConvertUtils.dp2px(10f),
                getRecyclerView().paddingBottom
        )
        // The drag callback is attached to the grid here, but dragging stays off until
        // showToolSections calls enableDragItem.
        val callback = ItemDragAndSwipeCallback(adapter)
        itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper!!.attachToRecyclerView(getRecyclerView())
        // Item width is the screen width minus the 10dp padding on each side, split evenly across
        // the columns. For example, on a 1080px screen at 3x density with 4 columns, (1080 -
        // 2*30)/4 = 255px, and itemSize = 255*2.8/4 = 178.5, which is truncated to 178.
        adapter.width = (ScreenUtils.getScreenWidth() - 2 * ConvertUtils.dp2px(10f)) / showCount.toInt()
        adapter.itemSize = (adapter.width * 2.8 / 4).toInt()
        adapter.setOnItemDragListener(this)
    }

    override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
        // The drag callbacks only print positions. The new order is read from the adapter data
        // when saving.
        println(pos)
    }

    override fun onItemDragMoving(source: RecyclerView.ViewHolder?, from: Int, target: RecyclerView.ViewHolder?, to: Int) {
        println(from)
    }

    override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
        println(pos)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onToolAddSuccess(toolAddEvent: ToolAddEvent) {
        // Each non-header entry whose toolId matches the event is moved to the front. Edit mode is
        // then forced on and the whole list is saved through the presenter.
        for (tool in this.adapter.data) {
            if (tool.isHeader) continue
            if (tool.t.toolId == toolAddEvent.toolId) {
                adapter.moveItemToFirst(tool)
                adapter.editMode = true
                val toolList = adapter.data
                presenter.saveTools(toolList)
            }
        }
    }

    override fun onBackPressed() {
        // Outside edit mode Back works as usual. Inside edit mode a dialog asks first, and its
        // click finishes the activity without calling saveTools.
        if (!adapter.editMode) {
            super.onBackPressed()
        } else {
            val info = DialogInfo()
            info.message = getString(R.string.bsP)
            info.title = getString(R.string.bsN)
            DialogUtils.showInfoDialog(this, info, object : IDialogClick() {
                override fun onClick() {
                    finish()
                }
            })
        }
    }

    override fun showToolSections(tools: List<ToolSectionEntity>) {
        // Works as a toggle. While editing, the entries passed in are saved; otherwise edit mode
        // and dragging are turned on and the entries are not used.
        if (adapter.editMode) {
            presenter.saveTools(tools)
        } else {
            adapter.editMode = !adapter.editMode
            adapter.enableDragItem(itemTouchHelper!!)
            adapter.notifyDataSetChanged()
        }
    }

    override fun showLoading5() {
        // Loads with type 0 rather than the presenter's refresh type.
        presenter.loadAllTools()
    }

    override fun showToolInfo(tool: ToolInfo, isCustom: Boolean) {
        // Opens the tool detail route, passing the id as a string and isCustom as isAdd.
        ARouter.getInstance().build("/old/activity/tooldetail")
                .withString("toolId", tool.toolId.toString())
                .withBoolean("isAdd", isCustom)
                .navigation()
    }

    override fun hideLoading6() {
        // Flips the flag rather than clearing it, so this leaves edit mode only when called while
        // editing. The ToolSaveEvent is posted with an empty string.
        adapter.editMode = !adapter.editMode
        adapter.disableDragItem()
        adapter.notifyDataSetChanged()
        EventProxy.postToolSave(ToolSaveEvent(""))
    }
}
