/*
 * Binds browsing-history rows split into a today section and an other section, and tracks which
 * rows are selected for deletion in edit mode. onBindData draws a select-all box on each section's
 * head row and restores each row's checkbox from per-section SparseBooleanArrays. Clicks go
 * through checkItem or the select-all setters, which keep the section flags, the sorted
 * selectedPositions set and the presenter's already-selected state in step. setCounts must supply
 * the section sizes before binding, since position is compared against todayCount to decide the
 * section. getSelectionInfo then turns the selection into a type code and a comma-joined list of
 * log ids.
 */
package com.torvelia.old.browse

import android.databinding.ViewDataBinding
import android.support.constraint.ConstraintLayout
import android.util.SparseBooleanArray
import android.view.View
import android.widget.CheckBox
import com.alibaba.android.arouter.launcher.ARouter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.adapter.JBindingAdapter
import com.torvelia.data.model.bean.BrowserBean
import com.torvelia.old.BR
import com.torvelia.old.R
import com.torvelia.old.databinding.ItemBrowserBinding
import java.util.TreeSet

class BrowserAdapter(val presenter: BrowserPresenter) : JBindingAdapter<BrowserBean>(R.layout.item_browser) {

    /**
     * Set while a whole section is chosen through its head box; onBindData then marks each row of
     * that section as selected as it is bound.
     */
    private var todaySelectAll: Boolean = false
    private var otherSelectAll: Boolean = false
    private var todayCount: Int = 0
    private var otherCount: Int = 0
    private var selectedCount: Int = 0
    private var isEditMode: Boolean = false
    /**
     * Adapter positions of each section's head row, recorded only in edit mode; -1 means no head
     * has been bound, and getSelectionInfo reads that as the section being absent.
     */
    private var otherPosition = -1
    private var todayPosition = -1
    private val todaySelected = SparseBooleanArray()
    private val otherSelected = SparseBooleanArray()
    /**
     * Sorted ascending, so loops over it meet today positions (below todayCount) before other
     * positions.
     */
    private val selectedPositions = TreeSet<Int>()
    private var selectType = -1

    override fun getLayoutId() = BR.tab

    override fun convert(helper: JBaseViewHolder, item: BrowserBean) {
        // Pushes the adapter's mode into the bean before the base class binds it, so the row can
        // reflect edit mode.
        item.setEditMode(isEditMode)
        super.convert(helper, item)
    }

    override fun onBindData(binding: ViewDataBinding, item: BrowserBean, position: Int) {
        val b = binding as ItemBrowserBinding

        val timeView = b.tvTime
        val lp = timeView.layoutParams as ConstraintLayout.LayoutParams
        // Rows without an image keep the time label at the top of its constraint range; rows with
        // one push it to the bottom.
        lp.verticalBias = if (item.noImage()) 0.0f else 1.0f

        bindListeners(b, item, position)

        // Only position 0 can head the today section, so today items are expected to lead the
        // list.
        val isToday = (position == 0) && item.isToday
        if (isEditMode && isToday) {
            todayPosition = position
        }
        // The first item that is not from today starts the "other" section
        val isOtherHead = (position > 0 && !item.isToday && getItem(position - 1)!!.isToday)
                || (position == 0 && !item.isToday)

        if (isEditMode && isOtherHead) {
            otherPosition = position
        }

        //全选按钮
        val selectBox = b.selectBox
        // Hidden first because views are recycled; a reused head view would otherwise keep its box
        // visible on an ordinary row.
        selectBox.visibility = View.GONE
        if (isToday) {
            selectBox.text = selectBox.getContext().getString(R.string.bsO, todayCount)
            selectBox.visibility = View.VISIBLE
            selectBox.isChecked = todaySelectAll
        } else if (isOtherHead) {
            selectBox.text = selectBox.getContext().getString(R.string.bsG, otherCount)
            selectBox.visibility = View.VISIBLE
            selectBox.isChecked = otherSelectAll
        }

        // With select-all on, rows are marked only as they are bound, so a row not yet bound is
        // missing from the sets until it scrolls into view.
        if (todaySelectAll && position < todayCount) {
            todaySelected.put(position, true)
            addSelected(position)
        }

        if (otherSelectAll && position > todayCount - 1) {
            otherSelected.put(position, true)
            addSelected(position)
        }

        val editModeCheck = b.checkbox
        // SparseBooleanArray.get returns false for unknown positions, so unmarked rows show
        // unchecked.
        editModeCheck.isChecked = when {
            position < todayCount -> todaySelected.get(position)
            else -> otherSelected.get(position)
        }
    }

