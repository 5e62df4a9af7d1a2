/*
 * Presenter for the assist page: loadData asks AssistPageModel for the page, passing the tags as
 * JSON and a one-shot dialog flag. Results then arrive in onData, onEvent and sendErrorData, each
 * dispatching on an integer type code. On a refresh, header data from the page wrapper is packed
 * into a style 99 module put ahead of the modules before the list is sent on, and the helper ids
 * it carries are kept in fields.
 */
package com.torvelia.old.home

import com.blankj.utilcode.util.ConvertUtils
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.presenter.JBaseRefreshPresenter
import com.torvelia.base.showToast
import com.torvelia.data.model.bean.AssistHeaderInfo
import com.torvelia.data.model.bean.AssistInfo
import com.torvelia.data.model.bean.HomeInfoWrapper
import com.torvelia.data.model.bean.ModuleBean
import com.torvelia.network.exception.ServerException
import com.torvelia.old.tag.TagsManager
import com.torvelia.old.tools.ToolsManager

class JAssistFragmentPresenter : JBaseRefreshPresenter<IAssistFragmentView>() {
    /**
     * Set before a load through setRefreshMode and passed to the model's setDialog; loadData
     * clears it again, so it applies to one request only.
     */
    private var refreshMode: Boolean = false
    private val bannerHeight = ConvertUtils.dp2px(90f)
    private val dividerHeight = ConvertUtils.dp2px(30f)
    private var assistId: String? = null
    private var helperId: String = "-1"
    private var tagsManager = TagsManager()
    private var toolsManager = ToolsManager()

    override fun loadData(query: QueryIndicator) {
        getAssistModel()
                .also { mode ->
                    getViewContext()?.let {
                        mode.setContext(it)
                        mode.setDialog(refreshMode)
                    }
                }
                .requestAssistPage(tagsManager.toJsonString())
        // Reset after the flag was already handed to setDialog, so the next load runs without it
        // unless setRefreshMode(true) is called again.
        setRefreshMode(false)
    }

    fun setRefreshMode(refreshMode: Boolean) {
        this.refreshMode = refreshMode
    }

    override fun onEvent(type: Int) {
        super.onEvent(type)
        when (type) {
            4 -> ifViewAttached { it.hideLoading4() }
        }
    }

    override fun onData(type: Int, d: Any) {
        when (type) {
            -16777216 -> {
                val wrapper = d as HomeInfoWrapper
                wrapper.let { modulesWrapper ->
                    if (getQueryIndicator().isRefreshMode) {
                        val info = AssistHeaderInfo()
                        ifViewAttached { it.showShareInfo(wrapper.share_info) }
                        info.bannerList = wrapper.banner
                        info.versionBannerInfoList = wrapper.version_banner
                        info.assistInfo = wrapper.helper_info
                        // Helper ids from the header are kept here; helperId stays "-1" until a
                        // wrapper with helper_info arrives.
                        info.assistInfo?.let { assistInfo ->
                            assistId = assistInfo.id
                            helperId = assistInfo.helper_id
                            ifViewAttached { it.showError(assistInfo.fileName, assistInfo.icon) }
                        }
                        // Skipped when isInfoEmpty reports nothing to show, so no blank header row
                        // is added.
                        if (!info.isInfoEmpty()) {
                            val moduleBean = ModuleBean()
                            // header item placed in front of the modules
                            moduleBean.style = 99
                            moduleBean.headerInfo = info
                            // Modules are copied into a mutable list, the header is put at index 0
                            // and the list is written back; when modules is null the header is
                            // dropped.
                            modulesWrapper.modules
                                    ?.toMutableList()
                                    ?.also { it.add(0, moduleBean) }
                                    ?.also { modulesWrapper.modules = it }
                        }
                    }
                    // Nothing is sent when modules is null.
                    modulesWrapper.modules?.let {
                        sendListData(type, it)
                    }
                }
            }
        }
    }

    override fun sendListData(type: Int, d: List<Any>) {
        super.sendListData(type, d)
        when (type) {
            2 -> ifViewAttached { it.showAssistInfo(d as List<AssistInfo>) }
        }
    }

    override fun sendErrorData(type: Int, throwable: Throwable) {
        super.sendErrorData(type, throwable)
        when (type) {
            -16777216 -> {
                val cause = throwable.cause
                // Only a ServerException cause with result code 3001 switches the view to empty;
                // other failures get only the base handling.
                if (cause is ServerException) {
                    if (cause.resultCode == 3001) {
                        ifViewAttached { it.showEmpty() }
                    }
                }
            }
            4 -> {
                val cause = throwable.cause
                // The toast appears only for a ServerException cause; other causes are left to the
                // base class.
                if (cause is ServerException) {
                    showToast("忽略工具失败")
                }
            }
        }
    }

    private fun getAssistModel() = getModel(AssistPageModel::class.java)
}
