/*
 * Shows a pull-to-refresh list of records in which a menu item toggles an edit mode that slides in
 * a bottom bar for deleting the selected records or all of them. A long press opens a full-screen
 * popup whose one action deletes that single record. Each delete asks for confirmation first and
 * then calls the presenter. The popup finds its record through the position stored in its content
 * view's tag, so onItemLongClicked must set the tag before the popup is shown. Returning from
 * another activity reloads the first page.
 */
package com.torvelia.old.browse

import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.annotation.Keep
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torvelia.base.activity.JBaseRefreshActivity
import com.torvelia.base.adapter.JAdapterEmptyOperator
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.getContextColor
import com.torvelia.base.window.dialog.DialogInfo
import com.torvelia.base.window.dialog.DialogUtils
import com.torvelia.base.window.dialog.IDialogClick
import com.torvelia.old.R
import com.torvelia.vendor.UmengStatisticsMgr

/**
 * 带下拉刷新的
 */
@Route(path = "/old/activity/browse")
@Presenter(value = BrowserPresenter::class)
class BrowserActivity : JBaseRefreshActivity<IBrowserView, BrowserPresenter>(), IBrowserView {

    override fun onViewClick(v: View) {

    }

    private var isEditMode = false

    //编辑按钮View
    private val editView: View by lazy {
        // Inflated on first access, appended to the first child of the content view, and hidden.
        // That child must be a LinearLayout or the cast throws.
        val obtainView = View.inflate(this, R.layout.brV, null)
        (window.decorView.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as LinearLayout).addView(obtainView)
        obtainView.visibility = View.GONE
        bindEditClicks(obtainView)
        obtainView
    }

    private val adapter: BrowserAdapter by lazy { BrowserAdapter(presenter) }

    /**
     * Zero means the bar has never been shown. The first toggle sets it to 56dp and makes the bar
     * visible.
     */
    private var editBarHeight = 0

    private val popWindow: PopupWindow by lazy {
        val view = FrameLayout(this)
        val text = TextView(this)
        text.text = getString(R.string.bsE)
        text.setTextColor(getContextColor(text.context, R.color.bpi))
        val padding = SizeUtils.dp2px(16f)
        text.setPadding(0, padding, 0, padding)
        text.setOnClickListener {
            showDeleteDialog("这1条") {
                // The tag holds the position stored by onItemLongClicked. The non-null assertion
                // throws if the adapter has no item at that position.
                presenter.delete(adapter.getItem(view.tag as Int)!!
                        .logId.toString())
            }
            popWindow.dismiss()
        }
        text.setBackgroundColor(Color.WHITE)
        text.gravity = Gravity.CENTER
        view.addView(text, FrameLayout.LayoutParams(-1, -2).apply {
            gravity = Gravity.BOTTOM
        })
        view.setOnClickListener {
            popWindow.dismiss()
        }
        PopupWindow(view, -1, -1).apply {
            setBackgroundDrawable(ColorDrawable(getContextColor(this@BrowserActivity, R.color.bpa)))
        }
    }

    override fun onItemLongClicked(position: Int) {
        popWindow.contentView.tag = position
        popWindow.showAtLocation(window.decorView, Gravity.TOP, 0, 0)
    }

    override fun setAlreadySelectedState(isAllSelected: Boolean) {
        editView.findViewById<View>(R.id.SV).isEnabled = isAllSelected
    }

    override fun showCounts(selected: Int, all: Int) {
        adapter.setCounts(selected, all)
    }

    override fun setEmptyOperator(empty: JAdapterEmptyOperator) {
        empty.setEmptyDesc("你还没有看过攻略哦~")
        empty.setEmptyImage(R.drawable.aiZ)
    }

    private fun bindEditClicks(view: View) {
        view.findViewById<View>(R.id.SV).setOnClickListener {
            val selection = adapter.getSelectionInfo()
            // The selection is read when the button is clicked, before the dialog opens, and is
            // passed to setSortMode only if the user confirms.
            showDeleteDialog("这${adapter.getSelectedCount()}条") {
                presenter.setSortMode(selection)
            }
        }
        view.findViewById<View>(R.id.brj).setOnClickListener {
            showDeleteDialog("全部"){
                presenter.clearAll()
            }
        }
    }

    private fun showDeleteDialog(deleteFor: String, callback: () -> Unit) {
        DialogUtils.showInfoDialog(this, DialogInfo("确定删除" + deleteFor + "记录？"), object : IDialogClick() {
            override fun onClick() {
                callback.invoke()
            }
        })
    }

    override fun createAdapter(): BaseQuickAdapter<out Any, out BaseViewHolder> = this.adapter

    override fun initContent() {
        // Reading editView forces the lazy block to run, so the hidden bar is attached before any
        // toggle.
        editView
        getTitleBar().setMenuText(getString(R.string.edit))
    }

    /**
     * 点击菜单切换编辑状态
     */
    override fun onMenuItemClick(menuItem: MenuItem) {
        val isEdit = !isEditMode
        // toggleEditMode compares its argument with the old isEditMode to decide whether to
        // animate, so the field is updated only after the call.
        menuItem.title = toggleEditMode(isEdit)
        isEditMode = isEdit
        if(isEdit){
            UmengStatisticsMgr.trackBrowserEdit()
        }
    }

    private fun toggleEditMode(entering: Boolean): String{
        if (editBarHeight == 0) {
            editBarHeight = SizeUtils.dp2px(56f)
            editView.visibility = View.VISIBLE
        }
        var height1 = editBarHeight
        var height2 = 0
        val title = if (entering) {
            // This swaps the values so that entering animates from 0 to editBarHeight and leaving
            // animates from editBarHeight to 0.
            height1 = height2.also{ height2 = height1 }

            getString(R.string.cancel)
        } else {
            getString(R.string.edit)
        }
        // The bar animates only when the mode actually changes. For example, onClearComplete while
        // not in edit mode passes false with isEditMode false, so no animation runs.
        if (editBarHeight != 0 && entering != isEditMode) {
            // ObjectAnimator finds setBarHeight by the property name "barHeight", so that setter
            // must keep its name.
            ObjectAnimator.ofInt(this, "barHeight", height1, height2).setDuration(200).start()
        }
        if (!entering) {
            setBarHeight(0)
        }
        adapter.setEditMode(entering)
        return title
    }

    @Keep
    fun setBarHeight(height: Int) {
        editView.layoutParams.height = height
        editView.requestLayout()
    }

    override fun onClearComplete() {
        // isEditMode still holds the old value here, so the bar animates closed only if edit mode
        // was on.
        getTitleBar().setMenuText(toggleEditMode(false))
        isEditMode = false
        adapter.resetPositions()
    }

    override fun hasToolbar(): Boolean = true

    override fun showHasData(hasData: Boolean) {
        getTitleBar().setMenuVisible(hasData)
        getTitleBar().setMenuTextColor(if (hasData) getContextColor(this@BrowserActivity, R.color.bpj) else getContextColor(this@BrowserActivity, R.color.LS))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads after every result, whatever the request or result code.
        presenter.loadFirstPage()
    }

}
