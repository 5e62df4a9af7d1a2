/*
 * Shows a module's tags in a staggered grid and lets the user reorder them by dragging while in
 * edit mode. setupView reads the bundle values put by start, setting the span count, the adapter
 * style and the presenter's module id before the base setup runs. The first tools-changed callback
 * turns on edit mode and dragging, and the next one asks the presenter to save. onSaveSuccess then
 * leaves edit mode and posts a TagSaveEvent. A tag added through the event bus is moved to the top
 * and saved at once.
 */
package com.torvelia.old.tag

import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.support.v7.widget.helper.ItemTouchHelper
import android.content.Context
import android.view.View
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
import com.torvelia.base.event.bean.TagAddEvent
import com.torvelia.base.event.bean.TagSaveEvent
import com.torvelia.base.getContextColor
import com.torvelia.base.indicator.BundleBuilder
import com.torvelia.base.window.dialog.DialogInfo
import com.torvelia.base.window.dialog.DialogUtils
import com.torvelia.base.window.dialog.IDialogClick
import com.torvelia.data.model.bean.TagInfo
import com.torvelia.old.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Presenter(AllTagPresenter::class)
class AllTagsActivity : JBaseRefreshActivity<IAllTagView, AllTagPresenter>(), OnItemDragListener,
        IAllTagView {

    private var itemTouchHelper: ItemTouchHelper? = null
    private var spanCount = 4
    private var tagType: String = "1"
    override fun isLoadMoreEnabled(): Boolean = false
    /**
     * Built on first access, so it reads tagType at that moment: "1" gives the text adapter and
     * any other value gives the image adapter, while an access before setupView assigns tagType
     * always gives the text one.
     */
    private val adapter: AllTagAdapter by lazy {
        if (tagType == "1") {
            AllTagAdapter(this, this, R.layout.item_all_tag)
        } else {
            AllTagImgAdapter(this, this, R.layout.item_all_tag_img)
        }
    }

    override fun createAdapter(): BaseQuickAdapter<out Any, out BaseViewHolder> {
        return adapter
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        // Reads spanCount at call time, so it only gets the value from setupView if it is called
        // after that.
        return StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL)
    }

    override fun isRefreshEnabled(): Boolean {
        return true
    }

    override fun initContent() {
        getRecyclerView().setBackgroundColor(getContextColor(this@AllTagsActivity, R.color.white))
        getRecyclerView().setPadding(ConvertUtils.dp2px(10f), getRecyclerView().paddingTop,
                ConvertUtils.dp2px(10f), getRecyclerView().paddingBottom)
        val callback = ItemDragAndSwipeCallback(adapter)
        itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper!!.attachToRecyclerView(getRecyclerView())
        adapter.spanCount = spanCount
        // Each column gets an equal share of the screen width minus the 10 dp side padding set
        // above, for example a 1080 px screen with 30 px padding and 4 columns gives (1080 - 60) /
        // 4 = 255, and maxWidth is 3.6/4 of that, 229.
        adapter.width = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(10f) * 2) / spanCount
        adapter.maxWidth = (adapter.width * 3.6 / 4).toInt()
        adapter.setOnItemDragListener(this)
    }

    override fun setupView(parent: View) {
        val mId = BundleBuilder.decodeTargetId(this)
        val showCount = BundleBuilder.decodeString(this, "tag_show_count")
        // parseInt throws NumberFormatException on a non-numeric value, and a parsed 0 falls back
        // to 4 columns below.
        spanCount = Integer.parseInt(showCount)
        tagType = BundleBuilder.decodeString(this, "tag_type")
        if (spanCount == 0) {
            spanCount = 4
        }
        // The presenter gets its module id before super.setupView runs.
        getPresenter().initModuleId(mId)
        super.setupView(parent)
    }

    override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
        println(pos)
    }

    override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
        println(pos)
    }

    override fun onItemDragMoving(source: RecyclerView.ViewHolder?, from: Int,
                                  target: RecyclerView.ViewHolder?, to: Int) {
        println(from)
    }

    override fun openTagContent(tagInfo: TagInfo, isAdd: Boolean) {
        val level = tagInfo.level
        // Tags of level "2" or "3" open nothing; every other level opens the tag content screen
        // with this module id.
        if (level == "2" || level == "3") {
        } else {
            ARouter.getInstance()
                    .build("/old/activity/tagcontent")
                    .withString("tagId", tagInfo.tagId)
                    .withString("moduleId", presenter.mId)
                    .withString("tagName", tagInfo.tagName)
                    .withInt("type", 1)
                    .withBoolean("isAdd", isAdd)
                    .navigation()
        }
    }

    override fun onBackPressed() {
        // Leaving during edit mode asks for confirmation first, and confirming finishes the
        // activity without saving.
        if (!adapter.editMode) {
            super.onBackPressed()
        } else {
            val info = DialogInfo()
            info.setMessage(getString(R.string.tag_edit_quit_message))
            info.setTitle(getString(R.string.tag_edit_quit_title))
            DialogUtils.showInfoDialog(this, info, object : IDialogClick() {
                override fun onClick() {
                    finish()
                }
            })
        }
    }

    override fun onToolsChanged(tools: List<TagSectionEntity>) {
        // The same callback both enters edit mode and saves: outside edit mode it turns on
        // dragging, and inside it hands the list to the presenter, whose success path flips
        // editMode back.
        if (adapter.editMode) {
            presenter.saveTags(tools)
        } else {
            adapter.editMode = !adapter.editMode
            adapter.enableDragItem(itemTouchHelper!!)
            adapter.notifyDataSetChanged()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTagAddSuccess(t: TagAddEvent) {
        // Each non-header item whose tagId matches the event is moved to the top, and the whole
        // list is saved with edit mode forced on, so onSaveSuccess then turns it off.
        for (tag in adapter.data) {
            if (!tag.isHeader && tag.t.tagId == t.tagId) {
                adapter.moveToTop(tag)
                adapter.editMode = true
                presenter.saveTags(adapter.data)
            }
        }
    }

    companion object DataStoreKey {
        fun start(context: Context, moduleId: String, title: String, showCount: String, tagType: String) {
            // These bundle keys must match the ones read in setupView.
            BundleBuilder.create()
                    .putTargetId(moduleId)
                    .putTitle(title)
                    .putString("tag_show_count", showCount)
                    .putString("tag_type", tagType)
                    .finishAndSend(context, AllTagsActivity::class.java)
        }
    }

    override fun onRefreshData() {
        // Pull-to-refresh calls reloadAll, which loads with type 0 instead of the presenter's
        // usual type.
        presenter.reloadAll()
    }

    override fun onViewClick(v: View) {

    }

    override fun onSaveSuccess() {
        // Toggled rather than set to false, so this expects to run while edit mode is on; dragging
        // is then disabled and a TagSaveEvent with an empty string is posted through EventProxy.
        adapter.editMode = !adapter.editMode
        adapter.disableDragItem()
        adapter.notifyDataSetChanged()
        EventProxy.postTagSave(TagSaveEvent(""))
    }
}
