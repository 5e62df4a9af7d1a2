/*
 * Reorders a user's tool lists by per-key orderings saved as JSON in the tool preferences, and
 * builds the list of header and tool entries shown for them. The key recordToolsOrContent maps
 * each mid to a saved list of section entities, and recordNewTools maps each mid to tool beans
 * already recorded. The load methods parse these strings into maps. The order and build methods
 * walk a saved order and take matching items out of the caller's mutable lists, so those lists
 * change in place. saveToolSections, and buildToolSections when no user is logged in, write the
 * whole map back.
 */
package com.torvelia.old.tools

import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.bean.ToolInfo
import com.torvelia.data.model.bean.ToolsBean
import com.torvelia.data.sp.PreferManager

/**
 * Has no fields; saved state lives only in the preferences and is read fresh on each load call.
 */
class ToolsManager {
    /**
     * 按缓存的排序整理工具列表
     */
    fun orderToolsBySection(mid: String, customTools: MutableList<ToolsBean>?, otherTools: MutableList<ToolsBean>?): MutableList<ToolsBean>? {
        val datas = loadToolsFromCache()
        var orderData: MutableList<ToolsBean>? = customTools
        // With no saved order for mid, or an empty one, customTools is returned unchanged and
        // otherTools is not used.
        if (datas.containsKey(mid)) {
            val filelist: MutableList<ToolsBean> = ArrayList()
            val dataList: List<ToolSectionEntity>? = datas[mid]
            if (dataList?.isNotEmpty() == true) {
                for (toolSectionEntity in dataList) {
                    // Header entries carry no tool, so only tool entries are matched against the
                    // lists.
                    if (toolSectionEntity.isHeader) continue
                    if (customTools != null) {
                        for (toolsBean in customTools) {
                            // Saved ids are strings, so the bean id is converted before comparing;
                            // for example, bean id 12 matches saved "12".
                            if (toolSectionEntity.t.toolId == toolsBean.toolId.toString()) {
                                // A matched custom tool is kept only if its saved entry was
                                // expanded. It is removed from customTools either way, so it
                                // cannot come back below as a new tool.
                                if (toolSectionEntity.isExpanded)
                                    filelist.add(toolsBean)
                                // The list is changed during its own for-each, so the loop breaks
                                // right after the removal and the iterator never advances past the
                                // change.
                                customTools.remove(toolsBean)
                                break
                            }
                        }
                    }
                    if (otherTools != null) {
                        for (toolsBean in otherTools) {
                            if (toolSectionEntity.t.toolId == toolsBean.toolId.toString()) {
                                // A matched other tool leaves otherTools only when its entry is
                                // expanded. Unexpanded matches stay in that list and are not added
                                // to the result.
                                if (toolSectionEntity.isExpanded) {
                                    filelist.add(toolsBean)
                                    otherTools.remove(toolsBean)
                                }
                                break
                            }
                        }
                    }
                }
                // 如果 工具列表中还有新添加的工具 则需要加到列表中展示
                if (customTools != null && customTools.isNotEmpty()) {
                    // Custom tools with no saved entry go after the ordered ones, and leftover
                    // otherTools are not added. Example: custom [A,B,C] with saved [A expanded, B
                    // not] gives [A, C].
                    filelist.addAll(customTools)
                }
                orderData = filelist
            }
        }
        return orderData
    }

