/*
 * Shows a refreshable list of the user's creations filtered by game and sort order, with every
 * filter held in the MyWriteQueryIndicator that the base refresh activity supplies. initContent
 * sets the game id to "0", sets the toolbar menu text and asks the presenter for the user;
 * showUserCenter then passes is_write to the adapter and toggles the permission notice.
 * showGameList stores the games and decides whether the game dropdown can open. Clicks on the sort
 * label or a dropdown choice first update the indicator and then reload the list.
 */
package com.torvelia.jihe.ucenter.activity

import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.torvelia.Constants
import com.torvelia.base.MyWriteQueryIndicator
import com.torvelia.base.activity.JBaseRefreshActivity
import com.torvelia.base.adapter.JAdapterEmptyOperator
import com.torvelia.base.annotation.Adapter
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.getContextColor
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.showPopupCompat
import com.torvelia.base.window.popup.PopupUtils
import com.torvelia.data.model.bean.ucenter.GameBean
import com.torvelia.data.model.bean.ucenter.UserCenterModel
import com.torvelia.jihe.ucenter.adapter.MyCreationAdapter
import com.torvelia.jihe.ucenter.presenter.MyCreationPresenter
import com.torvelia.jihe.ucenter.view.IMyCreationView

import com.galmetec.resources.R