    private fun bindListeners(binding: ItemBrowserBinding, bean: BrowserBean, position: Int) {

        binding.root.setOnLongClickListener {
            if (!isEditMode) {
                presenter.longClickItem(position)
            }
            // Returning true consumes the long press only outside edit mode.
            !isEditMode
        }

        binding.root.setOnClickListener {
            if (isEditMode) {
                // In edit mode a tap on the row toggles its checkbox, which routes through
                // checkItem.
                binding.checkbox.performClick()
            } else {
                // Type 2 opens the video screen; any other type opens the strategy screen, both
                // keyed by artId.
                when (bean.type) {
                    2 -> {
                        ARouter.getInstance().build("/content/activity/video")
                                .withString("artId", bean.artId).navigation()
                    }
                    else -> {
                        ARouter.getInstance().build("/content/activity/strategy")
                                .withString("artId", bean.artId).navigation()
                    }
                }
            }
        }

        binding.selectBox.setOnClickListener {
            val box = it as CheckBox
            // The box sits on a head row, and the recorded head positions tell which section it
            // controls.
            if (position == todayPosition) {
                setSelectAllToday(box.isChecked)
            } else if (position == otherPosition) {
                setSelectAllOther(box.isChecked)
            }
        }

        binding.checkbox.setOnClickListener {
            checkItem(it as CheckBox, bean, position)
        }
    }

    private fun checkItem(box: CheckBox, bean: BrowserBean, position: Int) {
        val checked = box.isChecked
        if (bean.isToday) {
            todaySelected.put(position, checked)
            // Recomputed after each toggle, so unchecking one row clears select-all and checking
            // the last unchecked row sets it.
            todaySelectAll = isAllTodaySelected()

            //防止头部被滑动出屏幕
            (getViewByPosition(todayPosition, R.id.brB) as CheckBox?)?.isChecked = todaySelectAll
        } else {
            otherSelected.put(position, checked)
            otherSelectAll = isAllOtherSelected()
            //防止头部被滑动出屏幕
            (getViewByPosition(otherPosition, R.id.brB) as CheckBox?)?.isChecked = otherSelectAll
        }

        // selectedPositions mirrors the checkbox, and updateSelectState tells the presenter
        // whether anything remains selected.
        if (checked) {
            addSelected(position)
        } else {
            removeSelected(position)
        }

        updateSelectState()
    }

    /**
     * True only when at least todayCount entries are recorded and none is false; e.g. todayCount 3
     * with {0:true, 1:false, 2:true} gives false, while three true entries give true.
     */
    private fun isAllTodaySelected(): Boolean {
        val size = todaySelected.size()
        if (size >= todayCount) {
            repeat(size, {
                if (!todaySelected.valueAt(it)) {
                    return false
                }
            })
            return true
        }
        return false
    }

    /**
     * Same test as isAllTodaySelected, against otherCount and otherSelected.
     */
    private fun isAllOtherSelected(): Boolean {
        val size = otherSelected.size()
        if (size >= otherCount) {
            repeat(size, {
                if (!otherSelected.valueAt(it)) {
                    return false
                }
            })
            return true
        }
        return false
    }

    private fun updateSelectState(): Boolean {
        val alreadySelected = selectedPositions.size != 0
        updatePresenter(alreadySelected)
        return alreadySelected
    }

    private fun updatePresenter(alreadySelected: Boolean) {
        presenter.alreadySelect(alreadySelected)
    }

    private fun addSelected(position: Int) {
        selectedPositions.add(position)
    }

    private fun removeSelected(position: Int) {
        selectedPositions.remove(position)
    }

    private fun removeAllSelected(list: List<Int>) {
        selectedPositions.removeAll(list)
    }

    fun setEditMode(isEditMode: Boolean) {
        this.isEditMode = isEditMode
        // Entering and leaving edit mode both drop the select-all flags; per-row marks are wiped
        // only when leaving.
        todaySelectAll = false
        otherSelectAll = false
        if (!isEditMode) {
            todaySelected.clear()
            otherSelected.clear()
            selectedPositions.clear()
        }
        // Rebinds every row so checkboxes and head boxes reflect the new mode.
        notifyDataSetChanged()
    }