    /**
     * 去掉已缓存的新工具
     */
    fun removeCachedNewTools(mid: String, tools: MutableList<ToolsBean>?): MutableList<ToolsBean>? {
        val datas = loadNewToolsFromCache()
        var orderData: MutableList<ToolsBean>? = tools
        // Without a record for mid, or with an empty one, the input list is returned as it is.
        if (datas.containsKey(mid)) {
            val filelist: MutableList<ToolsBean> = ArrayList()
            val recordTools = datas[mid]
            if (recordTools?.isNotEmpty() == true) {
                for (recordTool in recordTools) {
                    if (tools != null) {
                        for (tool in tools) {
                            // Ids are compared directly here, with no string conversion.
                            if (recordTool.toolId == tool.toolId) {
                                tools.remove(tool)
                                break
                            }
                        }
                    }
                }
                if (tools != null && tools.isNotEmpty()) {
                    filelist.addAll(tools)
                }
                // The result is a new list of what remains, and the caller's list is changed too.
                // Example: tools [1,2,3] with record [2] returns [1,3] and leaves tools as [1,3].
                orderData = filelist
            }
        }
        return orderData
    }

    /**
     * 有存储排序通过存储的排序构建数据，否则按默认方式构建
     */
    fun buildToolSections(mid: String, customTool: MutableList<ToolInfo>, otherTool: MutableList<ToolInfo>): MutableList<ToolSectionEntity> {
        val datas = loadToolsFromCache()
        var buildSectionData: MutableList<ToolSectionEntity>
        // A missing key or an empty saved list falls back to buildDefaultSections.
        if (datas.containsKey(mid)) {
            buildSectionData = ArrayList()
            val dataList: List<ToolSectionEntity>? = datas[mid]
            var mineHeaderIndex = 0
            if (dataList?.isNotEmpty() == true) {
                for (toolSectionEntity in dataList) {
                    if (toolSectionEntity.isHeader) {
                        // Keeps the index in the built list of the last header whose isMineHeader
                        // is false. Leftover custom tools are inserted there, just before that
                        // header. Example: [header, A, B, header, C], all still listed, gives 3.
                        // If no such header exists, the index stays 0 and leftovers go first.
                        if (!toolSectionEntity.isMineHeader) mineHeaderIndex = buildSectionData.size
                        buildSectionData.add(toolSectionEntity)
                    } else {
                        var isMine = false
                        if (customTool != null) {
                            for (toolInfo in customTool) {
                                if (toolSectionEntity.t.toolId == toolInfo.toolId) {
                                    // The saved entity and its flags are reused, but its tool data
                                    // is replaced with the current info.
                                    toolSectionEntity.t = toolInfo
                                    isMine = true
                                    buildSectionData.add(toolSectionEntity)
                                    customTool.remove(toolInfo)
                                    break
                                }
                            }
                        }

                        // A tool not found in customTool is rebuilt from otherTool as a new entity
                        // that copies the saved expanded flag. Saved entries found in neither list
                        // are dropped.
                        if (!isMine) {
                            if (otherTool != null) {
                                for (toolInfo in otherTool) {
                                    if (toolSectionEntity.t.toolId == toolInfo.toolId) {
                                        if (toolSectionEntity.isExpanded)
                                            buildSectionData.add(ToolSectionEntity(toolInfo, true))
                                        else
                                            buildSectionData.add(ToolSectionEntity(toolInfo, false))
                                        otherTool.remove(toolInfo)
                                        break
                                    }
                                }
                            }
                        }
                    }
                }
                // Custom tools with no saved entry are marked expanded and inserted as a block at
                // mineHeaderIndex.
                val tempCustomTool: MutableList<ToolSectionEntity> = mutableListOf()
                // 如果 工具列表中还有新添加的工具 则需要加到列表中展示
                if (customTool != null) {
                    for (toolInfo in customTool) {
                        tempCustomTool.add(ToolSectionEntity(toolInfo, true))
                    }
                    // Clearing means both input lists end up empty on this path, whatever matched.
                    customTool.clear()
                    buildSectionData.addAll(mineHeaderIndex, tempCustomTool)
                }
                // Other tools with no saved entry are appended at the end and marked not expanded.
                if (otherTool != null) {
                    for (toolInfo in otherTool) {
                        buildSectionData.add(ToolSectionEntity(toolInfo, false))
                    }
                    otherTool.clear()
                }
                // When no user is logged in, the merged list replaces the saved order for mid, so
                // later calls start from it. The map is reloaded so that entries for other keys
                // are kept.
                if (!UserInfoMgr.checkLogin()) {
                    val cacheDatas = loadToolsFromCache()
                    cacheDatas[mid] = buildSectionData
                    PreferManager.getToolsPreferences<String>().setKey("recordToolsOrContent").setValue(com.google.gson.Gson().toJson(cacheDatas)).save()
                }
            } else {
                buildSectionData = buildDefaultSections(customTool, otherTool)
            }
        } else {
            buildSectionData = buildDefaultSections(customTool, otherTool)
        }
        return buildSectionData
    }

