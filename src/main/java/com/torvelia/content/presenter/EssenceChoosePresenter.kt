/*
 * Presenter for a refreshable list screen. loadData, loadList and chooseGood each build a fresh
 * EssenceChooseModel tied to this presenter. Results come back through sendListData: request type
 * -16777216 is reduced to one summed height for the view, and type 256 is passed on as
 * discussions.
 */
package com.torvelia.content.presenter

import android.content.Context
import com.blankj.utilcode.util.SPUtils
import com.torvelia.base.indicator.EssenceChooseQuery
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.presenter.JBaseRefreshPresenter
import com.torvelia.content.model.EssenceChooseModel
import com.torvelia.content.view.IEssenceChooseView
import com.torvelia.data.model.bean.GoodChooseEntity
import com.torvelia.data.model.bean.HotDiscussionBean

class EssenceChoosePresenter:JBaseRefreshPresenter<IEssenceChooseView>(){
    private val queryIndicator: EssenceChooseQuery = EssenceChooseQuery()

    override fun getQueryIndicator(): EssenceChooseQuery = queryIndicator
    /**
     * A load starts only when the indicator is an EssenceChooseQuery. Any other indicator is
     * ignored and nothing is sent.
     */
    override fun loadData(query: QueryIndicator) {
        if (query is EssenceChooseQuery) {
            val model = EssenceChooseModel(this)
            model.loadGamingElite(query.game_id)
        }
    }
    /**加载精选列表*/
    fun loadList(context: Context, page: Int) {
        val model = EssenceChooseModel(this)
        model.setDialog(true)
        model.setContext(context)
        // The game id comes from SPUtils storage under "game_id", not from queryIndicator, so this
        // list follows the last stored game rather than the paged query.
        val gameId = SPUtils.getInstance().getString("game_id")

        model.loadGamingHotRand(gameId, page.toString())
    }
    override fun sendListData(reqType: Int, data: List<Any>) {
        super.sendListData(reqType, data)
        when(reqType){
            -16777216->ifViewAttached {
                val isLinearLayout = data as ArrayList<GoodChooseEntity>
                // Item heights are added up. For example, items of 40, 60 and 100 give 300, which
                // the view receives along with whether the query is on its first page.
                var height = 0
                for (position in isLinearLayout) {
                    val itemType = position.getChildItemHeight(position)
                    height += itemType
                }
                ifViewAttached {
                    it.updateEssenceState(height, queryIndicator.isFirstPage)
                }
            }
            256->ifViewAttached {
                it.showDiscussions(data as java.util.ArrayList<HotDiscussionBean>)
            }
        }
    }
    /**选择点击统计*/
    fun chooseGood(itemId: String) {
        EssenceChooseModel(this).countPlayingItemClick2(itemId)
    }

}
