/*
 * Runs the history list screen on the base refresh activity: the presenter named in the annotation
 * deletes records, HistoryRecordAdapter holds the rows and their selection, and this class mirrors
 * view callbacks in the title bar and a bottom bar. The title menu toggles the adapter's edit
 * mode, and setAllSelected, setEditMode, setDeleteEnabled and reset update the bottom buttons.
 * Both bottom buttons open a confirm dialog before any presenter delete call. The selected flag of
 * tv_history_all doubles as the all-selected state, so reset and setEditMode are what change it.
 */
package com.torvelia.jihe.ucenter.activity

import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torvelia.base.activity.JBaseRefreshActivity
import com.torvelia.base.adapter.JAdapterEmptyOperator
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.getContextColor
import com.torvelia.base.window.dialog.DialogInfo
import com.torvelia.base.window.dialog.DialogUtils
import com.torvelia.base.window.dialog.IDialogClick
import com.torvelia.jihe.ucenter.adapter.HistoryRecordAdapter
import com.torvelia.jihe.ucenter.presenter.HistoryRecordPresenter
import com.torvelia.jihe.ucenter.view.IHistoryRecordView
import com.galmetec.resources.R

/**
 * 历史记录页面
 **/
@Presenter(HistoryRecordPresenter::class)
@Route(path = "/ucenter/activity/history_record")
class HistoryRecordActivity : JBaseRefreshActivity<IHistoryRecordView, HistoryRecordPresenter>(), IHistoryRecordView {
    /**
     * The base class reads the list adapter through this method; it hands back historyAdapter,
     * which is the base class's own instance.
     */
    override fun getRefreshAdapter(): BaseQuickAdapter<out Any, out BaseViewHolder> {
        return historyAdapter
    }

    /**
     * Each read fetches the adapter from the base class and casts it, so a ClassCastException
     * follows if that adapter is not a HistoryRecordAdapter, which createAdapter supplies.
     */
    val historyAdapter: HistoryRecordAdapter get() = super.getRefreshAdapter() as HistoryRecordAdapter

    //是否开启下拉加载更多
    override fun isLoadMoreEnabled() = false

    /**
     * Switches the menu between 取消 and 编辑 and slides the bottom bar in or out. While the bar is
     * shown, the list's bottom padding equals the bar height so the last rows can scroll clear of
     * it; when hidden, the padding drops to 0.
     */
    override fun setAllSelected(allSelected: Boolean) {
        getTitleBar().setMenuText(if (allSelected) "取消" else "编辑")
        showBottomAnimator(allSelected)
        if (isEditMode()) {
            historyAdapter.isEnableLoadMore = !allSelected
            getRefreshLayout().setEnableRefresh(!allSelected)
        }
        // The height is read at call time, so a bar that has not been laid out yet gives 0 and
        // adds no padding.
        getRecyclerView().setPadding(getRecyclerView().paddingLeft, getRecyclerView().paddingTop, getRecyclerView().paddingRight,
                if (allSelected) findViewById<LinearLayout>(R.id.ly_history_bottom).height else 0)
    }

    /**
     * Returns the bar to its unselected state: the label follows isEditMode, the all-selected flag
     * is cleared and delete stays disabled until something is selected.
     */
    override fun reset() {
        findViewById<TextView>(R.id.tv_history_all).text = if (isEditMode()) "全选" else "一键清空"
        findViewById<TextView>(R.id.tv_history_all).isSelected = false
        findViewById<TextView>(R.id.tv_history_delete).isEnabled = false
    }

    /**
     * The state lives in the view's selected flag rather than in a field, so it reflects whatever
     * reset or setEditMode last wrote.
     */
    override fun isAllSelected(): Boolean {
        return findViewById<TextView>(R.id.tv_history_all).isSelected
    }

    /**
     * Selection and label move together: true gives 全不选 and false gives 全选.
     */
    override fun setEditMode(editMode: Boolean) {
        findViewById<TextView>(R.id.tv_history_all).isSelected = editMode
        findViewById<TextView>(R.id.tv_history_all).text = if (editMode) "全不选" else "全选"
    }

    override fun setEmptyOperator(empty: JAdapterEmptyOperator) {
        with(empty) {
            setEmptyImage(R.drawable.ic_empty_history)
            setEmptyDesc("你还没有看过攻略")
        }
    }

    /**
     * Returning false keeps tv_history_all as the clear-all button: reset() labels it 一键清空 and
     * onViewClick asks before deleting every record.
     */
    override fun isEditMode() = false

    override fun getLayoutId(): Int = R.layout.activity_history_record

    override fun createAdapter() = HistoryRecordAdapter(this)

    /**
     * Both bottom buttons send their clicks to this activity, and onViewClick dispatches them by
     * id.
     */
    override fun onDataReady() {
        findViewById<TextView>(R.id.tv_history_all).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_history_delete).setOnClickListener(this)
    }

    /**
     * Any menu item toggles the adapter's edit mode; the item itself is not inspected.
     */
    override fun onMenuItemClick(item: MenuItem) {
        historyAdapter.toggleEditMode()
    }

    override fun setDeleteEnabled(enabled: Boolean) {
        findViewById<TextView>(R.id.tv_history_delete).isEnabled = enabled
    }

    override fun onViewClick(v: View) {
        when (v.id) {
            R.id.tv_history_delete -> {
                // The text embeds the current selected count, so 3 selected gives 是否删除这3条记录？. The
                // ids are read again inside onClick, at the moment the user confirms.
                DialogUtils.showInfoDialog(this, DialogInfo("是否删除这${historyAdapter.getSelectedCount()}条记录？"), object : IDialogClick() {
                    override fun onClick() {
                        presenter.deleteRecords(historyAdapter.getSelectedLogIds())
                    }
                })
            }
            R.id.tv_history_all -> {
                if (isEditMode()) {
                    historyAdapter.toggleSelectAll()
                } else {
                    DialogUtils.showInfoDialog(this, DialogInfo("是否删除所有记录？"), object : IDialogClick() {
                        override fun onClick() {
                            presenter.deleteAllRecords()
                        }
                    })
                }
            }
        }
    }

    /**
     * Menu enablement follows allChecked, which stays false until setEmptyVisible runs, so 编辑
     * starts disabled.
     */
    override fun initContent() {
        getTitleBar().setMenuText("编辑")
        getTitleBar().setMenuTextColor(getContextColor(this,R.color.toolbar_title_color))
        getTitleBar().setMenuEnabled(allChecked)
        setStatusBarColor(getContextColor(this,R.color.status_bar_color))
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    /**
     * Holds the last value passed to setEmptyVisible so initContent can apply it to the menu.
     */
    private var allChecked = false

    override fun setEmptyVisible(visible: Boolean) {
        allChecked = visible
        getTitleBar().setMenuEnabled(visible)
    }

    /**
     * The count goes straight to the adapter's deleteSelected; nothing is displayed here.
     */
    override fun showRecordCount(count: Int) {
        historyAdapter.deleteSelected(count)
    }

    /**
     * A translationY of 0 puts the bar in its laid-out place, and translating by its own height
     * moves it fully below that place, so a 150 px bar ends at 150f. The move lasts 200 ms.
     */
    private fun showBottomAnimator(show: Boolean) {
        findViewById<LinearLayout>(R.id.ly_history_bottom).animate().translationY(if (show) 0f else findViewById<LinearLayout>(R.id.ly_history_bottom).height.toFloat()).setDuration(200L).start()
    }

    override fun isRefreshEnabled() = false
}
