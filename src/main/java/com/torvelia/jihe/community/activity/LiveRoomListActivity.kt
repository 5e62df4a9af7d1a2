/*
 * Shows a refreshable two-column grid of live rooms for one game, with a header whose label opens
 * a game picker. The game id arrives through the router and goes into the list's query indicator,
 * which is what the base refresh activity queries with. initContent hides parts of the header and
 * clears the label's arrow, and showGameList puts the arrow back only when a game list can be
 * shown. The label starts handling taps only once onDataReady has run, and taps then reach
 * onViewClick.
 */
package com.torvelia.jihe.community.activity

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.torvelia.base.activity.JBaseRefreshActivity
import com.torvelia.base.adapter.JAdapterEmptyOperator
import com.torvelia.base.annotation.Adapter
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.data.model.bean.LiveRoomListQueryIndicator
import com.torvelia.data.model.bean.community.CommunityHomeHead
import com.torvelia.jihe.community.R
import com.torvelia.jihe.community.presenter.LiveRoomPresenter
import com.torvelia.jihe.community.view.ILiveRoomView

/**
 * 描述：直播房间列表
 *
 */
@Presenter(LiveRoomPresenter::class)
@Adapter(LiveRoomAdapter::class)
@Route(path = "/community/live_room/activity")
class LiveRoomListActivity : JBaseRefreshActivity<ILiveRoomView, LiveRoomPresenter>(), ILiveRoomView {

    //输入项 Start --------------

    /**
     * 游戏id，接收Router参数
     */
    @JvmField
    @Autowired(name = "game_id")
    var gameId = "0"

    //输入项 End-----------------

    //view Start ----------------

    private var pinTextView : android.widget.TextView? = null
    /**
     * Found in initContent and hidden there at once.
     */
    private var headerIconView: View? = null

    //view End------------------

    //下级回调 Start ----------------

    override fun injectRouteParams() {
        // Injection must come first, otherwise gameId keeps its default "0" when it is copied
        // below.
        ARouter.getInstance().inject(this);
        // The base class's query indicator carries the game id into the list query.
        getQueryIndicator().gameId = gameId
    }

    /**
     * 直播列表的查询条件
     */
    override fun getQueryIndicator(): LiveRoomListQueryIndicator {
        // Works only if the base class builds a LiveRoomListQueryIndicator for this screen;
        // otherwise the cast throws.
        return super.getQueryIndicator() as LiveRoomListQueryIndicator
    }

    /**
     * 初始化View
     */
    override fun initContent() {
        setTitle("游戏直播间")
        val headTextView = findViewById<View>(R.id.tv_header_pin_show_title) as TextView
        headTextView.text = "当前选择"

        // The label's arrow is removed below until showGameList confirms there is a list to pick
        // from.
        pinTextView  = findViewById<View>(R.id.community_head_pin_type_name) as TextView?
        headerIconView  = findViewById<View>(R.id.header_pin_icon)

        // 隐藏顶部分割线
        findViewById<View>(R.id.header_top_divide_line).visibility = View.GONE

        pinTextView?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        // Assumes the layout contains header_pin_icon; otherwise the !! throws.
        headerIconView!!.visibility = View.GONE
    }

    override fun onViewClick(v: View) {
        when (v.getId()) {
            // Reached only after onDataReady has registered this activity as the label's click
            // listener.
            R.id.community_head_pin_type_name -> presenter.showDropDownPop(this,  pinTextView!!)
            else -> {
            }
        }
    }

    /** The screen's title ("游戏直播间") goes in the toolbar. */
    override fun hasToolbar() = true

    override fun isLoadMoreEnabled(): Boolean {
        return true
    }

    override fun showGameList(canShow: Boolean, list: MutableList<CommunityHomeHead.CommunityGameInfo>?) {
        // Shows a down arrow when canShow is true and removes it otherwise; the list itself is not
        // read here.
        pinTextView?.setCompoundDrawablesWithIntrinsicBounds(0, 0, if (canShow) R.drawable.community_ic_arrow_down else 0, 0)
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        // Rooms are laid out two per row.
        return GridLayoutManager(this, 2)
    }

    override fun getLayoutId(): Int {
        return R.layout.community_activity_live_room_list
    }

    override fun onDataReady() {
        // The label becomes tappable only after the data is ready, so the dropdown cannot open on
        // an empty list.
        pinTextView?.setOnClickListener(this)
    }

    override fun setEmptyOperator(empty: JAdapterEmptyOperator) {
        // Shown by the base adapter when the query returns no rooms.
        empty.setEmptyImage(R.drawable.community_ic_empty_live)
        empty.setEmptyDesc("暂无直播")
    }

    //下级回调 End------------------

}
