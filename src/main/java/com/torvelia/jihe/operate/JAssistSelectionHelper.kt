/*
 * Runs a two-step choice inside a drawer: the user picks an assist from a list, then optionally a
 * stage, and the result is saved before the callback is called. The inner presenter receives the
 * assist list and reorders it by the locally saved helper-id order when that order still matches.
 * It then hands the list to showAssists to build rows. Clicking a row asks the presenter for
 * stages, and that data reaches insertAssistStageData. finishSelection saves the assist, calls the
 * callback and moves the chosen id to the front of the saved order. drawer and callback are
 * lateinit, so they must be assigned before any of this runs.
 */
package com.torvelia.jihe.operate

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.StringUtils
import com.torvelia.base.presenter.JBasePresenter
import com.torvelia.base.loadImage
import com.torvelia.base.showToast
import com.torvelia.base.view.JBaseView
import com.torvelia.data.manager.JAssistMgr
import com.torvelia.data.model.JGlobalModel
import com.torvelia.data.model.bean.AssistInfo
import com.torvelia.data.model.bean.AssistStageInfo
import com.torvelia.jihe.R
import com.torvelia.library.widget.drawer.AdvanceDrawerLayout
import com.torvelia.library.widget.image.ShapedImageView

class JAssistSelectionHelper {
    /**
     * Every view is looked up from this drawer, so any call made before it is assigned throws.
     */
    private lateinit var drawer: AdvanceDrawerLayout
    private val presenter = AssistSelectionPresenter()
    private lateinit var callback: () -> Unit

    /**
     * Set only by a row click; insertAssistStageData reads it with !!, so stage data must arrive
     * after a row has been clicked.
     */
    private var assistInfo: AssistInfo? = null
    private var stageInfo: AssistStageInfo? = null
    private val assistList = ArrayList<AssistInfo>()
    /**
     * Once true, showAssists keeps the existing rows; the presenter sets it to false when the rows
     * must be rebuilt.
     */
    private var assistsInflated = false
    /**
     * When true, a row click finishes the choice at once instead of loading stages.
     */
    private var selectionLocked = false

    /**
     * Order of helper ids written by saveAssistOrder; null until showAssists seeds it or the
     * presenter assigns it.
     */
    private var helperIds: ArrayList<String>? = null

    fun showAssists(data: List<AssistInfo>) {
        drawer.findViewById<LinearLayout>(R.id.ly_assist_select_stage).visibility = View.GONE
        drawer.findViewById<LinearLayout>(R.id.ly_assist_select_game).visibility = View.VISIBLE
        drawer.findViewById<ScrollView>(R.id.ly_assist_wrapper).visibility = View.VISIBLE
        drawer.findViewById<LinearLayout>(R.id.ly_selection_failed).visibility = View.GONE
        drawer.findViewById<LinearLayout>(R.id.ly_selection_loading).visibility = View.GONE

        // Only the first call seeds the order from this data; later calls keep the order already
        // held.
        if (helperIds == null) {
            helperIds = ArrayList<String>()
            data.map { helperIds!!.add(it.helper_id) }
        }

        assistList.clear()
        assistList.addAll(data)

        // Rows are built only once; later calls refresh assistList alone.
        if (!assistsInflated) addAssistViews(data)
    }

