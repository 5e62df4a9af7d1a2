/*
 * Drives a reorderable editor for wiki blocks in which a type "1" header, the chosen blocks, a
 * type "2" divider and the other blocks share one list, so an item's place relative to the divider
 * decides whether it is chosen. setNewData finds both markers and, unless the host view reports
 * edits, takes a snapshot of the list. Later comparisons against that snapshot decide whether to
 * push the chosen blocks to the view or warn on back. The header's edit button toggles edit mode,
 * which turns dragging on or off and rebinds every row. In edit mode each block's selector moves
 * it across the divider, and dragging across it is blocked.
 */
package com.torvelia.content.adapter

import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.google.android.flexbox.FlexboxLayoutManager
import com.torvelia.base.adapter.JBaseDraggableAdapter
import com.torvelia.base.indicator.BundleBuilder
import com.torvelia.base.loadImage
import com.torvelia.base.loadRoundedImage
import com.torvelia.base.window.dialog.DialogInfo
import com.torvelia.base.window.dialog.DialogUtils
import com.torvelia.base.window.dialog.IDialogClick
import com.torvelia.content.R
import com.torvelia.content.view.IWikiModuleEditView
import com.torvelia.data.model.bean.content.wiki.WikiBlockData
import com.torvelia.library.util.ViewExpandUtil
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.rightPadding

/**
 * Wiki模块编辑adapter
 */
class WikiModuleEditAdapter(master: IWikiModuleEditView) : JBaseDraggableAdapter<WikiBlockData>() {


