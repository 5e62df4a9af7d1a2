/*
 * Keeps the selected assist in memory and persists it as JSON in the default preferences,
 * alongside a map from helper_id to its last stage and an ordered list of helper ids. Saving
 * writes the selection, replaces the in-memory copy, then records its stage under its helper_id.
 * Loading reads the selection back and overlays the stage remembered for that helper_id. Until a
 * load or save runs, the getters return a default AssistInfo().
 */
package com.torvelia.data.manager

import com.blankj.utilcode.util.StringUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torvelia.data.model.bean.AssistInfo
import com.torvelia.data.model.bean.AssistStageInfo
import com.torvelia.data.sp.PreferManager

object JAssistMgr {

    private const val recordWhichAssistSelected = "recordWhichAssistSelected"
    private const val recordWhichStageSelected = "recordWhichStageSelected"
    private const val recordAssistOrder = "recordAssistOrder"

    private var selectedAssist = AssistInfo()

    fun saveSelectedAssist(arg: AssistInfo?) {
        arg?.let {
            PreferManager.getDefaultPreferences<String>().setKey(recordWhichAssistSelected).setValue(arg.toJson()).save()
            // Must come before cacheStageInfo, which reads the stage from selectedAssist rather
            // than from arg.
            selectedAssist = arg
            cacheStageInfo(arg.helper_id)
        }
    }

    fun loadSelectedAssist() {
        var sel = ""
        try {
            // A read failure is only printed; sel stays empty and nothing is restored.
            sel = PreferManager.getDefaultPreferences<String>().setKey(recordWhichAssistSelected).setDefaultValue("").get()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (!StringUtils.isEmpty(sel)){
            // Outside the try, so an unparsable stored value throws to the caller.
            selectedAssist = Gson().fromJson<AssistInfo>(sel, AssistInfo::class.java)
            restoreStageInfo(selectedAssist.helper_id)
        }
    }

    fun saveAssistOrder(order: List<String>) {
        PreferManager.getDefaultPreferences<String>().setKey(recordAssistOrder).setValue(Gson().toJson(order)).save()
    }

    fun loadAssistOrder(): ArrayList<String>? {
        //读取保存的helperId列表顺序
        var orderInfo = PreferManager.getDefaultPreferences<String>().setKey(recordAssistOrder).setDefaultValue("").get()
        // Both an empty string and an empty saved list yield null, so null means no saved order.
        if (orderInfo.isEmpty()){
            return null
        }
        var order = Gson().fromJson(orderInfo, object : TypeToken<ArrayList<String>>() {}.type) as ArrayList<String>
        return if (order.isNotEmpty()) {
            order
        } else null
    }

    /**
     * 获取上次记录某副关卡
     */
    fun getStageInfo(helperId: String) = loadStageDataFromCache().run {
        // A missing key or null entry yields a fresh AssistStageInfo.
        if (containsKey(helperId) && get(helperId) != null) {
            get(helperId)!!
        } else AssistStageInfo()
    }

    /**
     * 恢复上次记录某副关卡
     */
    private fun restoreStageInfo(helperId: String) {
        val stage = getStageInfo(helperId)
        // A remembered stage with an empty game_stage_id leaves the loaded stage_info as it was.
        if (!StringUtils.isEmpty(stage.game_stage_id)) {
            selectedAssist.stage_info = stage
        }
    }

    /**
     * 记录某副关卡，已做去重逻辑
     */
    private fun cacheStageInfo(helperId: String) {
        // Keying by helperId is what removes duplicates: saving the same helper again overwrites
        // its entry. Nothing is written if either id is empty.
        if (selectedAssist.stage_info.game_stage_id.isNotEmpty() && helperId.isNotEmpty()) {
            loadStageDataFromCache().let {
                // The whole map is read, changed, then written back as one JSON string.
                it[helperId] = selectedAssist.stage_info
                PreferManager.getDefaultPreferences<String>().setKey(recordWhichStageSelected).setValue(Gson().toJson(it)).save()
            }
        }
    }

    private fun loadStageDataFromCache(): HashMap<String, AssistStageInfo> {
        val infoJson = PreferManager.getDefaultPreferences<String>().setKey(recordWhichStageSelected).setDefaultValue("").get()
        return if (infoJson.isNotEmpty()) {
            Gson().fromJson(infoJson, object : TypeToken<HashMap<String, AssistStageInfo>>() {}.type)
        } else HashMap()
    }

    fun getHelperId() = selectedAssist.helper_id

    fun getStageId() = selectedAssist.getStageId()

    fun getSelectedAssist() = selectedAssist
}
