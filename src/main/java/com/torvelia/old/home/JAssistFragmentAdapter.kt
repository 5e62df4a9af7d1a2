/*
 * Turns the assist page's modules into a list whose view type is the module style, creating one
 * widget per style and binding the module to it. setNewData applies the user's saved sort and
 * show/top flags, moves the matched modules to the end, keeps every module in allModules and only
 * the non-hidden ones in visibleModules. replaceData only filters out hidden modules. Both then
 * run buildDisplayList, which reorders tools and tags from their caches and reports one
 * floating-sheet entry per module that has an id.
 */
package com.torvelia.old.home

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.adapter.JMultiItemAdapter
import com.torvelia.data.model.bean.FabSheetInfo
import com.torvelia.data.model.bean.ModuleBean
import com.torvelia.old.R
import com.torvelia.old.tag.TagsManager
import com.torvelia.old.tools.ToolsManager

/**
 * 助手页模块列表适配器，按模块 style 创建对应的布局
 */
class JAssistFragmentAdapter(private val fragmentView: IAssistFragmentView) : JMultiItemAdapter<ModuleBean>() {
    private val allModules = ArrayList<ModuleBean>() // 所有模块数据
    private val visibleModules = ArrayList<ModuleBean>() // 可见模块数据

    /** 绑定标题和内容布局  */
    override fun bindItem(helper: JBaseViewHolder, item: ModuleBean) {
        // Each cast must match getItemView, which creates the same widget class for each of these
        // styles.
        when (item.style) {
            1 ->
                (helper.itemView as ToolsWidget).bindModule(item)
            6 ->
                (helper.itemView as TextTagWidget).bind(item)
            7 ->
                (helper.itemView as TagContentWidget).setData(item)
            8 ->
                (helper.itemView as UnTagContentWidget).setData(item)
            9 ->
                (helper.itemView as ImgTagWidget).bind(item)
            99 ->
                (helper.itemView as AssistHeaderView).bindModule(item)
        }
    }

    override fun getItemView(layoutResId: Int, parent: ViewGroup?): View {
        // The view type equals the module style. Styles 0 and 2–5 get a blank white view, and
        // bindItem binds nothing to them.
        when (layoutResId) {
            1 -> {
                val widget = ToolsWidget(mContext)
                widget.assistFragmentView = fragmentView
                return widget
            }
            6 -> {
                return TextTagWidget(mContext)
            }
            7 ->
                return TagContentWidget(mContext)
            8 ->
                return UnTagContentWidget(mContext)
            9 ->
                return ImgTagWidget(mContext)
            99 ->
                return AssistHeaderView(mContext)
            // 这些样式只显示空白占位
            2, 3, 4, 5 ->
                return createPlaceholderView()
            0 -> {
                return createPlaceholderView()
            }
            else -> return super.getItemView(layoutResId, parent)
        }
    }

    private fun createPlaceholderView(): View {
        val textView = TextView(mContext)
        textView.text = ""
        textView.setBackgroundResource(R.color.white)
        return textView
    }


    /**
     * Returns visibleModules, which holds the same modules in the same order as the list given to
     * the base class, since buildDisplayList adds every visible module in turn.
     */
    override fun getData(): MutableList<ModuleBean> {
        return visibleModules
    }

    /**
     * The argument must be an ArrayList because it is cast and edited in place, so the caller's
     * list is reordered and loses its hidden modules.
     */
    override fun setNewData(data: List<ModuleBean>?) {
        // focus：把用户的排序应用到列表中
        val datas = data as ArrayList<ModuleBean>
        // focus：拿到用户的排序数据
        val sortList = ArrayList<ModuleBean>()
        // Saved sorts are walked in order, and each takes the first module with a matching id;
        // with modules A, B, C and saved sorts for C then A, the list becomes B, C, A.
        ModuleManagerOperator.getHelperSorts().forEach { sort ->
            for (module in datas) {
                if (sort.m_id == module.modules_id) {
                    module.is_top = sort.is_top
                    module.is_show = sort.is_show
                    sortList.add(module)
                    break
                }
            }
        }
        // focus：先移走，然后重新添加到集合中
        data.removeAll(sortList)
        data.addAll(sortList)

        allModules.clear()
        allModules.addAll(data)

        // focus：删除用户隐藏了的模块
        // 移除DataList中模块内容
        for (module in allModules) {
            if (module.isHide) {
                data.remove(module)
            }
        }

        visibleModules.clear()
        visibleModules.addAll(data)

        val sortedList = buildDisplayList()
        super.setNewData(sortedList)
    }

    override fun replaceData(data: Collection<ModuleBean>) {
        // 移除用户隐藏了的模块
        val temp = ArrayList<ModuleBean>()
        temp.addAll(data)
        for (module in temp) {
            if (module.isHide) {
                (data as MutableCollection<ModuleBean>).remove(module)
            }
        }
        visibleModules.clear()
        visibleModules.addAll(data)
        val sortedList = buildDisplayList()
        super.replaceData(sortedList)
    }

    private fun buildDisplayList(): ArrayList<ModuleBean> {
        val dataList = ArrayList<ModuleBean>()
        val dataToFabs = ArrayList<FabSheetInfo>()
        // index counts every visible module, including those without an id, so realLayoutPosition
        // matches the module's position in the returned list.
        var index = 0
        visibleModules.forEach { module ->
            if (module.style == 1) {
                // 对module的工具进行重新排序
                module.tool_list = ToolsManager().orderToolsBySection(
                    module.modules_id,
                    module.tool_list,
                    module.new_tool_list
                )
                module.new_tool_list = ToolsManager().removeCachedNewTools(
                    module.modules_id,
                    module.new_tool_list
                )
                dataList.add(module)
            } else if (module.style == 6) {
                // 对标签进行排序
                module.tag_pure_list = TagsManager().orderTagsByCache(
                    module.modules_id,
                    module.tag_pure_list
                )
                dataList.add(module)
            } else if (module.style == 9) {
                // 对标签进行排序
                module.tag_pure_list = TagsManager().orderTagsByCache(
                    module.modules_id,
                    module.tag_pure_list
                )
                dataList.add(module)
            } else {
                dataList.add(module)
            }

            if (module.modules_id != null) {
                val sheetInfo = FabSheetInfo(module.modules_id, module.modules_title)
                sheetInfo.realLayoutPosition = index
                dataToFabs.add(sheetInfo)
            }
            index++
        }
        // Sent on every rebuild, even when there are no entries.
        fragmentView.showFabSheets(dataToFabs)
        return dataList
    }
}
