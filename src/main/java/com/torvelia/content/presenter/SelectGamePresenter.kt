/*
 * Orders the assistant list received for request -16776957 by a locally saved order of helper ids,
 * then passes it to the view. The list is shown in the saved order when the saved order has the
 * same size and every saved id appears in the server list. Otherwise the server order is saved
 * over the local one and the list is shown as received. insertAssistListData keeps a copy in
 * assistList and fills helperIds if no branch has set it. It shows the game list only while
 * layoutInflated is false.
 */
package com.torvelia.content.presenter

import com.torvelia.base.presenter.JBasePresenter
import com.torvelia.base.showToast
import com.torvelia.content.view.ISelectGameView
import com.torvelia.data.manager.JAssistMgr
import com.torvelia.data.model.bean.AssistInfo

//选择助手
class SelectGamePresenter : JBasePresenter<ISelectGameView>() {

    private var visible = true
    private var layoutInflated = false
    private var delayMillis = 200L

    private val assistList = ArrayList<AssistInfo>()
    private var helperIds: ArrayList<String>? = null

    override fun sendListData(params: Int, originOrderData: List<Any>) {
        when (params) {
            -16776957 -> {
                var list = originOrderData as ArrayList<AssistInfo>
                val localZhushous = JAssistMgr.loadAssistOrder()
                //判断之前是否有缓存数据
                if (localZhushous != null && localZhushous.size == originOrderData.size) {
                    //如果两者数量相同，则按照localZhushous的顺序重新排位呈现
                    val assistResorted = ArrayList<AssistInfo>()
                    //server list
                    val assistServiceTemp = ArrayList<String>()
                    // Ids are collected in server order, so an index in this list is also the
                    // index of that item in originOrderData.
                    originOrderData.forEach {
                        assistServiceTemp.add(it.helper_id)
                    }
                    //loop local zhushous list
                    for (temp in localZhushous) {
                        // The first match wins. With saved [b, a] and server [a, b], the result is
                        // [server[1], server[0]].
                        if (assistServiceTemp.contains(temp)) {
                            val indexOfServerList = assistServiceTemp.indexOf(temp)
                            assistResorted.add(originOrderData[indexOfServerList])
                        } else {
                            //说明两者虽然总数相等，但实际包含的数据是不同的
                            assistResorted.clear()
                            break
                        }
                    }
                    // This list is also empty when both lists were empty, so that case takes the
                    // server-order branch too.
                    if (assistResorted.isNotEmpty()) {
                        insertAssistListData(assistResorted)

//                        保存数据源
                        helperIds = localZhushous
                        // Returning here skips the layoutInflated reset, so a list already shown
                        // is not sent to the view again.
                        return
                    } else {
                        //本地顺序与服务端数据不一致，用服务端顺序覆盖本地缓存
                        JAssistMgr.saveAssistOrder(assistServiceTemp)
//                        保存数据源
                        helperIds = assistServiceTemp
                    }
                }
                // This reset makes insertAssistListData show the list, also when there is no saved
                // order or the sizes differ.
                layoutInflated = false
                insertAssistListData(originOrderData as List<AssistInfo>)
            }
        }
    }

    override fun onMessage(params: Int, m: String?) {
        when (params) {
            -16776957 -> {
                ifViewAttached {
                    it.onGameSelectFailed()
                }
            }

            -16776956 -> {
                showToast(m)
            }
        }
    }

    fun insertAssistListData(data: List<AssistInfo>) {
        // helperIds is built from the data only when no branch set it, and later calls keep it.
        if (helperIds == null) {
            helperIds = ArrayList()
            for (temp in data) {
                helperIds!!.add(temp.helper_id)
            }
        }
        assistList.clear()
        assistList.addAll(data)
        ifViewAttached {
            it.showEmptyState()
        }
        if (!layoutInflated) {
            inflateAssistLayout(data)
        }
    }

    private fun inflateAssistLayout(list: List<AssistInfo>) {
        ifViewAttached {
            // A new mutable list is passed, so the view does not share assistList.
            it.showGameList(list.toMutableList())
        }
        layoutInflated = true
    }
}