    private val moduleView = master
    /**
     * Drags go through the base callback, except that a move between two items of the same view
     * type is refused when exactly one of them is selected, so a block cannot be dragged across
     * the divider onto a same-typed block. The helper is attached in onAttachedToRecyclerView and
     * switched on or off by toggleEditMode.
     */
    private var dragHelper: ItemTouchHelper = ItemTouchHelper(object : ItemDragAndSwipeCallback(this) {
        override fun onMove(recyclerView: RecyclerView?, source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {

            if (source.itemViewType == target.itemViewType && source.itemView.findViewById<ImageView>(R.id.iv_edit_section).isSelected != target.itemView.findViewById<ImageView>(R.id.iv_edit_section).isSelected) {
                return false
            }
            return super.onMove(recyclerView, source, target)
        }
    })

    override fun convert(helper: BaseViewHolder, item: WikiBlockData) {
        bindItem(helper, item)
    }

    /**
     * Flipped only by toggleEditMode and read through isEditing when binding selectors, title text
     * and the divider's subtitle.
     */
    private var isEditMode = false

    // 原始数据（用于判断是否修改）
    private val originalData = ArrayList<WikiBlockData>()


    /**
     * View types 257 and 258 bind the title row and the divider row; every other type is bound as
     * a block.
     */
    protected fun bindItem(helper: BaseViewHolder, item: WikiBlockData) {

        // 257: 头部title, 258: 更多内容
        when (helper.itemViewType) {
            257 -> setupHeader1Content(helper)
            258 -> setupMoreContent(helper, item)
            else -> setupNormalItem(helper, item)
        }
    }

    /**
     * 配置普通条目
     */
    private fun setupNormalItem(holder: BaseViewHolder, data: WikiBlockData) {
        // 渲染选择框
        holder.itemView.findViewById<ImageView>(R.id.iv_edit_section).apply {
            // INVISIBLE keeps the selector's space, so the block does not change size when edit
            // mode ends.
            visibility = if (isEditing()) View.VISIBLE else View.INVISIBLE
            if (visibility == View.VISIBLE) {
                // The bound item is kept in the tag so the click handler acts on whatever this
                // recycled view currently shows.
                tag=data
                // Selected means the item lies before the divider; in [H1, A, B, H2, C], A and B
                // are selected and C is not.
                isSelected =  getData().indexOf(data) < getData().indexOf(header2)
                setOnClickListener {
                    if (!ViewExpandUtil.isFastClickAny()) {
                        val data= it.tag as WikiBlockData
                        val fromPosition = getData().indexOf(data) // tag是自身ITEM
                        // Removing a selected block is refused when the divider sits at index 2 or
                        // lower, as in [H1, A, H2, C] where A is the last chosen block; confirming
                        // the dialog calls onSaveClicked on the view instead.
                        if (it.isSelected && isBeforeHeader2Check()) {
                            showRestoreDialog()
                        } else {
                            getData().remove(data)
                            // 获取目标位置
                            val toPosition = if (it.isSelected) getData().size else 1
                            getData().add(toPosition, data)
                            notifyItemRemoved(fromPosition)
                            notifyItemInserted(toPosition)
                            // The divider's row depends on whether anything follows it, so it is
                            // refreshed after each move; updateFooterVisibility does nothing when
                            // handed a null holder.
                            updateFooterVisibility(findViewHolderForItem(header2), header2)
                        }
                    }
                }
            }

        }

        // View types 1 to 5 each use their own icon and name views, with 3 to 5 loading rounded
        // covers; 6 and 7 show only the name.
        when (holder.itemViewType) {
            1 -> {
                holder.itemView.findViewById<ImageView>(R.id.iv_tool_icon_5img).apply {
                    loadImage(data.modules_child_icon, placeResId = R.mipmap.ic_wiki_tool_default)
                }
                holder.itemView.findViewById<TextView>(R.id.tv_tool_name_5img).apply {
                    text = data.modules_child_name
                }
            }
            2 -> {
                holder.itemView.findViewById<ImageView>(R.id.iv_tool_icon).apply {
                    loadImage(data.modules_child_icon, placeResId = R.mipmap.ic_wiki_tool_default)
                }
                holder.itemView.findViewById<TextView>(R.id.tv_tool_name).apply {
                    text = data.modules_child_name
                }
            }
            3 -> {
                holder.itemView.findViewById<ImageView>(R.id.iv_game_cover_block2).apply {
                    loadRoundedImage(data.modules_child_icon, R.mipmap.ic_wiki_cover_default)
                }
                holder.itemView.findViewById<TextView>(R.id.tv_name_block2).apply {
                    text = data.modules_child_name
                }
            }
            4 -> {
                holder.itemView.findViewById<ImageView>(R.id.iv_game_cover_block3).apply {
                    loadRoundedImage(data.modules_child_icon, R.mipmap.ic_wiki_cover_block3_default)
                }
                holder.itemView.findViewById<TextView>(R.id.tv_name_block3).apply {
                    text = data.modules_child_name
                }
            }
            5 -> {
                holder.itemView.findViewById<ImageView>(R.id.iv_game_cover_block4).apply {
                    loadRoundedImage(data.modules_child_icon, R.mipmap.ic_wiki_cover_default)
                }
                holder.itemView.findViewById<TextView>(R.id.tv_name_block4).apply {
                    text = data.modules_child_name
                }
            }
            6, 7 -> {
                holder.itemView.findViewById<TextView>(R.id.tv_wiki_block_text).apply {
                    text = data.modules_child_name
                }
            }
        }

        holder.itemView.apply {
            setOnClickListener {
                // Outside edit mode a tap opens the block's target page; in edit mode only the
                // selector reacts.
                if (!isEditing()) {
                    BundleBuilder.create().goToTargetPager(mContext, data)
                }
            }
        }

        if (isGridLayout()) {
        }
    }

    private fun isGridLayout(): Boolean {
        // When blockName is "2", item, header and empty views get FlexboxLayoutManager layout
        // params.
        return moduleView.blockName == "2"

    }

    override fun getItemView(layoutResId: Int, parent: ViewGroup?): View {
        // Every layout except item_wiki_edit_block is wrapped in item_wiki_module_wrapper, which
        // holds the iv_edit_section selector; item_wiki_edit_block is inflated directly and fills
        // the width in grid mode.
        if (layoutResId != R.layout.item_wiki_edit_block) {

            val contentLayout = mLayoutInflater.inflate(R.layout.item_wiki_module_wrapper, parent, false) as ViewGroup
            if (isGridLayout()) {
                contentLayout.layoutParams = FlexboxLayoutManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }

            val inflatedView = mLayoutInflater.inflate(layoutResId, contentLayout, false)
            (inflatedView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                topMargin = ConvertUtils.dp2px(9f)
                // For blockName "1" the right-hand gap goes on the selector instead of on the
                // block.
                if (moduleView.blockName != "1") {
                    rightMargin = ConvertUtils.dp2px(9f)
                } else {
                    (contentLayout.findViewById<ImageView>(R.id.iv_edit_section).layoutParams as ViewGroup.MarginLayoutParams).apply {
                        rightMargin = ConvertUtils.dp2px(4f)
                    }
                }
            }
            // Index 0 puts the block before the wrapper's existing children, such as the selector.
            contentLayout.addView(inflatedView, 0)

            return contentLayout
        } else {
            return mLayoutInflater.inflate(layoutResId, parent, false).apply {
                if (isGridLayout()) {
                    layoutParams = FlexboxLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                }
            }
        }
    }



    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Title and divider rows span the full width.
        if (holder.itemViewType == 257 || holder.itemViewType == 258) {
            setFullSpan(holder)
        }
        super.onBindViewHolder(holder, position)
    }


