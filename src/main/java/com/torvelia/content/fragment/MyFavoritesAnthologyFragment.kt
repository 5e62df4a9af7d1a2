/*
 * Lists the user's favorite anthologies with the same setup as the other favorite fragments:
 * game_id is set to "0" and loadFavorites is called with 3. Tapping the current-game label or its
 * icon opens the presenter's game popup anchored to layout_select_game, and the chosen game's
 * title comes back through showGameItem. A UserEvent of type 16 finishes the host activity. No
 * favorite or collect event is subscribed here, so the list is not reloaded when such events are
 * posted.
 */
package com.torvelia.content.fragment

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.torvelia.base.activity.JBaseActivity
import com.torvelia.base.adapter.JAdapterEmptyOperator
import com.torvelia.base.annotation.Adapter
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.event.bean.UserEvent
import com.torvelia.base.fragment.JBaseRefreshFragment
import com.torvelia.base.indicator.FavQueryIndicator
import com.torvelia.content.R
import com.torvelia.content.adapter.MyFavAnthologyAdapter
import com.torvelia.content.presenter.MyFavoritesAnthologyPresenter
import com.torvelia.content.view.ICollectionListView
import com.torvelia.data.model.bean.ucenter.GameBean
import kotlinx.android.synthetic.main.fragment_my_favorites.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/content/fragment/favorites_anthology")
@Presenter(MyFavoritesAnthologyPresenter::class)
@Adapter(MyFavAnthologyAdapter::class)
class MyFavoritesAnthologyFragment : JBaseRefreshFragment<ICollectionListView, MyFavoritesAnthologyPresenter>(), ICollectionListView {

    /**
     * Narrows the base query object to FavQueryIndicator so game_id can be set; throws
     * ClassCastException if the base supplies another type.
     */
    override fun getQueryIndicator(): FavQueryIndicator = super.getQueryIndicator() as FavQueryIndicator
    override fun showGameList(gameList: List<GameBean>) {

    }

    override fun showGameItem(info: GameBean) {
        tv_current_select.text = info.title
    }

    /**
     * 点击当前所选游戏或其图标时弹出游戏选择
     */
    override fun onViewClick(v: View) {
        when (v) {
            // The cast needs a JBaseActivity host.
            tv_current_select, iv_sort_action -> presenter.showGameSortPopup(activity as JBaseActivity<*,*>, layout_select_game)
            else ->{}
        }
    }

    override fun initContent() {
        // Set before the load request so the first query carries this game id.
        getQueryIndicator().game_id = "0"
        refreshLayout.setBackgroundResource(R.color.white)
        presenter.loadFavorites(3)
    }

    override fun onFragmentReady() {
        super.onFragmentReady()
        tv_current_select.setOnClickListener(this)
        iv_sort_action.setOnClickListener(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_favorites
    }

    override fun isRefreshing(): Boolean = true

    override fun isRefreshEnabled(): Boolean = false

    override fun setEmptyOperator(empty: JAdapterEmptyOperator) {
        empty.setEmptyImage(R.drawable.ic_empty_favorite)
        empty.setEmptyDesc("你还没有收藏文集")
    }

    /**
     * 用户信息改变事件
     *
     * @param d 用户事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUserDataChanged(d: UserEvent) {
        when (d.eventType) {
            // Any other event type is ignored.
            16 -> activity?.finish()
            else ->{}
        }
    }
}