    /**
     * Always makes two headers, each followed by its tools: custom tools marked expanded, then
     * other tools not expanded. The input lists are left unchanged. Example: custom [A] and other
     * [B] give [我的工具 header, A, 更多工具 header, B].
     */
    fun buildDefaultSections(customTool: MutableList<ToolInfo>, otherTool: MutableList<ToolInfo>): MutableList<ToolSectionEntity> {
        val data: MutableList<ToolSectionEntity> = mutableListOf()
        val customData: MutableList<ToolSectionEntity> = mutableListOf()
        val otherData: MutableList<ToolSectionEntity> = mutableListOf()
        //********************** 构建我的工具 *************************************/
        for (info in customTool) {
            customData.add(ToolSectionEntity(info, true))
        }
        //******************* 构建更多工具s **********************************/
        for (info in otherTool) {
            otherData.add(ToolSectionEntity(info, false))
        }
        data.add(0, ToolSectionEntity(true, "我的工具", true))
        data.addAll(customData)
        data.add(ToolSectionEntity(true, "更多工具", false))
        data.addAll(otherData)
        return data
    }

    /**
     * 保存工具的排序数据
     *
     * @param mId ：保存的排序数据 存储的key
     */
    fun saveToolSections(mId: String, tools: MutableList<ToolSectionEntity>) {
        // Reads the whole map, replaces only the entry for mId and writes every entry back, so
        // orders saved for other keys remain.
        val cacheDatas = loadToolsFromCache()
        cacheDatas[mId] = tools
        PreferManager.getToolsPreferences<String>().setKey("recordToolsOrContent").setValue(com.google.gson.Gson().toJson(cacheDatas)).save()
    }

    /**
     * 从缓存中读取手动排序过的工具集合
     */
    fun loadToolsFromCache(): HashMap<String, List<ToolSectionEntity>> {
        var cache: HashMap<String, List<ToolSectionEntity>>? = null
        val recordTools = PreferManager.getToolsPreferences<String>()
                .setKey("recordToolsOrContent")
                .setDefaultValue("")
                .get() as String
        // When nothing is stored, the default value is returned and no parse is attempted.
        if (recordTools.isNotEmpty()) {
            cache = com.google.gson.Gson().fromJson(recordTools, object : com.google.gson.reflect.TypeToken<HashMap<String, List<ToolSectionEntity>>>() {}.type)
        }
        // A null parse result becomes an empty HashMap, so callers always get a map they can index
        // and update.
        return cache ?: HashMap()
    }

    /**
     * 从缓存中读取新工具集合
     */
    fun loadNewToolsFromCache(): HashMap<String, List<ToolsBean>> {
        var cache: HashMap<String, List<ToolsBean>>? = null
        val recordTools = PreferManager.getToolsPreferences<String>()
                .setKey("recordNewTools")
                .setDefaultValue("")
                .get() as String
        // Same pattern as loadToolsFromCache, but for the recordNewTools key and ToolsBean
        // entries.
        if (recordTools.isNotEmpty()) {
            cache = com.google.gson.Gson().fromJson(recordTools, object : com.google.gson.reflect.TypeToken<HashMap<String, List<ToolsBean>>>() {}.type)
        }
        return cache ?: HashMap()
    }
}
