/*
 * Lists the current user's topics and supports an edit mode for selecting rows and deleting them,
 * alongside swipe-to-delete on single rows. The title menu toggles edit mode, and the adapter's
 * isEditMode flag drives the bottom delete bar, the menu text and whether rows can slide. Deletes
 * go to the presenter, which reports back through showTopicCount and showReplyCount; those
 * callbacks remove rows locally and fall back to the empty state once the list drains. The
 * emptyShown flag, set by showEmpty and hideEmpty, makes menu taps do nothing while the empty
 * state is up.
 */
package com.torvelia.jihe.ucenter.activity

import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torvelia.base.activity.JBaseRefreshActivity
import com.torvelia.base.annotation.Adapter
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.event.bean.MyTopicEvent
import com.torvelia.base.getContextColor
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.navigateTo
import com.torvelia.base.window.dialog.DialogInfo
import com.torvelia.base.window.dialog.DialogUtils
import com.torvelia.base.window.dialog.IDialogClick
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.bean.SpecialQueryIndicator
import com.torvelia.jihe.ucenter.adapter.TopicAdapter
import com.torvelia.jihe.ucenter.presenter.MyTopicPresenter
import com.torvelia.jihe.ucenter.view.ITopicView
import com.torvelia.library.widget.sliderecycleview.SlideRecycleView
import com.galmetec.resources.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *   我的话题
 */
@Adapter(TopicAdapter::class)
@Presenter(MyTopicPresenter::class)
@Route(path = "/ucenter/my/topic/activity")
class MyTopicActivity : JBaseRefreshActivity<ITopicView, MyTopicPresenter>(), ITopicView {

    /**
     * The base indicator is cast to SpecialQueryIndicator, so it must be that type, or any query
     * will throw ClassCastException.
     */
    override fun getQueryIndicator(): QueryIndicator {
        return getSpecialIndicator()
    }

    fun getSpecialIndicator(): SpecialQueryIndicator {
        return super.getQueryIndicator() as SpecialQueryIndicator
    }

    /**
     * Writes the logged-in user's uid into the query indicator, so list requests are tied to
     * UserInfoMgr.uid.
     */
    override fun injectRouteParams() {
        getSpecialIndicator().uid = (UserInfoMgr.uid)
    }

    override fun initContent() {
        super.initContent()
        setupEditTitle()

        findViewById<SlideRecycleView>(R.id.global_refresh_view).setSlideThreshold(-1)
    }