    //select all
    private fun setSelectAllToday(value: Boolean) {
        if (isEditMode) {
            todaySelectAll = value
            if (!value) {
                todaySelected.clear()

                val list = mutableListOf<Int>()
                // The set is sorted, so the loop can stop at the first position at or beyond
                // todayCount; e.g. {0, 1, 4} with todayCount 2 removes 0 and 1 and keeps 4.
                for (integer in selectedPositions) {
                    if (integer < todayCount) {
                        list.add(integer)
                    } else {
                        break
                    }
                }
                removeAllSelected(list)
                updateSelectState()
            } else {
                // Reports a selection at once, although the positions themselves are added only as
                // rows rebind.
                updatePresenter(true)
            }
            notifyDataSetChanged()
        }
    }

    private fun setSelectAllOther(value: Boolean) {
        if (isEditMode) {
            otherSelectAll = value

            if (!value) {
                otherSelected.clear()

                val list = mutableListOf<Int>()
                // Collects every position from todayCount upward; there is no early stop because
                // these are the larger values in the set.
                for (integer in selectedPositions) {
                    if (integer > todayCount - 1) {
                        list.add(integer)
                    }
                }
                removeAllSelected(list)
                updateSelectState()
            } else {
                updatePresenter(true)
            }
            notifyDataSetChanged()
        }
    }

    fun setCounts(today: Int, other: Int) {
        todayCount = today
        otherCount = other
    }

    /**
     * Picks the selection type code and the log ids to send with it; the count built here is read
     * afterwards through getSelectedCount.
     */
    fun getSelectionInfo(): Pair<Int, String> {
        selectedCount = 0

        val builder = StringBuilder()
        // Both sections chosen whole: type 2, no ids, and the count is the sum of both section
        // sizes.
        if (todaySelectAll && otherSelectAll) {
            selectType = 2
            selectedCount = todayCount + otherCount
        } else if (todaySelectAll) {
            // Today chosen whole: type 0 when no other rows are marked, else type 3 with the ids
            // of the marked other rows, e.g. todayCount 2 plus two marked other rows gives count
            // 4.
            if (otherPosition == -1 || otherSelected.size() == 0) {
                selectType = 0
            } else {
                appendOtherLogIds(builder)
                selectType = if (builder.isEmpty()) 0 else 3
            }
            selectedCount += todayCount

        } else if (otherSelectAll) {
            if (todayPosition == -1 || todaySelected.size() == 0) {
                selectType = 1
            } else {
                appendTodayLogIds(builder)
                selectType = if (builder.isEmpty()) 1 else 4
            }
            selectedCount += otherCount

        } else {
            // 非全选
            selectType = 5
            // Type 5 lists every marked id, skipping the section whose head position was never
            // recorded.
            when {
                todayPosition == -1 -> {
                    appendOtherLogIds(builder)
                }
                otherPosition == -1 -> {
                    appendTodayLogIds(builder)
                }
                else -> {
                    appendTodayLogIds(builder)
                    appendOtherLogIds(builder)
                }
            }
        }
        val length = builder.length
        // Drops the trailing comma; e.g. "a,b," becomes "a,b", and an empty builder yields an
        // empty string.
        return with(Pair(selectType, if (length > 0) builder.substring(0, length - 1) else "")) {
            this
        }
    }

    private fun appendTodayLogIds(builder: StringBuilder) {
        for (integer in selectedPositions) {
            if (integer < todayCount) {
                // The non-null assertion throws if a recorded position no longer has an item.
                val item = getItem(integer)!!
                builder.append(item.logId).append(",")
                selectedCount++
            }
        }
    }

    private fun appendOtherLogIds(builder: StringBuilder) {
        for (integer in selectedPositions) {
            // Other rows are taken from the other head position onward.
            if (integer >= otherPosition) {
                val item = getItem(integer)!!
                builder.append(item.logId).append(",")
                selectedCount++
            }
        }
    }

    fun getSelectedCount(): Int {
        return selectedCount
    }

    /**
     * Clears the recorded head rows so the next bind pass records them afresh.
     */
    fun resetPositions() {
        todayPosition = -1
        otherPosition = -1
    }

    companion object
}