    /**
     * 头部title部分数据
     */
    private fun setupHeader1Content(holder: BaseViewHolder) {

        (holder.itemView.layoutParams as ViewGroup.MarginLayoutParams).apply {
            if (isGridLayout()) {
                height = ConvertUtils.dp2px(43f)
                holder.itemView.setPadding(holder.itemView.leftPadding, ConvertUtils.dp2px(10f), holder.itemView.rightPadding, 0)
            } else {
                topMargin = ConvertUtils.dp2px(10f)
            }
        }


        holder.itemView.findViewById<TextView>(R.id.tv_edit).apply {
            setOnClickListener {
                toggleEditMode(it)
            }
        }
        holder.itemView.findViewById<TextView>(R.id.tv_sub_title).apply {
            text = "拖拽进行排序"
        }
        holder.itemView.findViewById<TextView>(R.id.tv_sub_title).apply {

            visibility = if (isEditing()) View.VISIBLE else View.INVISIBLE
        }
        holder.itemView.findViewById<TextView>(R.id.tv_edit).apply {
            text = if (isEditing()) "完成" else "编辑"
        }
    }

    /**
     * 更多/头部title封装
     */
    private fun setupMoreContent(holder: BaseViewHolder, data: WikiBlockData) {


        (holder.itemView.layoutParams as ViewGroup.MarginLayoutParams).apply {
            if (!isGridLayout()) {
                topMargin = ConvertUtils.dp2px(40f)
            } else {
                height = ConvertUtils.dp2px(73f)
                holder.itemView.setPadding(holder.itemView.leftPadding, ConvertUtils.dp2px(40f), holder.itemView.rightPadding, 0)
            }
        }

        holder.itemView.findViewById<TextView>(R.id.tv_title).apply {
            text = "更多内容"
        }
        holder.itemView.findViewById<TextView>(R.id.tv_sub_title).apply {
            text = "点击添加更多内容"

        }
        holder.itemView.findViewById<TextView>(R.id.tv_edit).apply {
            visibility = View.INVISIBLE
        }

        updateFooterVisibility(holder, data)
    }