    private fun addAssistViews(list: List<AssistInfo>) {
        getAssistContainer().removeAllViews()
        for (assist in list) {
            val view = LayoutInflater.from(getContext()).inflate(R.layout.item_operate_assist, null)
            view.findViewById<ShapedImageView>(R.id.iv_assist_bg).loadImage(assist.bg_icon, placeResId = R.drawable.pic_game_cover)
            view.findViewById<TextView>(R.id.tv_assist_name).text = assist.game_name
            // Marks the row of the currently stored helper as selected.
            if (assist.helper_id == JAssistMgr.getHelperId()) view.isSelected = true
            // The tag carries the AssistInfo so the click handler can read it back.
            view.tag = assist
            view.setOnClickListener { v ->
                getAssistContainer().let {
                    // Clearing every row before selecting the clicked one keeps only a single row
                    // selected.
                    for (i in 0 until it.childCount) {
                        it.getChildAt(i).isSelected = false
                    }
                    it.indexOfChild(v)
                }
                val assist = view.tag as AssistInfo
                v.isSelected = true
                assistInfo = assist
                // When unlocked, the stage request goes out and its result comes back as stage
                // data. When locked, the row is moved to the top and the choice ends here.
                if (!selectionLocked) presenter.selectAssist(assist)
                else {
                    getAssistContainer().run {
                        removeView(view)
                        addView(view, 0)
                    }
                    finishSelection()
                }
            }
            // Each row is 94dp high with an 8dp gap below it.
            val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ConvertUtils.dp2px(94f))
            lp.bottomMargin = ConvertUtils.dp2px(8f)
            getAssistContainer().addView(view, lp)
        }
        assistsInflated = true
    }

    private fun getAssistContainer() = drawer.findViewById<LinearLayout>(R.id.ly_assist_container)

    private fun getStageContainer() = drawer.findViewById<LinearLayout>(R.id.ly_assist_stage_container)

    /**
     * Empty stage data ends the choice with no stage. A stored stage for this helper with a
     * non-empty id is reused without showing the list. Only otherwise is the stage panel shown.
     */
    fun insertAssistStageData(data: List<AssistStageInfo>) {
        if (data.isEmpty()) {
            finishSelection()
            return
        }
        val lastSelectedStageId = JAssistMgr.getStageInfo(assistInfo!!.helper_id)
        if (!StringUtils.isEmpty(lastSelectedStageId.game_stage_id)) {
            assistInfo?.stage_info = lastSelectedStageId
            finishSelection()
            return
        }

        drawer.findViewById<LinearLayout>(R.id.ly_assist_select_stage).visibility = View.VISIBLE
        drawer.findViewById<LinearLayout>(R.id.ly_assist_select_game).visibility = View.GONE

        // Confirm stays disabled until a stage row is clicked.
        drawer.findViewById<TextView>(R.id.tv_assist_stage_confirm).let {
            it.isEnabled = false
            it.isSelected = false
        }

        // Cleared so that a stage from an earlier assist is never confirmed.
        stageInfo = null
        getStageContainer().removeAllViews()
        var view: View
        for ((index, assist) in data.withIndex()) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_operate_assist_stage, null)
            view.findViewById<TextView>(R.id.tv_stage_title).text = assist.title
            view.findViewById<TextView>(R.id.tv_stage_desc).text = assist.description

            view.tag = assist

            // Preselects the stage whose id matches the stored one and holds it in stageInfo.
            if (assist.game_stage_id == JAssistMgr.getStageId()) {
                view.isSelected = true
                stageInfo = assist
            }

            view.setOnClickListener { v ->
                getStageContainer().let {
                    for (i in 0 until it.childCount) {
                        it.getChildAt(i).isSelected = false
                    }
                }
                val assist = v.tag as AssistStageInfo
                v.isSelected = true
                stageInfo = assist
                drawer.findViewById<TextView>(R.id.tv_assist_stage_confirm).isEnabled = true
            }

            val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ConvertUtils.dp2px(80f))
            // Only rows after the first get a top gap, so three rows get 0, 12 and 12dp.
            if (index != 0) {
                lp.topMargin = ConvertUtils.dp2px(12f)
            }
            getStageContainer().addView(view, lp)
        }

        // The stage is written into assistInfo before finishing, so saveSelectedAssist stores it.
        drawer.findViewById<TextView>(R.id.tv_assist_stage_confirm).setOnClickListener {
            if (stageInfo == null) showToast("请选择阶段")
            else {
                assistInfo?.stage_info = stageInfo!!
                finishSelection()
            }
        }
    }

    /**
     * The assist is saved before the callback runs, then the order is updated.
     */
    private fun finishSelection() {
        JAssistMgr.saveSelectedAssist(assistInfo)
        callback()
        if (helperIds != null) {
            // move the selected assist's id to the front of the saved order
            val index = helperIds?.indexOf(assistInfo?.helper_id)
            // For example, [a,b,c] with c chosen becomes [c,a,b]. If the id is absent, the order
            // is saved unchanged.
            if (index != -1) {
                val s = helperIds!![index!!]
                helperIds?.removeAt(index)
                helperIds?.add(0, s)
            }
            JAssistMgr.saveAssistOrder(helperIds!!)
        }
    }

    private fun getContext(): Context = drawer.context

    /**
     * Keeps the game panel but replaces its list with the failure view.
     */
    private fun showFailedView() {
        drawer.findViewById<LinearLayout>(R.id.ly_assist_select_stage).visibility = View.GONE
        drawer.findViewById<LinearLayout>(R.id.ly_assist_select_game).visibility = View.VISIBLE
        drawer.findViewById<ScrollView>(R.id.ly_assist_wrapper).visibility = View.GONE
        drawer.findViewById<LinearLayout>(R.id.ly_selection_failed).visibility = View.VISIBLE
        drawer.findViewById<LinearLayout>(R.id.ly_selection_loading).visibility = View.GONE
    }

    inner class AssistSelectionPresenter : JBasePresenter<JBaseView>() {
        override fun sendListData(dataType: Int, originOrderData: List<Any>) {
            when (dataType) {
                // assist list
                -16776957 -> {
                    // Locally saved helper-id order.
                    val list = JAssistMgr.loadAssistOrder()
                    if (list == null || list.size != originOrderData.size) {
                        // 如果本地保存的辅助排序索引长度和获取的辅助列表不等，直接展示未排序的辅助恢复列表
                        assistsInflated = false
                        showAssists(originOrderData as List<AssistInfo>)
                        return
                    }
                    // list2 holds the fetched assists rearranged into the saved order, and list3
                    // holds the fetched ids in fetched order. For example, saved [b,a] and fetched
                    // [a,b] give list2 [b,a].
                    val list2 = ArrayList<AssistInfo>()

                    val list3 = ArrayList<String>()
                    (originOrderData as ArrayList<AssistInfo>).map { list3.add(it.helper_id) }
                    for (id in list) {
                        if (!list3.contains(id)) {
                            // 本地保存的id列表中有id在拉取的辅助列表中找不到，清空list2,重置list3展示拉取的辅助列表
                            list2.clear()
                            break
                        }
                        val index = list3.indexOf(id)
                        list2.add(originOrderData[index])
                    }
                    // A non-empty list2 means every saved id was found, so the rows follow the
                    // saved order.
                    if (list2.isNotEmpty()) {
                        showAssists(list2)
                        helperIds = list
                    } else {
                        // Otherwise the fetched order replaces the saved one and the rows are
                        // rebuilt from it.
                        JAssistMgr.saveAssistOrder(list3)
                        helperIds = list3
                        assistsInflated = false
                        showAssists(originOrderData as List<AssistInfo>)
                    }
                }

                // stage list
                -16776956 -> insertAssistStageData(originOrderData as List<AssistStageInfo>)
            }
        }

        /**
         * A failed assist list shows the failure panel, while a failed stage load only shows a
         * toast.
         */
        override fun onMessage(err_type: Int, err_msg: String?) {
            when (err_type) {
                -16776957 -> showFailedView()
                -16776956 -> showToast(err_msg)
            }
        }

        /**
         * Builds a JGlobalModel on this presenter with the drawer's context and no dialog, then
         * requests stages for the helper id.
         */
        fun selectAssist(assistInfo: AssistInfo) {
            JGlobalModel(this).run {
                setContext(this@JAssistSelectionHelper.getContext())
                setDialog(false)
                loadAssistStage(assistInfo.helper_id)
            }
        }

    }
}