    /**
     * Click listeners are attached only once data is ready, not in initContent. Each `!!` throws
     * if the layout lacks that view.
     */
    override fun onDataReady() {
        super.onDataReady()
        findViewById<TextView>(R.id.tv_delete_all)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_delete)!!.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.layout_create_topic)!!.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.layout_create_topic_empty)!!.setOnClickListener(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_topic
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    /**
     * Set true by showEmpty and false by hideEmpty. While true, onMenuItemClick returns at once,
     * because the menu text has been blanked.
     */
    private var emptyShown = false;
    //编辑按钮
    private fun setupEditTitle() {
        getTitleBar().setMenuText("编辑")
        getTitleBar().setMenuTextColor(getContextColor(this, R.color.text_highlight))
    }

    override fun onMenuItemClick(menuItem: MenuItem) {
        super.onMenuItemClick(menuItem)
        if (emptyShown) {
            return
        }
        // The current mode is read before anything changes, so each branch below acts on the mode
        // being left, and the last steps store its negation.
        var ua: TopicAdapter = getRefreshAdapter() as TopicAdapter
        var uE: Boolean = ua.isEditMode

        // Entering edit mode shows the bottom bar, switches the menu to "取消", closes any row that
        // is slid open and disables sliding so swipe-to-delete cannot run during selection.
        if (!uE) {
            findViewById<LinearLayout>(R.id.ly_history_bottom)!!.visibility = View.VISIBLE
            getTitleBar().setMenuText("取消")
            findViewById<SlideRecycleView>(R.id.global_refresh_view).closeSlidingItem()
            findViewById<SlideRecycleView>(R.id.global_refresh_view).setSlideDisabled(true)
        } else {
            findViewById<LinearLayout>(R.id.ly_history_bottom)!!.visibility = View.GONE
            getTitleBar().setMenuText("编辑")
            findViewById<SlideRecycleView>(R.id.global_refresh_view).setSlideDisabled(false)
            getTopicAdapter().deselectAll()
        }
        // In both directions the selection is cleared, the mode is flipped, the delete button is
        // recolored for a zero count and the whole list is redrawn so rows show or hide their edit
        // state.
        getTopicAdapter().clearSelection()
        getTopicAdapter().isEditMode = !uE
        updateDeleteButton()
        getTopicAdapter().notifyDataSetChanged()
    }

    /**
     * Goes through the overridden getRefreshAdapter, so each call also sets the delete/select
     * listener again.
     */
    fun getTopicAdapter(): TopicAdapter {
        return getRefreshAdapter() as TopicAdapter
    }

    override fun getWhiteColor(): Int {
        return getContextColor(this, R.color.white)
    }

    override fun onViewClick(v: View) {
        when (v.id) {
            R.id.tv_delete_all -> {
                // "Delete all" always asks for confirmation first, and only a confirm calls
                // presenter.deleteAll.
                DialogUtils.showInfoDialog(this, DialogInfo("是否删除所有记录？"), object : IDialogClick() {
                    override fun onClick() {
                        getPresenter().deleteAll()
                    }
                })
            }

            R.id.tv_delete -> {
                // Nothing happens when no row is selected. Otherwise the prompt includes the
                // count; with 3 selected it reads "是否删除这3条记录？".
                if (getTopicAdapter().getSelectedCount() > 0) {
                    DialogUtils.showInfoDialog(this, DialogInfo("是否删除这" + getTopicAdapter().getSelectedCount() + "条记录？"), object : IDialogClick() {
                        override fun onClick() {
                            getPresenter().deleteMyTopic(getTopicAdapter().getSelectedCourseIds())
                        }
                    })
                }
            }
            // Both create-topic entries are ignored while edit mode is on.
            R.id.layout_create_topic, R.id.layout_create_topic_empty -> {
                if (!(getRefreshAdapter() as TopicAdapter).isEditMode) {
                    navigateTo("/ucenter/create/topic/activity")
                }
            }
        }
    }

    /**
     * Each call sets a new listener object on the adapter returned by the base class, replacing
     * any earlier one.
     */
    override fun getRefreshAdapter(): BaseQuickAdapter<out Any, out BaseViewHolder> {
        var ua = super.getRefreshAdapter()
        (ua as TopicAdapter).setOnDeleteClickListener(object : TopicAdapter.OnDeleteClickLister {
            // A swipe delete sends the single row's msgId to deleteMyTopic. The delete button
            // sends getSelectedCourseIds() to the same method.
            override fun onDeleteClick(view: View, position: Int, msgId: String) {
                getPresenter().deleteMyTopic(msgId)
            }

            // Selecting or deselecting a row recolors the delete button with the same
            // zero/non-zero rule as updateDeleteButton.
            override fun onItemSelect(view: View, position: Int, msgId: String) {
                if (getTopicAdapter().getSelectedCount() == 0) {
                    findViewById<TextView>(R.id.tv_delete).setTextColor(getContextColor(this@MyTopicActivity, R.color.text_disabled))
                } else {
                    findViewById<TextView>(R.id.tv_delete).setTextColor(getContextColor(this@MyTopicActivity, R.color.text_highlight))
                }
            }
        })
        return ua
    }

    /**
     * Only the color changes: the disabled color at zero selected, the highlight color otherwise.
     * The tv_delete handler still checks the count itself.
     */
    fun updateDeleteButton() {
        if (getTopicAdapter().getSelectedCount() == 0) {
            findViewById<TextView>(R.id.tv_delete).setTextColor(getContextColor(this, R.color.text_disabled));
        } else {
            findViewById<TextView>(R.id.tv_delete).setTextColor(getContextColor(this, R.color.text_highlight));
        }
    }

    /**
     * Acts only when the adapter holds no rows. The menu text becomes a single space, emptyShown
     * is set, and the create row and both divider lines are hidden.
     */
    override fun showEmpty() {
        if (getTopicAdapter().dataSize <= 0) {
            findViewById<RelativeLayout>(R.id.empty_view)!!.visibility = View.VISIBLE
            getTitleBar().setMenuText(" ")
            emptyShown = true
            findViewById<LinearLayout>(R.id.layout_create_topic)!!.visibility = View.GONE
            findViewById<View>(R.id.line1)!!.visibility = View.GONE
            findViewById<View>(R.id.line2)!!.visibility = View.GONE
        }
    }

    /**
     * Runs unconditionally and restores what showEmpty hid. In edit mode it keeps "取消" and resets
     * any selection, recoloring the delete button; otherwise the menu reads "编辑".
     */
    override fun hideEmpty() {
        findViewById<RelativeLayout>(R.id.empty_view)!!.visibility = View.GONE
        emptyShown = false
        if (getTopicAdapter().isEditMode) {
            getTitleBar().setMenuText("取消")
            getTopicAdapter().clearSelection()
            getTopicAdapter().deselectAll()
            updateDeleteButton()
        } else {
            getTitleBar().setMenuText("编辑")
        }
        findViewById<LinearLayout>(R.id.layout_create_topic)!!.visibility = View.VISIBLE
        findViewById<View>(R.id.line1)!!.visibility = View.VISIBLE
        findViewById<View>(R.id.line2)!!.visibility = View.VISIBLE
    }

    /**
     * When rows are selected, they are removed, the button is recolored if the count is now zero,
     * and any slid-open row is closed. Otherwise the count is passed to removeByType.
     */
    override fun showTopicCount(count: Int) {
        if (getTopicAdapter().hasSelectedTopic()) {
            getTopicAdapter().removeSelectedTopic()
            if (getTopicAdapter().getSelectedCount() == 0) {
                updateDeleteButton()
            }
            findViewById<SlideRecycleView>(R.id.global_refresh_view).closeSlidingItem()
        } else {
            getTopicAdapter().removeByType(count)
        }
        // If that removal emptied the list, the screen shows the empty state, hides the bottom
        // bar, leaves edit mode and re-enables sliding. The menu text stays blank from showEmpty.
        if (getRefreshAdapter().data.size == 0) {
            showEmpty()
            findViewById<LinearLayout>(R.id.ly_history_bottom)!!.visibility = View.GONE
            getTopicAdapter().isEditMode = false
            findViewById<SlideRecycleView>(R.id.global_refresh_view).setSlideDisabled(false)
        }
    }

    /**
     * Only clears the adapter's selected-topic state; the count is not used.
     */
    override fun showReplyCount(count: Int) {
        if (getTopicAdapter().hasSelectedTopic()) {
            getTopicAdapter().clearSelectedTopic()
        }
    }

    /**
     * Any MyTopicEvent reloads the first page on the main thread. The event's contents are not
     * read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMyTopicChange(d: MyTopicEvent) {
        getPresenter().loadFirstPage()
    }
}