    private fun updateFooterVisibility(holder: BaseViewHolder?, data: WikiBlockData) {

        holder?.itemView?.apply {

            // The divider row shows only when at least one item follows it: at index 3 of 5 it
            // shows, as the last item it is hidden; its subtitle also needs edit mode.
            visibility = if (getData().indexOf(data) < getData().size - 1) View.VISIBLE else View.INVISIBLE

            findViewById<TextView>(R.id.tv_sub_title).apply {
                visibility = if (getData().indexOf(data) < getData().size - 1 && isEditing()) View.VISIBLE else View.INVISIBLE
            }
        }
    }

    /**
     * 编辑点击
     */
    private fun toggleEditMode(it: View) {
        // On leaving edit mode with changes against the snapshot, the items strictly between the
        // title and the divider are copied and handed to showBlocks.
        if (isEditMode && hasUnsavedChanges()) {
            val tempData = ArrayList<WikiBlockData>()
            tempData.addAll(data.subList(data.indexOf(header1) + 1, data.indexOf(header2)))
            moduleView.showBlocks(tempData)

        }
        isEditMode = !isEditMode
        if (isEditing()) {
            enableDragItem(dragHelper)
        } else {
            disableDragItem()
        }
        // A full rebind lets every selector, the title's labels and the divider pick up the new
        // mode.
        notifyDataSetChanged()
    }

    private fun isEditing(): Boolean {
        return isEditMode
    }

    /**
     * Attach drag functionality to RecyclerView.
     */
    private fun attachDragHelper() {
        dragHelper.attachToRecyclerView(recyclerView)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        attachDragHelper()
    }


    override fun setNewData(data: List<WikiBlockData>?) {
        super.setNewData(data)
        // The markers are found right after new data arrives because header1 and header2 are
        // lateinit and are read by selector binding and toggleEditMode.
        findHeaders()

        // The snapshot is retaken only while the view reports no edits, so it keeps the last
        // unedited list.
        if (!moduleView.isModified) {
            originalData.clear()
            originalData.addAll(data as ArrayList<WikiBlockData>)
        }

    }

    // Assign headers from list
    private fun findHeaders() {
        // If several items share a marker type, the last one in the list wins.
        for (d in data) {
            if (d.type == "1") {
                header1 = d
            }
            if (d.type == "2") {
                header2 = d
            }
        }
    }


    // 原始头部Block
    private lateinit var header1: WikiBlockData
    // 更多Block
    private lateinit var header2: WikiBlockData


    // 检查是否有修改
    private fun hasUnsavedChanges(): Boolean {
        // Order matters: the same blocks in a different order count as a change, and items are
        // compared with equals.
        if (originalData.size != data.size) {
            return true
        }
        for (i in 0 until data.size) {
            if (originalData[i] != data[i]) {
                return true
            }
        }
        return false
    }


    /**
     * Returns false and shows a confirm dialog when the list differs from the snapshot; confirming
     * closes the view.
     */
    fun canPressBack(): Boolean {
        if (hasUnsavedChanges()) {
            val dialogInfo = DialogInfo().apply {
                message = "页面存在未保存的内容，返回后内容将不保存，确定返回？"
                title = "提示"
            }
            DialogUtils.showInfoDialog(moduleView.getContext(), dialogInfo, object : IDialogClick() {
                override fun onClick() {
                    moduleView.close()
                }
            })
            return false
        }
        return true
    }


    private fun isBeforeHeader2Check(): Boolean {
        return data.indexOf(header2) <= 2
    }


    private fun showRestoreDialog() {
        val dialogInfo = DialogInfo().apply {
            message = "若删除全部内容，将还原成初始设置的内容"
            title = "提示"
        }
        DialogUtils.showInfoDialog(moduleView.getContext(), dialogInfo, object : IDialogClick() {
            override fun onClick() {
                moduleView.onSaveClicked()
            }
        })

    }

    override fun setEmptyView(emptyView: View?) {
        super.setEmptyView(emptyView)

        // In grid mode the empty view's parent gets Flexbox params that fill both directions.
        if (isGridLayout()) {
            (emptyView?.parent as ViewGroup?)?.layoutParams = FlexboxLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }
}