@Adapter(MyCreationAdapter::class)
@Presenter(MyCreationPresenter::class)
@Route(path = "/ucenter/my/creation/activity")
class MyCreationActivity : JBaseRefreshActivity<IMyCreationView, MyCreationPresenter>(),
        IMyCreationView {
    /**
     * Stays null until showGameList runs; the dropdown only opens when it holds more than one
     * game.
     */
    private var gameList: ArrayList<GameBean>? = null
    /**
     * Toggles between 0 and 1 and is written to both sort and sort_type on the indicator.
     */
    private var order = 0
    /**
     * Last chosen dropdown position, passed back to the popup so it opens with that entry
     * preselected.
     */
    private var sortIndex: Int = 0
    private var writeType = 0

    override fun getQueryIndicator(): QueryIndicator = writeIndicator

    override fun getLayoutId(): Int = R.layout.activity_my_creation

    override fun initContent() {
        super.initContent()
        // Starts unfiltered by game before any dropdown choice is made.
        writeIndicator.setGame_id("0")
        initToolbar()
        getPresenter().loadUser()
    }

    /**
     * Click listeners are attached only once data is ready, so the filter controls do nothing
     * before that.
     */
    override fun onDataReady() {
        super.onDataReady()
        findViewById<ImageView>(R.id.iv_arrow).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_sort).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_game_name).setOnClickListener(this)
    }


    override fun onViewClick(v: View) {
        when (v.id) {
            R.id.tv_game_name, R.id.iv_arrow -> if (gameList != null && gameList!!.size > 1) {
                dropDownGameSortList(findViewById<RelativeLayout>(R.id.layout_select_game))
            }
            // Example: order 0 becomes 1 and shows the reverse icon; a second tap goes back to 0
            // and the default icon.
            R.id.tv_sort -> { if(order == 0){
                order =  1
                findViewById<TextView>(R.id.tv_sort).setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_sort_reverse,0)
            } else{
                order = 0
                findViewById<TextView>(R.id.tv_sort).setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.ic_sort_default, 0)
            }
                writeIndicator.sort = order
                writeIndicator.setSort_type(order)
                // Refresh runs after both indicator fields are set, so the reload uses the new
                // order.
                onRefreshRequested()
            }
        }
    }

    /**
     * 设置toolbar样式
     */
    private fun initToolbar() {
        getTitleBar().setMenuText("作者申明")
        getTitleBar().setMenuTextColor(getContextColor(this, R.color.toolbar_menu_text))
    }

    override fun onMenuItemClick(menuItem: MenuItem) {
        // Chooses one of two hosts by Constants.isFlagOn and opens the creator statement page
        // under it in the default web activity.
        val url1 = if (Constants.isFlagOn()) "https://api.app.example" else "http://test.api.app.example"
        ARouter.getInstance().build("/host/activity/default_web")
                .withString("url", url1 + "/web/creator_statement").navigation()
    }

    /**
     * A new list replaces any earlier one. With exactly one game its title is shown and the arrow
     * hidden; otherwise the all-games label and arrow show, but an empty list still leaves the
     * dropdown closed.
     */
    override fun showGameList(list: ArrayList<GameBean>) {
        gameList = ArrayList()
        gameList!!.clear()
        gameList!!.addAll(list)
        if (gameList != null && gameList!!.size == 1) {
            findViewById<TextView>(R.id.tv_game_name).text = gameList!![0].title
            findViewById<ImageView>(R.id.iv_arrow).visibility = View.GONE
            return
        }
        findViewById<TextView>(R.id.tv_game_name).text = "全部游戏"
        findViewById<ImageView>(R.id.iv_arrow).visibility = View.VISIBLE

    }

    /**
     * Casts the base indicator on every access, so the base class must create a
     * MyWriteQueryIndicator or this throws.
     */
    val writeIndicator: MyWriteQueryIndicator
        get() = super.getQueryIndicator() as MyWriteQueryIndicator

    override fun setEmptyOperator(empty: JAdapterEmptyOperator) {
        empty.setEmptyImage(R.drawable.ic_empty_list)
        empty.setEmptyDesc("暂无创作，请到创作者平台进行创作\n www.app.example/author")
    }

    fun dropDownGameSortList(anchorV: View) {
        if (gameList == null || gameList!!.size == 0) {
            return
        }
        anchorV.findViewById<ImageView>(R.id.iv_arrow).animate().rotation(180f).setDuration(200).start()
        // Titles are copied in list order, so a popup position indexes gameList directly.
        val sortValues = arrayOfNulls<String>(gameList!!.size)
        val location = IntArray(2)
        anchorV.getLocationOnScreen(location)
        val bottomY = getContentView2().height
        val height = anchorV.height
        // Space below the anchor is the content view height minus the anchor's bottom edge; for
        // example, a height of 1800 with the anchor top at 300 and height 100 gives 1400.
        val spaceBelow = bottomY - (location[1] + height)
        var index = 0
        for (s in gameList!!) {
            sortValues[index] = s.title
            index++
        }
        val window = PopupUtils.createFlexTagPopup(this, sortValues, sortIndex, spaceBelow, object : PopupUtils.SelectionCallback {
            override fun onOptionSelected(option: String?, position: Int) {
                // Saves the position for the next popup, switches the game filter and reloads from
                // the first page.
                sortIndex = position
                writeIndicator.setGame_id(gameList!![position].game_id)
                getPresenter().loadFirstPage()
                this@MyCreationActivity.findViewById<TextView>(R.id.tv_game_name).text = gameList!![position].title
            }

            // Turns the arrow back from the 180 degree rotation applied when the popup opened.
            override fun onPopupDismissed() {
                anchorV.findViewById<ImageView>(R.id.iv_arrow).animate().rotation(0f).setDuration(200).start()
            }
        })
        showPopupCompat(window, anchorV)
    }

    override fun hasToolbar(): Boolean {
       return true
    }

    /**
     * Hides the game filter bar and spacer after a delete; onRefreshDone shows them again.
     */
    override fun onDeleteSuccess() {
        findViewById<RelativeLayout>(R.id.layout_select_game).visibility = View.GONE
        findViewById<TextView>(R.id.tv_space).visibility = View.GONE
    }

    override fun onRefreshDone() {
        findViewById<RelativeLayout>(R.id.layout_select_game).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_space).visibility = View.VISIBLE
    }

    /**
     * Only TYPE_AUTHOR hides the permission notice; any other is_write value shows it.
     */
    override fun showUserCenter(userCenterModel: UserCenterModel) {
        writeType = userCenterModel.is_write
        (getRefreshAdapter() as MyCreationAdapter).setListType(writeType)
        if (userCenterModel.is_write == UserCenterModel.TYPE_AUTHOR) {
            findViewById<TextView>(R.id.tv_permission).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_permission).visibility = View.VISIBLE
        }
    }
}
